/*
 * Shows one folder of a cloud drive account as a remote-friendly list and opens the chosen file in
 * the player. onCreate gets an access token, either from the launching intent or by passing stored
 * login data to the presenter, then requests the user info and the file list. Every presenter
 * callback is posted as a message to TianyiFileHandler, which calls the matching handle* method on
 * the activity. The received list is held in tianyiFileModelList, sorted in place by a sort type
 * stored in preferences, and read directly by the inner adapter. Clicking a folder starts a new
 * instance of this activity for the child folder, and clicking a file requests a download URL that
 * ends in handlePlayMediaFile.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.login.TianyiLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileModel;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginData;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfo;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfoExt;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiFileTimeReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiUtil;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.vip.TianyiBuyVipActivity;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.glideUtils.GlideUtils;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TianyiFileActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, TianyiFileContract.View {

    /**
     * Message codes for TianyiFileHandler; each code maps to exactly one handle* method in
     * handleMessage.
     */
    private static final int MSG_SHOW_MESSAGE = 0;
    private static final int MSG_ACCESS_TOKEN_FAILED = 1;
    private static final int MSG_GET_USER_INFO = 2;
    private static final int MSG_GET_FILE_LIST = 3;
    private static final int MSG_UPDATE_FILE_LIST = 4;
    private static final int MSG_SHOW_USER_INFO = 5;
    private static final int MSG_SHOW_USER_INFO_EXT = 6;
    private static final int MSG_PLAY_MEDIA_FILE = 7;

    /**
     * Attached in onCreate, then detached and set to null in onDestroy; the handle* methods check
     * it for null so that messages arriving after destroy are dropped.
     */
    private TianyiFileContract.Presenter presenter;

    private RecyclerView recyclerView;
    private View recyclerViewContainer;
    private TextView tvTianyiFolderName;
    private ImageView imgUser;
    private ImageView imgVip;
    private TextView tvUserName;
    private TextView tvSpaceAvailable;
    private View viewTianyiNoFile;
    private View tianyiMediaTypeContainer;
    private TextView tvTianyiAllFile;
    private TextView tvTianyiVideoFile;
    private TextView tvTianyiAudioFile;
    private TextView tvTianyiOrderByTime;
    private TextView tvTianyiOrderByTimeReverse;
    private TextView tvTianyiOrderByName;
    private TextView tvTianyiOrderByNameReverse;
    private TextView tvTianyiBuyVip;

    private TianyiFileListAdapter tianyiFileListAdapter;

    private PrefsHelper prefsHelper;

    /**
     * Passed to every presenter request and handed on to child folders when they are launched; set
     * only from a non-empty intent extra or from getAccessTokenSuccess.
     */
    private String accessToken;
    /**
     * -11 marks the root level: only there is the media type filter shown, and searchFileList is
     * always called with -11.
     */
    private long folderId;
    /**
     * Slash-joined path of the folder names, shown in the header; stays null at the root because
     * launch only puts a non-empty name.
     */
    private String folderName;
    /**
     * Name of the file clicked most recently, set just before its download URL is requested;
     * playMediaFile reads it for the .iso check and the player receives it as an extra.
     */
    private String fileName;
    /**
     * The same list object the adapter reads; handleUpdateFileList replaces it and sorts it in
     * place.
     */
    private List<TianyiFileModel> tianyiFileModelList;
    /**
     * Filter chosen in onClick: 0 for all files, 3 for video, 2 for audio; starts at 0.
     */
    private int tianyiMediaType;
    /**
     * Keeps one decimal digit, so 1536 bytes becomes 1536 / 1024 = 1.5 and shows as "1.5KB".
     */
    private NumberFormat nf = new DecimalFormat("0.0");

    /**
     * Created when the activity is constructed, so it uses that thread's looper, and every handle*
     * method runs on that thread.
     */
    private Handler handler = new TianyiFileHandler(this);

    /**
     * Root launch with no token; onCreate then falls back to the stored login data.
     */
    public static void launch(Context context) {
        launch(context, null, -11, null);
    }

    /**
     * accessToken may be null, and folderName is only added when non-empty, so getStringExtra
     * returns null for it at the root.
     */
    public static void launch(Context context, String accessToken, long folderId, String folderName) {
        Intent intent = new Intent(context, TianyiFileActivity.class);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("folderId", folderId);
        if (!TextUtils.isEmpty(folderName)) {
            intent.putExtra("folderName", folderName);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianyi_file);

        recyclerView = findViewById(R.id.tianyi_recycler_view);
        recyclerViewContainer = findViewById(R.id.tianyi_recycler_view_container);
        tvTianyiFolderName = findViewById(R.id.tv_tianyi_folder_name);
        imgUser = findViewById(R.id.img_user);
        imgVip = findViewById(R.id.img_vip);
        tvUserName = findViewById(R.id.tv_username);
        tvSpaceAvailable = findViewById(R.id.tv_space_available);
        viewTianyiNoFile = findViewById(R.id.tianyi_no_file);
        tianyiMediaTypeContainer = findViewById(R.id.tianyi_media_type_container);
        tvTianyiAllFile = findViewById(R.id.tianyi_all_file);
        tvTianyiVideoFile = findViewById(R.id.tianyi_video_file);
        tvTianyiAudioFile = findViewById(R.id.tianyi_audio_file);
        tvTianyiOrderByTime = findViewById(R.id.tianyi_order_by_time);
        tvTianyiOrderByTimeReverse = findViewById(R.id.tianyi_order_by_time_reverse);
        tvTianyiOrderByName = findViewById(R.id.tianyi_order_by_name);
        tvTianyiOrderByNameReverse = findViewById(R.id.tianyi_order_by_name_reverse);
        tvTianyiBuyVip = findViewById(R.id.tv_tianyi_buy_vip);

        // Filter and VIP buttons go through this activity's onClick, while the four sort buttons
        // use onClickOrderListener, which saves a sort preference instead.
        tvTianyiAllFile.setOnClickListener(this);
        tvTianyiVideoFile.setOnClickListener(this);
        tvTianyiAudioFile.setOnClickListener(this);
        tvTianyiBuyVip.setOnClickListener(this);
        tvTianyiOrderByTime.setOnClickListener(onClickOrderListener);
        tvTianyiOrderByTimeReverse.setOnClickListener(onClickOrderListener);
        tvTianyiOrderByName.setOnClickListener(onClickOrderListener);
        tvTianyiOrderByNameReverse.setOnClickListener(onClickOrderListener);
        // All eight buttons share onFocusChange, which recolors their text by focus and selection
        // state.
        tvTianyiAllFile.setOnFocusChangeListener(this);
        tvTianyiVideoFile.setOnFocusChangeListener(this);
        tvTianyiAudioFile.setOnFocusChangeListener(this);
        tvTianyiOrderByTime.setOnFocusChangeListener(this);
        tvTianyiOrderByTimeReverse.setOnFocusChangeListener(this);
        tvTianyiOrderByName.setOnFocusChangeListener(this);
        tvTianyiOrderByNameReverse.setOnFocusChangeListener(this);
        tvTianyiBuyVip.setOnFocusChangeListener(this);

        tianyiFileListAdapter = new TianyiFileListAdapter();
        recyclerView.setAdapter(tianyiFileListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs after every layout pass of the tree; whenever the list holds items, focus goes back
        // to the RecyclerView, so remote navigation starts inside the list.
        if (recyclerView.getViewTreeObserver() != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tianyiFileModelList != null && tianyiFileModelList.size() > 0) {
                        recyclerView.requestFocus();
                    }
                }
            });
        }

        // Attached before any request below so that presenter callbacks have a view to reach.
        presenter = new TianyiFilePresenter();
        presenter.attachView(this);

        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

        // This local shadows the field; the field is assigned only further down, when the extra is
        // non-empty.
        Intent intent = getIntent();
        String accessToken = intent.getStringExtra("accessToken");
        // The default of -11 equals the root marker, so an intent without this extra opens the
        // root.
        folderId = intent.getLongExtra("folderId", -11);
        folderName = intent.getStringExtra("folderName");

        // Must run after folderId is read, because it shows or hides the filter row based on it.
        updateMediaTypeView();

        if (!TextUtils.isEmpty(folderName)) {
            tvTianyiFolderName.setText(folderName);
        }

        // Cached user data is shown at once from storage, before any network result arrives;
        // showUserInfo and showUserInfoExt depend on this.
        TianyiUserInfo tianyiUserInfo = TianyiUtil.getTianyiUserInfo(this);
        if (tianyiUserInfo != null) {
            handleShowUserInfo(tianyiUserInfo);
        }
        TianyiUserInfoExt tianyiUserInfoExt = TianyiUtil.getTianyiUserInfoExt(this);
        if (tianyiUserInfoExt != null) {
            handleShowUserInfoExt(tianyiUserInfoExt);
        }

        // A token in the intent skips the token exchange: the user info request and the list
        // request are posted right away.
        if (!TextUtils.isEmpty(accessToken)) {
            this.accessToken = accessToken;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_GET_USER_INFO, accessToken));
                getFileList();
            }
        } else {
            // Without stored login data no request is made at all, and the screen stays without a
            // list.
            TianyiLoginData tianyiLoginData = TianyiUtil.getTianyiLoginData(this);
            if (tianyiLoginData != null) {
                // The stored access token is sent as the refresh token; the outcome comes back
                // through getAccessTokenSuccess or getAccessTokenFailed.
                String refreshToken = tianyiLoginData.getAccessToken();
                presenter.getAccessToken(refreshToken);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes later handler messages return without effect, since
        // handleGetUserInfo and handleGetFileList check it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter case sets tianyiMediaType before calling getFileList, because getFileList
        // copies the field into the message at call time; updateMediaTypeView then recolors the
        // three buttons.
        switch (v.getId()) {
            case R.id.tianyi_all_file:
                tianyiMediaType = 0;
                tvTianyiAllFile.setSelected(true);
                tvTianyiVideoFile.setSelected(false);
                tvTianyiAudioFile.setSelected(false);
                getFileList();
                updateMediaTypeView();
                break;
            case R.id.tianyi_video_file:
                tianyiMediaType = 3;
                tvTianyiAllFile.setSelected(false);
                tvTianyiVideoFile.setSelected(true);
                tvTianyiAudioFile.setSelected(false);
                getFileList();
                updateMediaTypeView();
                break;
            case R.id.tianyi_audio_file:
                tianyiMediaType = 2;
                tvTianyiAllFile.setSelected(false);
                tvTianyiVideoFile.setSelected(false);
                tvTianyiAudioFile.setSelected(true);
                getFileList();
                updateMediaTypeView();
                break;
            // Only opens the VIP purchase screen; the file list is left unchanged.
            case R.id.tv_tianyi_buy_vip:
                TianyiBuyVipActivity.launch(this);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Filter and sort buttons: focused text takes one color; unfocused text takes the
        // highlight color when selected, else a dimmer one.
        switch (v.getId()) {
            case R.id.tianyi_all_file:
            case R.id.tianyi_video_file:
            case R.id.tianyi_audio_file:
            case R.id.tianyi_order_by_time:
            case R.id.tianyi_order_by_time_reverse:
            case R.id.tianyi_order_by_name:
            case R.id.tianyi_order_by_name_reverse:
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
            // The VIP button swaps between a fixed dark color when focused and the light color
            // otherwise; it ignores selection.
            case R.id.tv_tianyi_buy_vip:
                if (hasFocus) {
                    ((TextView) v).setTextColor(Color.parseColor("#513338"));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));
                }
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter callbacks only post messages; the toast itself is shown in handleShowMessage
        // on the handler's thread.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_MESSAGE, message));
        }
    }

    @Override
    public void getAccessTokenSuccess(String accessToken) {
        // The field must be set before getFileList, which copies the current token into its
        // message.
        this.accessToken = accessToken;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_GET_USER_INFO, accessToken));
            getFileList();
        }
    }

    @Override
    public void getAccessTokenFailed() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_ACCESS_TOKEN_FAILED);
        }
    }

    @Override
    public void showFileList(List<TianyiFileModel> tianyiFileModelList) {
        // The list is applied later in handleUpdateFileList, not here.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILE_LIST, tianyiFileModelList));
        }
    }

    @Override
    public void showUserInfo(TianyiUserInfo tianyiUserInfo) {
        // The display message is posted only when no cached info existed; otherwise onCreate
        // already showed the cached copy, and the fresh data is just stored for the next launch.
        TianyiUserInfo oldTianyiUserInfo = TianyiUtil.getTianyiUserInfo(this);
        if (handler != null && oldTianyiUserInfo == null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_USER_INFO, tianyiUserInfo));
        }
        TianyiUtil.setTianyiUserInfo(this, tianyiUserInfo);
    }

    @Override
    public void showUserInfoExt(TianyiUserInfoExt tianyiUserInfoExt) {
        // Same rule as showUserInfo: the avatar updates on screen only on the first fetch, and the
        // new value is always saved.
        TianyiUserInfoExt oldTianyiUserInfoExt = TianyiUtil.getTianyiUserInfoExt(this);
        if (handler != null && oldTianyiUserInfoExt == null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_USER_INFO_EXT, tianyiUserInfoExt));
        }
        TianyiUtil.setTianyiUserInfoExt(this, tianyiUserInfoExt);
    }

    @Override
    public void playMediaFile(String url) {
        if (handler != null) {
            // A name ending in ".iso", matched without regard to case (for example "Movie.ISO"),
            // adds the query parameter ralrerixISISO=1 to the URL before it is posted.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && fileName.toLowerCase(Locale.ROOT).endsWith(".iso")) {
                url = Uri.parse(url).buildUpon().appendQueryParameter("ralrerixISISO", "1").build().toString();
            }
            handler.sendMessage(handler.obtainMessage(MSG_PLAY_MEDIA_FILE, url));
        }
    }

    private void handleShowMessage(String message) {
        ToastUtil.show(this, message);
    }

    private void handleGetAccessTokenFailed() {
        // Opens the login screen and closes this one, so Back does not return to an unauthorized
        // list.
        TianyiLoginActivity.launch(this);
        finish();
    }

    private void handleGetUserInfo(String accessToken) {
        if (presenter != null) {
            presenter.getUserInfo(accessToken);
        }
    }

    /**
     * The Bundle captures the token, folder and media type as they are when the call is made, not
     * when the message is handled.
     */
    private void getFileList() {
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_GET_FILE_LIST);
            Bundle bundle = new Bundle();
            bundle.putString("accessToken", accessToken);
            bundle.putLong("folderId", folderId);
            bundle.putInt("mediaType", tianyiMediaType);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Type 0 lists the given folder; any other type searches with -11 and ignores the folderId
     * argument.
     */
    private void handleGetFileList(String accessToken, long folderId, int mediaType) {
        if (presenter != null) {
            if (mediaType == 0) {
                presenter.getFileList(accessToken, folderId, mediaType);
            } else {
                presenter.searchFileList(accessToken, -11, mediaType);
            }
        }
    }

    private void handleUpdateFileList(List<TianyiFileModel> tianyiFileModelList) {
        // Replaces the list reference; the sort below then works on this same object, which the
        // adapter reads directly.
        this.tianyiFileModelList = tianyiFileModelList;
        if (tianyiFileListAdapter != null) {
            tianyiFileListAdapter.notifyDataSetChanged();
        }
        // On a non-empty list, all four sort buttons are cleared first so that only the one
        // matching the stored type ends up highlighted.
        if (tianyiFileModelList != null && tianyiFileModelList.size() > 0) {
            int colorSelect = getResources().getColor(R.color.color_21C9FD);
            int colorUnselect = getResources().getColor(R.color.color_FFFFFF_a80);
            tvTianyiOrderByTime.setTextColor(colorUnselect);
            tvTianyiOrderByTimeReverse.setTextColor(colorUnselect);
            tvTianyiOrderByName.setTextColor(colorUnselect);
            tvTianyiOrderByNameReverse.setTextColor(colorUnselect);
            tvTianyiOrderByTime.setSelected(false);
            tvTianyiOrderByTimeReverse.setSelected(false);
            tvTianyiOrderByName.setSelected(false);
            tvTianyiOrderByNameReverse.setSelected(false);

            // sort types: 0 or 6 name, 7 name reversed, 8 time, 9 time reversed
            int tianyiFileSortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
            // Any stored value other than 0 or 6 to 9 leaves the list in its received order with
            // no sort button highlighted.
            switch (tianyiFileSortType) {
                case 0:
                case 6:
                    Collections.sort(this.tianyiFileModelList, new TianyiFileNameComparator());
                    tvTianyiOrderByName.setTextColor(colorSelect);
                    tvTianyiOrderByName.setSelected(true);
                    break;
                case 7:
                    Collections.sort(this.tianyiFileModelList, new TianyiFileNameReverseComparator());
                    tvTianyiOrderByNameReverse.setTextColor(colorSelect);
                    tvTianyiOrderByNameReverse.setSelected(true);
                    break;
                case 8:
                    Collections.sort(this.tianyiFileModelList, new TianyiFileTimeComparator());
                    tvTianyiOrderByTime.setTextColor(colorSelect);
                    tvTianyiOrderByTime.setSelected(true);
                    break;
                case 9:
                    Collections.sort(this.tianyiFileModelList, new TianyiFileTimeReverseComparator());
                    tvTianyiOrderByTimeReverse.setTextColor(colorSelect);
                    tvTianyiOrderByTimeReverse.setSelected(true);
                    break;
                default:
                    break;
            }

            // The empty-state view and the list container are always toggled as a pair, so exactly
            // one of them is visible.
            viewTianyiNoFile.setVisibility(View.GONE);
            recyclerViewContainer.setVisibility(View.VISIBLE);
        } else {
            viewTianyiNoFile.setVisibility(View.VISIBLE);
            recyclerViewContainer.setVisibility(View.GONE);
        }
    }

    private void handleShowUserInfo(TianyiUserInfo tianyiUserInfo) {
        if (tianyiUserInfo != null) {
            String loginName = tianyiUserInfo.getLoginName();
            if (!TextUtils.isEmpty(loginName)) {
                tvUserName.setText(loginName);
            }

            // The space line is written only when both values are positive; for example, available
            // 5368709120 and capacity 10737418240 show "5.0GB/10.0GB".
            long capacity = tianyiUserInfo.getCapacity();
            long available = tianyiUserInfo.getAvailable();
            long orderAmount = tianyiUserInfo.getOrderAmount();
            if (capacity > 0 && available > 0) {
                tvSpaceAvailable.setText(getResources().getString(R.string.tianyi_space_available) + " " + getSizeStr(available) + "/" + getSizeStr(capacity));
            }
            // The VIP badge is made visible here but never hidden again by this method.
            if (orderAmount > 0) {
                imgVip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleShowUserInfoExt(TianyiUserInfoExt tianyiUserInfoExt) {
        // Fallback order for the avatar: the primary URL if non-empty, else the second, else the
        // third; when all are empty, the primary URL is still passed to the loader along with the
        // default drawable.
        if (TextUtils.isEmpty(tianyiUserInfoExt.getHeadPortraitUrl())) {
            if (!TextUtils.isEmpty(tianyiUserInfoExt.getHeadPortraitUrl2())) {
                GlideUtils.loadImageViewCircle(tianyiUserInfoExt.getHeadPortraitUrl2(), imgUser, R.drawable.ic_actor_default);
                return;
            } else if (!TextUtils.isEmpty(tianyiUserInfoExt.getHeadPortraitUrl3())) {
                GlideUtils.loadImageViewCircle(tianyiUserInfoExt.getHeadPortraitUrl3(), imgUser, R.drawable.ic_actor_default);
                return;
            }
        }
        GlideUtils.loadImageViewCircle(tianyiUserInfoExt.getHeadPortraitUrl(), imgUser, R.drawable.ic_actor_default);
    }

    private void handlePlayMediaFile(String url) {
        // The player gets the URL as intent data, route type 109 and the file name for display.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("routerType", 109);
        intent.putExtra("fileName", fileName);
        startActivity(intent);
    }

    /**
     * Ignored while the list is empty; otherwise it saves the chosen type and re-runs
     * handleUpdateFileList on the current list, which re-sorts it and moves the highlight.
     */
    private View.OnClickListener onClickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tianyiFileModelList != null && tianyiFileModelList.size() > 0) {
                // Stays 0 for an unmatched view id, which handleUpdateFileList sorts by name like
                // 6.
                int tianyiSortType = 0;
                switch (v.getId()) {
                    case R.id.tianyi_order_by_name:
                        tianyiSortType = 6;
                        break;
                    case R.id.tianyi_order_by_name_reverse:
                        tianyiSortType = 7;
                        break;
                    case R.id.tianyi_order_by_time:
                        tianyiSortType = 8;
                        break;
                    case R.id.tianyi_order_by_time_reverse:
                        tianyiSortType = 9;
                        break;
                }
                // commit writes the value synchronously, so handleUpdateFileList reads the new
                // type right after.
                prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", tianyiSortType).commit();
                handleUpdateFileList(tianyiFileModelList);
            }
        }
    };

    /**
     * Only the root shows the filter row. All three buttons are reset, then the active one gets
     * the focus color if it has focus, else the highlight color, and is marked selected so that
     * onFocusChange keeps it highlighted.
     */
    private void updateMediaTypeView() {
        if (folderId == -11) {
            tianyiMediaTypeContainer.setVisibility(View.VISIBLE);
            int colorSelect = getResources().getColor(R.color.color_21C9FD);
            int colorFocus = getResources().getColor(R.color.color_FFEEEEEE);
            int colorNormal = getResources().getColor(R.color.color_FFFFFF_a80);
            tvTianyiAllFile.setTextColor(colorNormal);
            tvTianyiVideoFile.setTextColor(colorNormal);
            tvTianyiAudioFile.setTextColor(colorNormal);
            tvTianyiAllFile.setSelected(false);
            tvTianyiVideoFile.setSelected(false);
            tvTianyiAudioFile.setSelected(false);
            if (tianyiMediaType == 0) {
                if (tvTianyiAllFile.hasFocus()) {
                    tvTianyiAllFile.setTextColor(colorFocus);
                } else {
                    tvTianyiAllFile.setTextColor(colorSelect);
                }
                tvTianyiAllFile.setSelected(true);
            } else if (tianyiMediaType == 3) {
                if (tvTianyiVideoFile.hasFocus()) {
                    tvTianyiVideoFile.setTextColor(colorFocus);
                } else {
                    tvTianyiVideoFile.setTextColor(colorSelect);
                }
                tvTianyiVideoFile.setSelected(true);
            } else if (tianyiMediaType == 2) {
                if (tvTianyiAudioFile.hasFocus()) {
                    tvTianyiAudioFile.setTextColor(colorFocus);
                } else {
                    tvTianyiAudioFile.setTextColor(colorSelect);
                }
                tvTianyiAudioFile.setSelected(true);
            }
        } else {
            tianyiMediaTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter has no list of its own; it reads the activity's tianyiFileModelList on every
     * call.
     */
    class TianyiFileListAdapter extends RecyclerView.Adapter<TianyiFileListViewHolder> {

        @NonNull
        @Override
        public TianyiFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TianyiFileListViewHolder(LayoutInflater.from(TianyiFileActivity.this).inflate(R.layout.share_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TianyiFileListViewHolder holder, int position) {
            // Guards against a position beyond the current list, which can happen if the list is
            // replaced between a count check and a bind.
            if (tianyiFileModelList != null && tianyiFileModelList.size() > position) {
                holder.update(tianyiFileModelList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return tianyiFileModelList == null ? 0 : tianyiFileModelList.size();
        }
    }

    class TianyiFileListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView tvFileName;
        private TextView tvFileSize;

        /**
         * True while the center key is held, so that key repeat shrinks the background only once.
         */
        private boolean isKeyDown;

        public TianyiFileListViewHolder(View itemView) {
            super(itemView);

            // The fixed item size passes through AxisUtil.scaleX and scaleY.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));

            View viewBg = itemView.findViewById(R.id.share_file_item_bg);
            imgIcon = itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = itemView.findViewById(R.id.share_file_item_name);
            tvFileSize = itemView.findViewById(R.id.share_file_item_size);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused item gets the focus background and the common focus animation on
                    // the background view; losing focus reverses both.
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key down uses KeyCodeUtil.isCenter, while key up checks only DPAD_CENTER or
                    // ENTER; returning false lets the view still perform its click.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                        if (!isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                        isKeyDown = false;
                    }
                    return false;
                }
            });
        }

        /**
         * Click listeners are set again on each bind because holders are recycled across different
         * items.
         */
        public void update(TianyiFileModel tianyiFileModel) {
            if (tianyiFileModel != null) {
                if (!tianyiFileModel.isFile()) {
                    imgIcon.setImageResource(R.drawable.icon_list_thumbnail_folder);
                    tvFileSize.setText("");
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The child path joins the names with "/": in folder "Movies", child
                            // "2020" opens as "Movies/2020", while at the root (null name) it is
                            // just "2020".
                            TianyiFileActivity.launch(TianyiFileActivity.this, accessToken, tianyiFileModel.getId(),
                                    folderName == null ? tianyiFileModel.getName() : folderName + "/" + tianyiFileModel.getName());
                        }
                    });
                } else {
                    // Every non-folder item uses the video icon, whatever its type.
                    imgIcon.setImageResource(R.drawable.icon_list_thumbnail_video);
                    long length = tianyiFileModel.getLength();
                    tvFileSize.setText(getSizeStr(length));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (presenter != null) {
                                // fileName must be set before the request so that playMediaFile,
                                // called later by the presenter, sees the name of this file.
                                fileName = tianyiFileModel.getName();
                                presenter.getFileDownloadUrl(accessToken, tianyiFileModel.getId());
                            }
                        }
                    });
                }
                tvFileName.setText(tianyiFileModel.getName());
            }
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a finished
     * activity in memory; once the activity is collected, messages are dropped.
     */
    static class TianyiFileHandler extends Handler {

        private WeakReference<TianyiFileActivity> tianyiFileActivityWeakReference;

        private TianyiFileHandler(TianyiFileActivity tianyiFileActivity) {
            tianyiFileActivityWeakReference = new WeakReference<>(tianyiFileActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception thrown by a handle* method is caught and printed instead of
            // propagating out of handleMessage.
            try {
                if (tianyiFileActivityWeakReference != null) {
                    TianyiFileActivity tianyiFileActivity = tianyiFileActivityWeakReference.get();
                    if (tianyiFileActivity != null) {
                        switch (msg.what) {
                            case MSG_SHOW_MESSAGE:
                                tianyiFileActivity.handleShowMessage((String) msg.obj);
                                break;
                            case MSG_ACCESS_TOKEN_FAILED:
                                tianyiFileActivity.handleGetAccessTokenFailed();
                                break;
                            case MSG_GET_USER_INFO:
                                tianyiFileActivity.handleGetUserInfo((String) msg.obj);
                                break;
                            case MSG_GET_FILE_LIST:
                                Bundle bundle = msg.getData();
                                tianyiFileActivity.handleGetFileList(
                                        bundle.getString("accessToken"),
                                        bundle.getLong("folderId"),
                                        bundle.getInt("mediaType"));
                                break;
                            case MSG_UPDATE_FILE_LIST:
                                tianyiFileActivity.handleUpdateFileList((List<TianyiFileModel>) msg.obj);
                                break;
                            case MSG_SHOW_USER_INFO:
                                tianyiFileActivity.handleShowUserInfo((TianyiUserInfo) msg.obj);
                                break;
                            case MSG_SHOW_USER_INFO_EXT:
                                tianyiFileActivity.handleShowUserInfoExt((TianyiUserInfoExt) msg.obj);
                                break;
                            case MSG_PLAY_MEDIA_FILE:
                                tianyiFileActivity.handlePlayMediaFile((String) msg.obj);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the largest unit below the next power of 1024; for example 1048575 gives 1023.999 KB
     * and prints "1024.0KB" after rounding. A length of zero or less, or one of 1024^5 or more,
     * returns null.
     */
    public String getSizeStr(long length) {
        return length > 0 && length < 1024 ? length + "B" : (
                length >= 1024 && length < (1024 * 1024) ? nf.format(length / 1024f) + "KB"
                        : (length >= (1024 * 1024) && length < (1024 * 1024 * 1024) ? nf.format(length / 1024f / 1024f) + "MB"
                        : (length >= (1024 * 1024 * 1024) && length < (1024 * 1024 * 1024 * 1024L) ? nf.format(length / 1024f / 1024f / 1024f) + "GB"
                        : (length >= (1024 * 1024 * 1024 * 1024L) && length < (1024 * 1024 * 1024 * 1024L * 1024L) ? nf.format(length / 1024f / 1024f / 1024f / 1024f) + "TB" : null))));
    }
}
