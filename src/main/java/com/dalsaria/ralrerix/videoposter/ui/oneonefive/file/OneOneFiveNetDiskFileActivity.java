/*
 * Shows one folder of a network disk account as a paged, sortable list built for remote-control
 * navigation, opens subfolders as new instances of the same screen and starts the player for
 * files. Each load first fetches an access token through a callback and then calls the presenter.
 * Results come back through showFileList, showDriveInfo and showPlayInfo and are posted onto the
 * main thread. The sort choice lives in a shared preference: setSortType turns it into server
 * query parameters, while sortList re-sorts the loaded rows and highlights the matching label. A
 * broadcast sent when playback ends makes the screen find the next video in the current list and
 * request its play URL.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.login.OneOneFiveDiskLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskDriveInfo;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileList;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.util.TianyiFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.util.TianyiFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.util.TianyiFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.util.TianyiFileTimeReverseComparator;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.glideUtils.GlideUtils;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveDiskUtil;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveNetDiskAccessTokenUtil;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the presenter's view and as the focus listener for the four sort labels. One instance
 * runs per folder, so opening subfolders stacks instances on top of each other.
 */
public class OneOneFiveNetDiskFileActivity extends Activity implements View.OnFocusChangeListener, OneOneFiveNetDiskiFileContract.View {

    private final static String TAG = "OneOneFiveNetDiskFileActivity";

    private TextView netDiskFolderName;
    private RecyclerView recyclerView;
    private AliNetDiskFileListAdapter aliNetDiskFileListAdapter;
    /**
     * The only list the adapter reads. It is final and is always cleared or appended in place, so
     * the adapter never needs a new reference. A first page replaces its contents, a later page is
     * appended, and both cases are re-sorted locally.
     */
    private final List<OneOneFiveNetDiskFileList.Data> showNetDiskFileList = new ArrayList<>();
    private View viewNetDiskNoFile;
    private PrefsHelper prefsHelper;

    /**
     * The four sort labels, each tied to one sort code in onClickOrderListener.
     */
    private TextView tvNetDiskOrderByTime, tvNetDiskOrderByTimeReverse, tvNetDiskOrderByName, tvNetDiskOrderByNameReverse;

    private ImageView loadImg;

    /**
     * Id of the folder being listed, sent with every page request.
     */
    private String folderId;
    private OneOneFiveNetDiskFilePresenter presenter;
    /**
     * One decimal digit for getSizeStr, e.g. 1.5 for 1536 bytes.
     */
    private NumberFormat nf = new DecimalFormat("0.0");
    private View recyclerViewContainer;
    /**
     * Presenter and token callbacks are not known to run on the main thread, so every view update
     * from them is posted through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imgUser;
    private TextView tvUserName;
    private TextView tvSpaceAvailable;
    /**
     * Paging cursor. A sort change resets it to 0, and showFileList overwrites it with the value
     * the presenter returns, so the presenter decides where the next page starts. limit is the
     * page size sent with each request.
     */
    private int offset = 0;
    private int limit = 50;
    /**
     * Set only by showDriveInfo. Folder rows pass it on to the child screen, so a subfolder opened
     * before the drive info arrives receives null.
     */
    private OneOneFiveNetDiskDriveInfo diskDriveInfo;
    private BroadcastReceiver broadcastReceiver;
    private String fileName;
    private String folderName;
    /**
     * Server sort field and direction flag, filled by setSortType from the stored sort code. They
     * start empty and keep their previous values if the stored code is not 0, 6, 7, 8 or 9.
     */
    private String oneOneFiveSortType = "";
    private String oneOneFiveAsc = "";

    /**
     * Starts a screen for one folder. The folder id travels under the extra key driveId, which
     * onCreate reads back. A blank folder name is left out, so onCreate falls back to its default
     * root label. The subtitle directory is cleared before every launch.
     */
    public static void launch(Context context, String folderId, String folderName, OneOneFiveNetDiskDriveInfo driveInfo){

        RalrerixMediaUtil.clearSubtitleDir(context);

        Intent intent = new Intent(context, OneOneFiveNetDiskFileActivity.class);
        intent.putExtra("driveId", folderId);
        intent.putExtra("driveInfo", driveInfo);
        if (!TextUtils.isEmpty(folderName)){
            intent.putExtra("folderName", folderName);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneonefive_net_disk_file);
        recyclerView = findViewById(R.id.tianyi_recycler_view);
        recyclerViewContainer = findViewById(R.id.tianyi_recycler_view_container);
        netDiskFolderName = findViewById(R.id.tv_tianyi_folder_name);
        imgUser = findViewById(R.id.img_user);
        tvUserName = findViewById(R.id.tv_username);
        tvSpaceAvailable = findViewById(R.id.tv_space_available);
        viewNetDiskNoFile = findViewById(R.id.tianyi_no_file);
        tvNetDiskOrderByTime = findViewById(R.id.tianyi_order_by_time);
        tvNetDiskOrderByTimeReverse = findViewById(R.id.tianyi_order_by_time_reverse);
        tvNetDiskOrderByName = findViewById(R.id.tianyi_order_by_name);
        tvNetDiskOrderByNameReverse = findViewById(R.id.tianyi_order_by_name_reverse);
        tvNetDiskOrderByTime.setOnClickListener(onClickOrderListener);
        tvNetDiskOrderByTimeReverse.setOnClickListener(onClickOrderListener);
        tvNetDiskOrderByName.setOnClickListener(onClickOrderListener);
        tvNetDiskOrderByNameReverse.setOnClickListener(onClickOrderListener);
        tvNetDiskOrderByTime.setOnFocusChangeListener(this);
        tvNetDiskOrderByTimeReverse.setOnFocusChangeListener(this);
        tvNetDiskOrderByName.setOnFocusChangeListener(this);
        tvNetDiskOrderByNameReverse.setOnFocusChangeListener(this);
        loadImg = findViewById(R.id.img_loading);
        aliNetDiskFileListAdapter = new AliNetDiskFileListAdapter();
        recyclerView.setAdapter(aliNetDiskFileListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Attached before any request is made and detached in onDestroy; results return through
        // the View methods further down.
        presenter = new OneOneFiveNetDiskFilePresenter();
        presenter.attachView(this);


        // sortList and setSortType read the stored sort code through this helper, and the sort
        // labels write it.
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

        Intent intent = getIntent();
        // Used both as the header text and as the prefix for child folder labels: a child named
        // Movies gets this label followed by /Movies.
        this.folderName = intent.getStringExtra("folderName");
        if (TextUtils.isEmpty(folderName)){
            this.folderName = "/根目录";
        }
        netDiskFolderName.setText(folderName);

        // An empty driveId extra leaves folderId null.
        if (!TextUtils.isEmpty(intent.getStringExtra("driveId"))){
            folderId = intent.getStringExtra("driveId");
        }

        // Only notifies the adapter; at this point the list is still empty.
        updateMediaTypeView();

        // Registered here and unregistered in onDestroy, so playback-finished broadcasts reach
        // this screen only while it exists.
        initReceiver();

        // The sort labels start unfocusable. They become reachable only when row 0 or 1 gains
        // focus; see the row focus listener.
        sortFocus(false);
        // Must run before getFileList, so the first request already carries the stored server sort
        // order instead of empty parameters.
        setSortType();
        getFileList(false);
    }

    /**
     * Controls whether the remote can move focus onto the four sort labels. It does not change
     * their selected state or color.
     */
    private void sortFocus(boolean focusable){
        tvNetDiskOrderByTime.setFocusable(focusable);
        tvNetDiskOrderByTimeReverse.setFocusable(focusable);
        tvNetDiskOrderByName.setFocusable(focusable);
        tvNetDiskOrderByNameReverse.setFocusable(focusable);
    }

    /**
     * Listens for the single action sent when a video finishes. AliNetDiskReceiver then decides
     * whether to queue the next file.
     */
    private void initReceiver() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dalsaria.player.playfinish.oneonefivenetdisk");
            broadcastReceiver = new AliNetDiskReceiver(OneOneFiveNetDiskFileActivity.this);
            registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter stops pending work: every token callback and click handler checks
        // presenter for null before using it.
        if (presenter != null){
            presenter.detachView();
            presenter = null;
        }

        if (broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Requests one page of the current folder using the current offset, limit and sort parameters.
     * The spinner appears only for a first page, so reaching the bottom loads silently. On a token
     * failure the spinner is hidden and the user is logged out, which opens the login screen and
     * closes this one.
     */
    private void getFileList(boolean loadMore) {
        if (presenter != null){
            showLoad(!loadMore);
            OneOneFiveNetDiskAccessTokenUtil.getAccessToken(this, new OneOneFiveNetDiskAccessTokenUtil.Callback() {
                @Override
                public void onGetAccessToken(String token) {
                    // The token arrives asynchronously, so the activity may have been destroyed in
                    // between; the null check skips the request in that case.
                    if (presenter != null) {
                        presenter.getFileList(token, folderId, loadMore, offset, limit, oneOneFiveSortType, oneOneFiveAsc);
                    }
                }

                @Override
                public void onFailed() {
                    // Posted because this callback is not known to run on the main thread.
                    handler.post(() -> showLoad(false));
                    logout();
                }
            });
        }
    }


    /**
     * Only the four sort labels use this listener. With an empty list a click does nothing at all:
     * no preference write and no reload. Codes: 6 is name ascending, 7 is name descending, 8 is
     * time ascending and 9 is time descending.
     */
    private View.OnClickListener onClickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (showNetDiskFileList != null && showNetDiskFileList.size() > 0) {
                int sortType = 0;
                switch (v.getId()) {
                    case R.id.tianyi_order_by_name:
                        sortType = 6;
                        break;
                    case R.id.tianyi_order_by_name_reverse:
                        sortType = 7;
                        break;
                    case R.id.tianyi_order_by_time:
                        sortType = 8;
                        break;
                    case R.id.tianyi_order_by_time_reverse:
                        sortType = 9;
                        break;
                }
                // Writes first, so that setSortType and sortList both read the new code. The
                // rows already loaded are re-sorted locally, and the list is then fetched again
                // from the first page in the new server order.
                prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
                setSortType();
                sortList();
                if (aliNetDiskFileListAdapter != null) {
                    aliNetDiskFileListAdapter.notifyDataSetChanged();
                }
                offset = 0;
                getFileList(false);
            }
        }
    };

    /**
     * Label text colors: focused labels get the focus color. Unfocused labels get the highlight
     * color if selected and the normal color otherwise. sortList sets the selection, so the
     * current sort label keeps its highlight after focus leaves it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.back_up_drive:
            case R.id.resource_drive:
                if (hasFocus) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));
                } else {
                    if (v.isSelected()) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_21C9FD));
                    } else {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
                    }
                }
                break;
            case R.id.tianyi_order_by_name:
            case R.id.tianyi_order_by_name_reverse:
            case R.id.tianyi_order_by_time:
            case R.id.tianyi_order_by_time_reverse:
                if (hasFocus) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));
                } else {
                    if (v.isSelected()) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_21C9FD));
                    } else {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
                    }
                }
                break;
            // This label uses a parsed color while focused and, when not focused, the focus color
            // resource that the other labels use.
            case R.id.tv_tianyi_buy_vip:
                if (hasFocus) {
                    ((TextView) v).setTextColor(Color.parseColor("#513338"));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));
                }
                break;
        }
    }

    /**
     * Presenter callback for one page. The returned offset replaces the local cursor before the
     * rows are merged, so the next getFileList(true) asks for the following page.
     */
    @Override
    public void showFileList(List<OneOneFiveNetDiskFileList.Data> netDiskFiles, boolean loadMore, int offset) {
        handler.post(() -> {
            showLoad(false);
            this.offset = offset;
            handleUpdateFileList(netDiskFiles, loadMore);
        });
    }

    /**
     * Stores the account info and posts the header update: remaining over total space, avatar and
     * user name. It then reloads the first page of the folder, so each drive info result also
     * refreshes the file list.
     */
    @Override
    public void showDriveInfo(OneOneFiveNetDiskDriveInfo httpResponse) {
        diskDriveInfo = httpResponse;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both sizes pass through getSizeStr; e.g. 10 GiB left of 15 GiB prints as
                // 10.0GB/15.0GB after the label.
                tvSpaceAvailable.setText(getResources().getString(R.string.tianyi_space_available) + " " + getSizeStr(httpResponse.data.rt_space_info.all_remain.size)
                        + "/" + getSizeStr(httpResponse.data.rt_space_info.all_total.size));
                GlideUtils.loadImageViewCircle(httpResponse.data.user_face_m, imgUser, R.drawable.ic_actor_default);
                tvUserName.setText(httpResponse.data.user_name);
            }
        });


        getFileList(false);
    }

    /**
     * Presenter callback for a play URL request. The spinner is hidden in every case. Nothing else
     * happens unless the response holds an entry keyed by the file's fid that carries a url. If it
     * does, the player receives that url plus a bundle with the file name and the folder label.
     */
    @Override
    public void showPlayInfo(OneOneFiveNetDiskVideoPlayInfo httpResponse, OneOneFiveNetDiskFileList.Data netDiskFile, String token) {
        handler.post(() -> showLoad(false));
        if (httpResponse == null || httpResponse.data == null
                || !httpResponse.data.containsKey(netDiskFile.fid) || httpResponse.data.get(netDiskFile.fid).url == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("fileName", netDiskFile.fn);
        bundle.putString("fileDirName", folderName);
        bundle.putString("frequencyLimit", "1");
        PlayerActivity.launcher(this, httpResponse.data.get(netDiskFile.fid).url.url, 112, -1, -1, true, bundle);
    }

    @Override
    public void showToast(String message) {
        // Posted so that presenter calls from any thread can show a toast.
        handler.post(() -> ToastUtil.show(OneOneFiveNetDiskFileActivity.this, message));
    }

    /**
     * Clears the stored login through OneOneFiveDiskUtil, opens the login screen and closes this
     * one. The presenter and every failed token request use it.
     */
    @Override
    public void logout() {
        OneOneFiveDiskUtil.logout(this);
        OneOneFiveDiskLoginActivity.launch(this);
        finish();
    }

    /**
     * Merges a page into showNetDiskFileList. A later page is appended only if it is non-empty,
     * and an empty later page changes nothing, not even the empty-view state. A first page always
     * replaces the list and switches between the empty view and the list.
     */
    private void handleUpdateFileList(List<OneOneFiveNetDiskFileList.Data> netDiskFileList, boolean loadMore) {
        if (loadMore) {
            if (!CollectionUtil.isEmpty(netDiskFileList)) {
                showNetDiskFileList.addAll(netDiskFileList);
                // The focused row's adapter position is read before sorting, because appending and
                // re-sorting rebind the rows and focus would otherwise be lost.
                View view = recyclerView.getFocusedChild();
                int position = -1;
                if (view != null) {
                    position = recyclerView.getChildAdapterPosition(view);
                }

                sortList();
                if (aliNetDiskFileListAdapter != null) {
                    aliNetDiskFileListAdapter.notifyDataSetChanged();
                }

                int finalPosition = position;
                // Focus is restored by position, not by file: after the re-sort, the row at that
                // position can hold a different file. The post waits for the layout pass so that
                // the holder exists.
                if (finalPosition != RecyclerView.NO_POSITION){
                    recyclerView.post(() -> {
                       RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(finalPosition);
                       if (viewHolder != null && viewHolder.itemView != null){
                           viewHolder.itemView.requestFocus();
                       }
                   });
                }
            }
            return;
        }
        // Posted to the main queue so that it runs after this update has been applied.
        handler.post(() -> recyclerView.requestFocus());
        showNetDiskFileList.clear();
        if (!CollectionUtil.isEmpty(netDiskFileList)) {
            showNetDiskFileList.addAll(netDiskFileList);
        }
        // Checking the incoming page gives the same result as checking the list, because the list
        // was just replaced by that page.
        if (netDiskFileList != null && netDiskFileList.size() > 0) {
            sortList();
            viewNetDiskNoFile.setVisibility(View.GONE);
            recyclerViewContainer.setVisibility(View.VISIBLE);
        } else {
            viewNetDiskNoFile.setVisibility(View.VISIBLE);
            recyclerViewContainer.setVisibility(View.GONE);
        }
        if (aliNetDiskFileListAdapter != null) {
            aliNetDiskFileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts showNetDiskFileList in place by the stored sort code, after first clearing the color
     * and selected state of all four labels, then marks the matching label. Codes 0 and 6 both
     * mean name ascending. Any other unmatched code leaves the order untouched and no label
     * selected.
     */
    private void sortList() {
        int titleColor = getResources().getColor(R.color.color_21C9FD);
        int normalColor = getResources().getColor(R.color.color_FFFFFF_a80);
        tvNetDiskOrderByTime.setTextColor(normalColor);
        tvNetDiskOrderByTimeReverse.setTextColor(normalColor);
        tvNetDiskOrderByName.setTextColor(normalColor);
        tvNetDiskOrderByNameReverse.setTextColor(normalColor);

        tvNetDiskOrderByTime.setSelected(false);
        tvNetDiskOrderByTimeReverse.setSelected(false);
        tvNetDiskOrderByName.setSelected(false);
        tvNetDiskOrderByNameReverse.setSelected(false);

        switch (prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT")) {
            case 0:
            case 6:
                Collections.sort(showNetDiskFileList, new TianyiFileNameComparator());
                tvNetDiskOrderByName.setTextColor(titleColor);
                tvNetDiskOrderByName.setSelected(true);
                break;
            case 7:
                Collections.sort(showNetDiskFileList, new TianyiFileNameReverseComparator());
                tvNetDiskOrderByNameReverse.setTextColor(titleColor);
                tvNetDiskOrderByNameReverse.setSelected(true);
                break;
            case 8:
                Collections.sort(showNetDiskFileList, new TianyiFileTimeComparator());
                tvNetDiskOrderByTime.setTextColor(titleColor);
                tvNetDiskOrderByTime.setSelected(true);
                break;
            case 9:
                Collections.sort(showNetDiskFileList, new TianyiFileTimeReverseComparator());
                tvNetDiskOrderByTimeReverse.setTextColor(titleColor);
                tvNetDiskOrderByTimeReverse.setSelected(true);
                break;
        }
    }

    /**
     * Keeps the server order in step with the local sort in sortList, so later pages arrive in the
     * same order as the rows already shown. Its cases must stay matched with those in sortList.
     */
    private void setSortType(){
        switch (prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT")) {
            case 0:
            case 6:
                oneOneFiveSortType = "file_name";
                oneOneFiveAsc = "1";
                break;
            case 7:
                oneOneFiveSortType = "file_name";
                oneOneFiveAsc = "0";
                break;
            case 8:
                oneOneFiveSortType = "user_utime";
                oneOneFiveAsc = "1";
                break;
            case 9:
                oneOneFiveSortType = "user_utime";
                oneOneFiveAsc = "0";
                break;
        }
    }

    /**
     * Adapter over the activity's showNetDiskFileList. It holds no data of its own, so every
     * change to that list must be followed by notifyDataSetChanged.
     */
    class AliNetDiskFileListAdapter extends RecyclerView.Adapter<AliNetDiskFileListViewHolder> {

        private AliNetDiskFileListAdapter() {
        }

        @NonNull
        @Override
        public AliNetDiskFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AliNetDiskFileListViewHolder(LayoutInflater.from(OneOneFiveNetDiskFileActivity.this).inflate(R.layout.share_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AliNetDiskFileListViewHolder holder, int position) {
            // Guards against a bind for a position beyond the current list size.
            if (showNetDiskFileList == null || showNetDiskFileList.size() <= position) {
                return;
            }
            holder.update(showNetDiskFileList.get(position));
        }

        @Override
        public int getItemCount() {
            if (showNetDiskFileList == null) {
                return 0;
            }
            return showNetDiskFileList.size();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull AliNetDiskFileListViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * One row with icon, name, size and play-record label. Click handling is set in update on
     * every bind, because holders are reused for different files.
     */
    class AliNetDiskFileListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView tvFileName, tvFileSize,tvPlayRecord;
        private String id;

        /**
         * 防止按键抖动
         */
        private boolean isKeyDown;

        public AliNetDiskFileListViewHolder(View itemView) {
            super(itemView);
            // The row size is fixed through AxisUtil scaling rather than taken from the layout.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));

            View viewBg = itemView.findViewById(R.id.share_file_item_bg);
            imgIcon = itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = itemView.findViewById(R.id.share_file_item_name);
            tvFileSize = itemView.findViewById(R.id.share_file_item_size);
            tvPlayRecord = itemView.findViewById(R.id.view_play_record);

            // When a row gains focus, its background scales up and two things are decided.
            // Focusing the last row starts loading the next page. Focusing row 0 or 1 makes the
            // sort labels focusable so the remote can move up to them; any other focused row makes
            // them unfocusable again.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                    if (hasFocus) {
                        sortFocus(false);
                        // The last-row test comes first. With a single row, position 0 is also the
                        // last, so focusing it loads more and the sort labels stay unfocusable.
                        // Each new focus on the last row sends another request.
                        if (getAdapterPosition() == (aliNetDiskFileListAdapter.getItemCount() - 1)) {
                            //是否加载下一页
                            getFileList(true);
                        }else if(getAdapterPosition()==1 || getAdapterPosition()==0){
                            sortFocus(true);
                        }
                    }
                }
            });
            // Pressing the center key shrinks the background once while the key is held, and
            // releasing it restores the background. Release is matched on DPAD_CENTER or ENTER
            // directly rather than through KeyCodeUtil. Returning false lets the normal click
            // still fire.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                        if (!isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        isKeyDown = false;
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                    }
                    return false;
                }
            });
        }


        /**
         * Binds one file entry. A null entry leaves the row showing whatever it showed before.
         */
        public void update(OneOneFiveNetDiskFileList.Data netDiskFile) {
            if (netDiskFile != null) {
                id = netDiskFile.fid;
                if (netDiskFile.isFolder()) {
                    imgIcon.setImageResource(R.drawable.icon_list_thumbnail_folder);
                    tvFileSize.setText("");
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the child folder as a new screen labeled with this folder's
                            // label, a slash and the child name; this screen stays underneath.
                            launch(OneOneFiveNetDiskFileActivity.this, netDiskFile.fid, folderName + "/" + netDiskFile.fn, diskDriveInfo);
                        }
                    });
                    tvPlayRecord.setVisibility(View.GONE);
                } else {
                    imgIcon.setImageResource(R.drawable.icon_list_thumbnail_video);
                    long size = netDiskFile.fs;
                    tvFileSize.setText(getSizeStr(size));

                    // To play a file: show the spinner, get a token, then ask the presenter for
                    // the play URL; showPlayInfo then starts the player or only hides the spinner.
                    // A token failure logs out, which finishes this screen.
                    itemView.setOnClickListener(v -> {
                        if (presenter != null) {
                            fileName = netDiskFile.fn;
                            showLoad(true);
                            OneOneFiveNetDiskAccessTokenUtil.getAccessToken(OneOneFiveNetDiskFileActivity.this, new OneOneFiveNetDiskAccessTokenUtil.Callback() {
                                @Override
                                public void onGetAccessToken(String token) {
                                    if (presenter != null) {
                                        presenter.getPlayInfo(netDiskFile, token);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    logout();
                                }
                            });
                        }
                    });
                    // The play-record label is filled and registered for this fid. finish
                    // unregisters the fid of every file in the list.
                    tvPlayRecord.setVisibility(View.VISIBLE);
                    PlayRecordHelper.getInstance(itemView.getContext()).setRecordUI(netDiskFile.fid, tvPlayRecord);
                    PlayRecordHelper.getInstance(itemView.getContext()).registerPlayRecordTV(netDiskFile.fid, tvPlayRecord);
                }
                tvFileName.setText(netDiskFile.fn);
            }
        }


    }


    /**
     * Once the screen finishes, unregisters the play-record label of every file still in
     * showNetDiskFileList.
     */
    @Override
    public void finish() {
        super.finish();
        if (!CollectionUtil.isEmpty(showNetDiskFileList)) {
            for (OneOneFiveNetDiskFileList.Data file : showNetDiskFileList) {
                if (null != file)
                    PlayRecordHelper.getInstance(getContext()).unregisterPlayRecordTV(file.fid);
            }
        }
    }

    /**
     * Formats a byte count in steps of 1024 with one decimal: 1536 gives 1.5KB, and 5,000,000
     * gives 4.8MB (5,000,000 / 1024 / 1024 ≈ 4.77). Zero or negative gives 0 with no unit,
     * anything under 1024 gives whole bytes, and 1024 to the fifth power or more gives null.
     */
    public String getSizeStr(long mSize) {
        String mSizeStr;
        if (mSize <= 0) {
            mSizeStr = "0";
        } else if (mSize > 0 && mSize < 1024) {
            mSizeStr = mSize + "B";
        } else if (mSize >= 1024 && mSize < 1024 * 1024) {
            mSizeStr = nf.format(mSize / 1024f) + "KB";
        } else if (mSize >= 1024 * 1024 && mSize < 1024 * 1024 * 1024) {
            mSizeStr = nf.format(mSize / 1024f / 1024f) + "MB";
        } else if (mSize >= 1024 * 1024 * 1024L && mSize < 1024L * 1024 * 1024 * 1024) {
            mSizeStr = nf.format(mSize / 1024f / 1024f / 1024f) + "GB";
        } else if (mSize >= 1024L * 1024 * 1024 * 1024 && mSize < 1024L * 1024 * 1024 * 1024 * 1024) {
            mSizeStr = nf.format(mSize / 1024f / 1024f / 1024f / 1024f) + "TB";
        } else {
            mSizeStr = null;
        }
        return mSizeStr;

    }

    /**
     * 播放下一个视频
     *
     * @param fileName  当前播放的文件名
     * @param playMode 播放模式
     */
    private void playNextMediaFile(String fileName, int playMode) {
        // Called from AliNetDiskReceiver with the name of the file that just finished. Folders are
        // skipped and the file is matched by name; when names repeat, the first match wins.
        // PLAY_MODE_ORDER stops after the last file, while PLAY_MODE_REPEAT_FOLDER wraps: with
        // files a, b and c, finishing c plays a. Any other mode, or a name not in the current
        // list, plays nothing.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        //获取到当前列表中的视频
        if (!CollectionUtil.isEmpty(showNetDiskFileList)) {
            List<OneOneFiveNetDiskFileList.Data> fileModelList = new ArrayList<>();
            for (OneOneFiveNetDiskFileList.Data fileModel : showNetDiskFileList) {
                if (fileModel != null && !fileModel.isFolder()) {
                    fileModelList.add(fileModel);
                }
            }

            if (fileModelList.size() > 0) {
                int index = -1;
                //查看当前播放的文件在list中的位置
                for (int i = 0; i < fileModelList.size(); i++) {
                    OneOneFiveNetDiskFileList.Data fileModel = fileModelList.get(i);
                    if (fileModel != null && TextUtils.equals(fileModel.fn, fileName)) {
                        index = i;
                        break;
                    }
                }

                // The order used is the current on-screen order after sortList, so changing the
                // sort while a video plays changes which file comes next.
                if (index >= 0) {
                    OneOneFiveNetDiskFileList.Data netDiskFile = null;
                    if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER || playMode == PlayerSetting.PLAY_MODE_ORDER) {//按播放模式取下一条
                        if (index == fileModelList.size() - 1) {//播放的为最后一条
                            if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {//全部循环：获取第一个
                                netDiskFile = fileModelList.get(0);
                            }
                        } else {//播放下一条
                            netDiskFile = fileModelList.get(index + 1);
                        }
                    }

                    if (netDiskFile != null) {
                        this.fileName = netDiskFile.fn;
                        OneOneFiveNetDiskFileList.Data finalNetDiskFile = netDiskFile;
                        // Same token-then-play-info path as a row click, but without showing the
                        // spinner; showPlayInfo then starts the player for the next file.
                        OneOneFiveNetDiskAccessTokenUtil.getAccessToken(this, new OneOneFiveNetDiskAccessTokenUtil.Callback() {
                            @Override
                            public void onGetAccessToken(String token) {
                                if (presenter != null) {
                                    presenter.getPlayInfo(finalNetDiskFile, token);
                                }
                            }

                            @Override
                            public void onFailed() {
                                logout();
                            }
                        });

                    }
                }
            }
        }
    }


    /**
     * Casts the loading image's drawable to AnimationDrawable and starts or stops the animation
     * together with the visibility.
     */
    private void showLoad(boolean show){
        loadImg.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show){
            ((AnimationDrawable)loadImg.getDrawable()).start();
        }else {
            ((AnimationDrawable)loadImg.getDrawable()).stop();
        }
    }

    /**
     * Only refreshes the adapter; onCreate calls it once.
     */
    private void updateMediaTypeView() {
        if (aliNetDiskFileListAdapter != null){
            aliNetDiskFileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the presenter contract and finish reach the activity as a Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 播放结束的广播接受者
     */
    class AliNetDiskReceiver extends BroadcastReceiver {

        /**
         * Holds the activity weakly and checks it on each broadcast, so the receiver does nothing
         * once the activity is gone.
         */
        private final WeakReference<OneOneFiveNetDiskFileActivity> reference;

        private AliNetDiskReceiver(OneOneFiveNetDiskFileActivity netWorkFileActivity) {
            this.reference = new WeakReference<>(netWorkFileActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            OneOneFiveNetDiskFileActivity activity = reference.get();
            if (activity != null) {
                String fileName = intent.getStringExtra("fileName");
                // A missing playMode reads as 0. Only the order and folder-repeat modes lead to
                // playNextMediaFile, which applies the remaining rules.
                int playMode = intent.getIntExtra("playMode", 0);
                if (playMode == PlayerSetting.PLAY_MODE_ORDER || playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                    activity.playNextMediaFile(fileName, playMode);
                }
            }
        }
    }
}
