/*
 * Lists the entries of one WebDAV folder and lets the user sort them, open subfolders and play
 * media files. launcher stores the listing in WebDAVUtil under the folder name, and onCreate reads
 * it back and passes it to updateFiles, which sorts it in place and refreshes the adapter. A
 * folder click fetches its listing on a single background thread and opens a new instance of this
 * screen for it. A file click, and the play-finished broadcast, go through prepareLaunch, which
 * resolves the URL and starts PlayerActivity. The isLoading flag, set by showLoad, blocks a second
 * file launch while one is being prepared.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVFileTimeReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVUtil;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.thegrizzlylabs.sardineandroid.util.Credentials;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebDavFileListActivity extends BaseActivity {
    /**
     * Reads the outer fileModelList directly, so every replacement or in-place sort of that list
     * must be followed by notifyDataSetChanged, as updateFiles does. A null list counts as zero
     * rows.
     */
    class WebDavFileListAdapter extends RecyclerView.Adapter<WebDavFileListViewHolder> {
        private WebDavFileListAdapter() { }

        @NonNull
        @Override
        public WebDavFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches rows itself; the holder
            // constructor then replaces the inflated layout params with a fixed size.
            return new WebDavFileListViewHolder(LayoutInflater.from(WebDavFileListActivity.this).inflate(R.layout.share_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WebDavFileListViewHolder holder, int position) {
            // The size check skips binding when a position is beyond the current list, such as one
            // left over from before the list shrank.
            if (fileModelList != null && fileModelList.size() > position) {
                holder.update(fileModelList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return null == fileModelList ? 0 : fileModelList.size();
        }
    }

    /**
     * isKeyDown belongs to each holder, so a held-down center key, which repeats ACTION_DOWN,
     * shrinks the row's focus animation only once until the key is released.
     */
    class WebDavFileListViewHolder extends RecyclerView.ViewHolder {
        private ImageView       imgIcon;
        private TextView        tvFileName;
        private TextView        tvFileSize;
        private TextView        view_play_record;
        private boolean isKeyDown;

        public WebDavFileListViewHolder(View itemView) {
            super(itemView);
            // Fixed row width and height in design units, scaled to the screen by AxisUtil.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
            View viewBg = itemView.findViewById(R.id.share_file_item_bg);
            imgIcon = (ImageView) itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = (TextView) itemView.findViewById(R.id.share_file_item_name);
            tvFileSize = (TextView) itemView.findViewById(R.id.share_file_item_size);
            view_play_record = itemView.findViewById(R.id.view_play_record);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                }
            });
            // Returning false lets the normal click handling still run, so the press animation
            // only adds to the click and does not replace it.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                        if (!isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        }
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                        isKeyDown = false;
                    }
                    return false;
                }
            });
        }

        /**
         * Rebinds the click listener on each bind because holders are recycled between folder and
         * file rows. A null model returns before any view is touched.
         */
        public void update(WebDAVFileModel fileModel) {
            if (fileModel == null) {
                return;
            }
            tvFileName.setText(fileModel.getFileName());
            if (!fileModel.isFile()) {
                imgIcon.setImageResource(R.drawable.icon_list_thumbnail_folder);
                tvFileSize.setText("");
                itemView.setOnClickListener(v -> {
                    // The executor has a single thread, so listing requests from repeated folder
                    // clicks run one at a time, in click order.
                    executorService.submit(() -> {
                        try {
                            List<WebDAVFileModel> webDAVFileModels = WebDAVUtil.list(fileModel.getUrl(), fileModel.getUsername(), fileModel.getPassword());
                            // The network call can outlast the screen; if it has finished or been
                            // destroyed, the result is dropped.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // Removes the first returned entry for every host except the openapi
                            // host compared here. For example, a listing [x, y, z] from another
                            // host opens as [y, z].
                            if (!CollectionUtil.isEmpty(webDAVFileModels)) {
                                if(!TextUtils.equals("https://openapi.alipan.com", fileModel.getHost())){
                                    webDAVFileModels.remove(0);
                                }
                            }
                            // Treats a folder whose path ends in BDMV/ and that contains a
                            // PLAYLIST/ child as a disc. It plays the folder URL plus index.bdmv
                            // instead of opening the listing. The copy keeps the row's own model
                            // URL unchanged, and the return skips opening a subfolder screen.
                            if (!fileModel.isFile() && !TextUtils.isEmpty(fileModel.getPath()) && fileModel.getPath().endsWith("BDMV/") && !webDAVFileModels.isEmpty()) {
                                for (WebDAVFileModel webDAVFileModel : webDAVFileModels) {
                                    if (webDAVFileModel != null && !TextUtils.isEmpty(webDAVFileModel.getPath()) && webDAVFileModel.getPath().endsWith("PLAYLIST/")) {
                                        WebDAVFileModel m = new WebDAVFileModel();
                                        fileModel.copyTo(m);
                                        m.setUrl(fileModel.getUrl() + "index.bdmv");
                                        prepareLaunch(m);
                                        return;
                                    }
                                }
                            }
                            // Any other folder opens as a new screen keyed by the folder's path.
                            // The cast needs the listing to be an ArrayList at run time.
                            handler.post(() -> launcher(WebDavFileListActivity.this, fileModel.getPath(), (ArrayList<WebDAVFileModel>) webDAVFileModels));
                        } catch (IOException e) {
                            // Uses the application context for the toast because the activity may
                            // already be gone when the request fails.
                            handler.post(() -> ToastUtil.show(VideoPosterApplication.instance, e.getMessage()));
                        }
                    });
                });
                view_play_record.setVisibility(View.GONE);
            } else {
                view_play_record.setVisibility(View.VISIBLE);
                imgIcon.setImageResource(R.drawable.icon_list_thumbnail_video);
                // Picks the largest binary unit the length reaches and formats it with nf to one
                // decimal. For example, 1536 gives 1536/1024 = 1.5, shown as "1.5KB", and
                // 3221225472 gives 3.0GB. A length of 0 or less, or of 1024^5 or more, leaves size
                // null, so the size text is empty.
                String size = null;
                long length = fileModel.getLength();
                if (length > 0 && length < 1024L) {
                    size = length + "B";
                } else if (length >= 1024L && length < 1024L * 1024L) {
                    size = nf.format(length / 1024f) + "KB";
                } else if (length >= 1024L * 1024L && length < 1024L * 1024L * 1024L) {
                    size = nf.format(length / 1024f / 1024f) + "MB";
                } else if (length >= 1024L * 1024L * 1024L && length < 1024L * 1024L * 1024L * 1024L) {
                    size = nf.format(length / 1024f / 1024f / 1024f) + "GB";
                } else if (length >= 1024L * 1024L * 1024L * 1024L && length < 1024L * 1024L * 1024L * 1024L * 1024L) {
                    size = nf.format(length / 1024f / 1024f / 1024f / 1024f) + "TB";
                }
                tvFileSize.setText(size);
                // Shows this path's play record and registers the view under the path. finish
                // unregisters every listed path.
                PlayRecordHelper.getInstance(itemView.getContext()).setRecordUI(fileModel.getPath(), view_play_record);
                PlayRecordHelper.getInstance(itemView.getContext()).registerPlayRecordTV(fileModel.getPath(),view_play_record);
                itemView.setOnClickListener(v -> {
                    // A second click while a launch is being prepared is ignored. showLoad(true)
                    // sets isLoading until prepareLaunch's callback calls showLoad(false).
                    if (isLoading) {
                        return;
                    }
                    showLoad(true);
                    prepareLaunch(fileModel);
                });
            }
        }
    }

    private RecyclerView           recyclerView;
    /**
     * Bound to the main looper so results from the executor thread can touch views.
     */
    private Handler                handler                        = new Handler(Looper.getMainLooper());
    private WebDavFileListAdapter  webDavFileListAdapter;
    /**
     * Shared by the adapter, updateFiles, playNextMediaFile and finish; updateFiles sorts it in
     * place.
     */
    private List<WebDAVFileModel> fileModelList;
    private PrefsHelper            prefsHelper;
    private TextView               tvFTPClientTitle;
    private TextView               tvFTPOrderByName;
    private TextView               tvFTPOrderByNameReverse;
    private TextView               tvFTPOrderByTime;
    private TextView               tvFTPOrderByTimeReverse;
    private View                   viewFTPNoFile;
    /**
     * Key under which launcher stored this screen's listing. It also appears in the title and is
     * passed to the player as fileDirName.
     */
    private String                 parentDirName;
    /**
     * Always prints one decimal, e.g. 2 becomes "2.0".
     */
    private NumberFormat           nf                             = new DecimalFormat("0.0");
    /**
     * Shut down and set to null in onDestroy.
     */
    private ExecutorService        executorService                = Executors.newSingleThreadExecutor();

    /**
     * On any focus change of a sort button, it first colors the button for the saved sort type in
     * the highlight color. Sort types 0 and 6 both highlight the name button, and unknown types
     * highlight none. If this button gained focus, it then takes the plain color. For example,
     * with type 7 saved and focus moving onto the name-reverse button, that button ends up plain.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int colorFocus = getResources().getColor(R.color.color_FF3385FF);
            int colorNoFocus = getResources().getColor(R.color.color_FFFFFF_a80);

            TextView textView = (TextView) view;

            switch (prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT")) {
                case 0:
                    tvFTPOrderByName.setTextColor(colorFocus);
                    break;
                case 6:
                    tvFTPOrderByName.setTextColor(colorFocus);
                    break;
                case 7:
                    tvFTPOrderByNameReverse.setTextColor(colorFocus);
                    break;
                case 8:
                    tvFTPOrderByTime.setTextColor(colorFocus);
                    break;
                case 9:
                    tvFTPOrderByTimeReverse.setTextColor(colorFocus);
                    break;
                default:
                    break;
            }

            if (hasFocus) {
                textView.setTextColor(colorNoFocus);
            }
        }
    };

    /**
     * Maps the clicked button to sort type 6 to 9. Any other id saves 0, which updateFiles also
     * sorts by name. The value is saved before updateFiles runs because updateFiles reads its
     * order from the preference.
     */
    private View.OnClickListener   onClickOrderListener           = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int sortType = 0;
            switch (view.getId()) {
                case R.id.ftp_order_by_name:
                    sortType = 6;
                    break;
                case R.id.ftp_order_by_name_reverse:
                    sortType = 7;
                    break;
                case R.id.ftp_order_by_time:
                    sortType = 8;
                    break;
                case R.id.ftp_order_by_time_reverse:
                    sortType = 9;
                    break;
                default:
                    break;
            }
            prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
            updateFiles(fileModelList);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private WebDavMediaPlayFinishReceiver webDavMediaPlayFinishReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_dav_file_list);
        // loadImg must be bound before any showLoad call, including ones from clicks and
        // broadcasts.
        loadImg = (ImageView) findViewById(R.id.img_loading);
        recyclerView = (RecyclerView) findViewById(R.id.ftp_recycler_view);
        tvFTPClientTitle = (TextView) findViewById(R.id.tv_ftp_title);
        tvFTPOrderByTime = (TextView) findViewById(R.id.ftp_order_by_time);
        tvFTPOrderByTimeReverse = (TextView) findViewById(R.id.ftp_order_by_time_reverse);
        tvFTPOrderByName = (TextView) findViewById(R.id.ftp_order_by_name);
        tvFTPOrderByNameReverse = (TextView) findViewById(R.id.ftp_order_by_name_reverse);
        viewFTPNoFile = findViewById(R.id.ftp_no_file);
        webDavFileListAdapter = new WebDavFileListAdapter();
        recyclerView.setAdapter(webDavFileListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(WebDavFileListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        tvFTPOrderByTime.setOnClickListener(onClickOrderListener);
        tvFTPOrderByTimeReverse.setOnClickListener(onClickOrderListener);
        tvFTPOrderByName.setOnClickListener(onClickOrderListener);
        tvFTPOrderByNameReverse.setOnClickListener(onClickOrderListener);

        tvFTPOrderByTime.setOnFocusChangeListener(onFocusChangeListener);
        tvFTPOrderByTimeReverse.setOnFocusChangeListener(onFocusChangeListener);
        tvFTPOrderByName.setOnFocusChangeListener(onFocusChangeListener);
        tvFTPOrderByNameReverse.setOnFocusChangeListener(onFocusChangeListener);

        // prefsHelper and parentDirName must be set before updateFiles below, which reads both.
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        parentDirName = getIntent().getStringExtra("parentDirName");
        this.webDavMediaPlayFinishReceiver = new WebDavMediaPlayFinishReceiver(this);
        IntentFilter webDavMediaPlayFinishIntentFilter = new IntentFilter();
        webDavMediaPlayFinishIntentFilter.addAction("com.dalsaria.player.playfinish.webdav");
        // The receiver reacts to the player's finish broadcast by continuing with the next media
        // file.
        registerReceiver(this.webDavMediaPlayFinishReceiver, webDavMediaPlayFinishIntentFilter);
        // Reads back the listing that launcher stored under the same name before starting this
        // screen.
        updateFiles(WebDAVUtil.getFileList(parentDirName));
        // The sort buttons start unfocusable so the first D-pad focus lands in the list. They
        // become focusable the first time the RecyclerView or one of its rows gains focus, and
        // sortFocusPending makes that happen only once.
        sortFocus(false);
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (recyclerView.hasFocus() && sortFocusPending) {
                sortFocus(true);
                sortFocusPending = false;
            }
        });
        // Requests focus for the list shortly after creation. Through the global focus listener,
        // this also makes the sort buttons focusable.
        handler.postDelayed(() -> recyclerView.requestFocus(), 100);
    }

    private void sortFocus(boolean focusable) {
        tvFTPOrderByTime.setFocusable(focusable);
        tvFTPOrderByTimeReverse.setFocusable(focusable);
        tvFTPOrderByName.setFocusable(focusable);
        tvFTPOrderByNameReverse.setFocusable(focusable);
    }

    /**
     * The listing travels through WebDAVUtil's store, not through the intent, so it is stored
     * before the activity starts. A null context does nothing, and a context that is not an
     * Activity needs NEW_TASK to start one.
     */
    public static void launcher(Context context, String parentDirName, ArrayList<WebDAVFileModel> webDAVFileModels) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, WebDavFileListActivity.class);
        intent.putExtra("parentDirName", parentDirName);
        WebDAVUtil.setFileList(parentDirName, webDAVFileModels);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            // shutdown does not interrupt a listing already running; that task's result is dropped
            // by its isFinishing or isDestroyed check.
            executorService.shutdown();
            executorService = null;
        }
        if (null != webDavMediaPlayFinishReceiver) {
            unregisterReceiver(webDavMediaPlayFinishReceiver);
        }
    }

    /**
     * Finds currentFileName among media files only, skipping folders and non-media. Mode 2 wraps from
     * the last file to the first; mode 1 stops at the last; other modes do nothing. Example: media
     * [a, b, c] with current c gives a in mode 2 and nothing in mode 1. A name that is not found
     * also does nothing.
     */
    public void playNextMediaFile(String currentFileName, int playMode) {
        if (currentFileName == null) {
            return;
        }
        // Built from fileModelList in its current sorted order, so "next" follows the order on
        // screen.
        List<WebDAVFileModel> mediaWebDAVFileModels = new ArrayList<>();
        if (null != fileModelList && fileModelList.size() > 0) {
            for (int i = 0; i < fileModelList.size(); i++) {
                WebDAVFileModel webDAVFileModel = fileModelList.get(i);
                if (null != webDAVFileModel && webDAVFileModel.isFile() && RalrerixMediaUtil.isMediaFile(webDAVFileModel.getFileName())) {
                    mediaWebDAVFileModels.add(webDAVFileModel);
                }
            }
        }
        if (mediaWebDAVFileModels.size() > 0) {
            int currentFileIndex = -1;
            for (int i = 0; i < mediaWebDAVFileModels.size(); i++) {
                WebDAVFileModel webDAVFileModel = mediaWebDAVFileModels.get(i);
                // Matches by file name only; if two media files share a name, the first one wins.
                if (null != webDAVFileModel && currentFileName.equals(webDAVFileModel.getFileName())) {
                    currentFileIndex = i;
                    break;
                }
            }
            if (currentFileIndex >= 0) {
                WebDAVFileModel nextWebDAVFileModel = null;
                if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                    if (currentFileIndex == mediaWebDAVFileModels.size() - 1) {
                        nextWebDAVFileModel = mediaWebDAVFileModels.get(0);
                    } else {
                        nextWebDAVFileModel = mediaWebDAVFileModels.get(currentFileIndex + 1);
                    }
                } else if (playMode == PlayerSetting.PLAY_MODE_ORDER) {
                    if (currentFileIndex == mediaWebDAVFileModels.size() - 1) {
                        return;
                    } else {
                        nextWebDAVFileModel = mediaWebDAVFileModels.get(currentFileIndex + 1);
                    }
                }
                if (nextWebDAVFileModel != null) {
                    // Skips the next file if a launch is already being prepared.
                    if (isLoading) {
                        return;
                    }
                    showLoad(true);
                    prepareLaunch(nextWebDAVFileModel);
                }
            }
        }
    }

    /**
     * Resolves a playable URL through WebDAVUtil.getFileUrl and starts PlayerActivity with the
     * file name, folder name and, on success, the file path. The player gets the fileName that
     * playNextMediaFile later matches against.
     */
    private void prepareLaunch(WebDAVFileModel fileModel) {
        WebDAVUtil.getFileUrl(fileModel.getUrl(), new WebDAVUtil.UrlResultListener() {
            @Override
            public void onSuccess(String urlPath) {
                showLoad(false);
                Bundle bundle = new Bundle();
                bundle.putString("fileName", fileModel.getFileName());
                bundle.putString("fileDirName", parentDirName);
                bundle.putString("fileSavePath", fileModel.getPath());
                // When the resolved URL is the original, the player gets a basic-auth value, but
                // only if both username and password are non-empty. When a different URL comes
                // back, it is played without auth.
                if (TextUtils.equals(fileModel.getUrl(), urlPath)) {
                    if (!TextUtils.isEmpty(fileModel.getPassword()) && !TextUtils.isEmpty(fileModel.getUsername())) {
                        bundle.putString("auth", Credentials.basic(fileModel.getUsername(), fileModel.getPassword(), SardineUtil.standardUTF8()));
                    }
                    // For URLs on the openapi host, square brackets are percent-encoded. For
                    // example, a[1].mkv becomes a%5B1%5D.mkv.
                    if(fileModel.getUrl().contains("https://openapi.alipan.com")){
                        PlayerActivity.launcher(WebDavFileListActivity.this, fileModel.getUrl().replace("[","%5B").replace("]","%5D"), 111, -1, -1, true, bundle);
                    }else{
                        PlayerActivity.launcher(WebDavFileListActivity.this, fileModel.getUrl(), 111, -1, -1, true, bundle);
                    }
                } else {
                    if(fileModel.getUrl().contains("https://openapi.alipan.com")){
                        PlayerActivity.launcher(WebDavFileListActivity.this, urlPath.replace("[","%5B").replace("]","%5D"), 111, -1, -1, true, bundle);
                    }else{
                        PlayerActivity.launcher(WebDavFileListActivity.this, urlPath, 111, -1, -1, true, bundle);
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                handler.post(() -> ToastUtil.show(WebDavFileListActivity.this, errorMessage, Toast.LENGTH_LONG));
                showLoad(false);
                Bundle bundle = new Bundle();
                bundle.putString("fileName", fileModel.getFileName());
                bundle.putString("fileDirName", parentDirName);
                if (!TextUtils.isEmpty(fileModel.getPassword()) && !TextUtils.isEmpty(fileModel.getUsername())) {
                    bundle.putString("auth", Credentials.basic(fileModel.getUsername(), fileModel.getPassword(), SardineUtil.standardUTF8()));
                }
                PlayerActivity.launcher(WebDavFileListActivity.this, fileModel.getUrl(), 111, -1, -1, true, bundle);
            }
        });
    }

    /**
     * Resets all four sort buttons to the plain color and highlights only the one in use. It then
     * sorts the given list in place and shows the no-file view when the list is null or empty.
     */
    private void updateFiles(List<WebDAVFileModel> listModels) {
        tvFTPClientTitle.setText("WebDAV     " + parentDirName);

        int colorFocus = getResources().getColor(R.color.color_FF3385FF);
        int colorNoFocus = getResources().getColor(R.color.color_FFFFFF_a80);

        tvFTPOrderByTime.setTextColor(colorNoFocus);
        tvFTPOrderByTimeReverse.setTextColor(colorNoFocus);
        tvFTPOrderByName.setTextColor(colorNoFocus);
        tvFTPOrderByNameReverse.setTextColor(colorNoFocus);

        fileModelList = listModels;

        if (!CollectionUtil.isEmpty(fileModelList)) {
            viewFTPNoFile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Sort type 0 is treated as name order. Unknown values leave the list in its current
            // order and highlight no button.
            switch (prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT")) {
                case 0:
                    //无序时用按名称排序
                    Collections.sort(fileModelList, new WebDAVFileNameComparator());
                    tvFTPOrderByName.setTextColor(colorFocus);
                    break;
                case 6:
                    Collections.sort(fileModelList, new WebDAVFileNameComparator());
                    tvFTPOrderByName.setTextColor(colorFocus);
                    break;
                case 7:
                    Collections.sort(fileModelList, new WebDAVFileNameReverseComparator());
                    tvFTPOrderByNameReverse.setTextColor(colorFocus);
                    break;
                case 8:
                    Collections.sort(fileModelList, new WebDAVFileTimeComparator());
                    tvFTPOrderByTime.setTextColor(colorFocus);
                    break;
                case 9:
                    Collections.sort(fileModelList, new WebDAVFileTimeReverseComparator());
                    tvFTPOrderByTimeReverse.setTextColor(colorFocus);
                    break;
                default:
                    break;
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            viewFTPNoFile.setVisibility(View.VISIBLE);
        }
        webDavFileListAdapter.notifyDataSetChanged();
    }

    /**
     * Cleared the first time the list gains focus, so the sort buttons are made focusable once.
     */
    private boolean sortFocusPending  = true;
    private boolean isLoading = false;
    private ImageView loadImg;

    /**
     * Needs loadImg's drawable to be an AnimationDrawable; the animation starts when shown and
     * stops when hidden.
     */
    private void showLoad(boolean show) {
        isLoading = show;
        loadImg.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            ((AnimationDrawable) loadImg.getDrawable()).start();
        } else {
            ((AnimationDrawable) loadImg.getDrawable()).stop();
        }
    }

    /**
     * Holds the activity through a weak reference so the registered receiver does not keep a
     * destroyed screen alive. If the screen is gone, broadcasts are ignored.
     */
    public static class WebDavMediaPlayFinishReceiver extends BroadcastReceiver {
        private WeakReference<WebDavFileListActivity> webDavFileListActivityWeakReference;

        public WebDavMediaPlayFinishReceiver(WebDavFileListActivity webDavFileListActivity) {
            webDavFileListActivityWeakReference = new WeakReference<>(webDavFileListActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            WebDavFileListActivity webDavFileListActivity = webDavFileListActivityWeakReference.get();
            if (null != webDavFileListActivity) {
                String currentFileName = intent.getStringExtra("fileName");
                // A missing playMode reads as 0. Only the order and repeat-folder modes go on to
                // playNextMediaFile, which also returns when fileName is missing.
                int playMode = intent.getIntExtra("playMode", 0);
                if (playMode == PlayerSetting.PLAY_MODE_ORDER || playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                    webDavFileListActivity.playNextMediaFile(currentFileName, playMode);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Undoes registerPlayRecordTV for each listed path. The recyclerView check skips this when
        // finish runs before onCreate has bound the views.
        if (recyclerView != null && !CollectionUtil.isEmpty(fileModelList)){
            for (WebDAVFileModel fileModel : fileModelList) {
                if (fileModel != null){
                    PlayRecordHelper.getInstance(WebDavFileListActivity.this).unregisterPlayRecordTV(fileModel.getPath());
                }
            }
        }
    }
}
