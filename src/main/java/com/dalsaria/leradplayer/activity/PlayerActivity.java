/*
 * Hosts a full-screen video player screen driven by remote-control keys. launcher packs a URL and
 * routing values into an Intent. onStart turns that Intent and the local match database into a
 * final URL, display name, protocol label and player options, then starts PlayerView. PlayerView
 * callbacks decide what happens after an open, a completion or an error. onKeyDown and onKeyUp
 * share clickCenterTime, startSeekTime and canDispatchKeyUp to tell short presses from long ones,
 * and they check overlay views in a fixed priority order. Decode-mode switches made automatically
 * are recorded in DecodeModeAutoChangeHelper and written back in onPlay or onDestroy, while
 * PlayerActivityHandler runs delayed work that onDestroy cancels.
 */
package com.dalsaria.leradplayer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateRecordEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateSettingEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.activity.autochange.DecodeModeAutoChangeHelper;
import com.dalsaria.leradplayer.activity.sambafallback.SambaFallback;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskPlayHelper;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.leradplayer.player.SystemLifeCycleBug;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.widget.RalrerixSubtitlePositionView;
import com.dalsaria.leradplayer.widget.RalrerixSubtitleSizeView;
import com.dalsaria.leradplayer.widget.RalrerixSyncView;
import com.dalsaria.leradplayer.widget.RalrerixVolumeView;
import com.dalsaria.leradplayer.widget.MediaListView;
import com.dalsaria.leradplayer.widget.MovieInfoView;
import com.dalsaria.leradplayer.widget.MovieInfoView2;
import com.dalsaria.leradplayer.widget.MovieListView;
import com.dalsaria.leradplayer.widget.PlayerMenu;
import com.dalsaria.media.RalrerixMedia;
import com.dalsaria.media.utils.DeviceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 播放器页面
 */
public class PlayerActivity extends Activity implements
        PlayerView.OnCompletionListener,
        PlayerView.OnErrorListener,
        PlayerView.OnPlayListenerr,
        PlayerView.OpenSuccessListener,
        SystemLifeCycleBug,
        PlayerMenu.OnMenuCheckedListener {
    
    /**
     * Message codes for PlayerActivityHandler. Each what value selects one branch of its
     * handleMessage switch, so a new code also needs a matching case there or it is silently
     * ignored.
     */
    private static final int MSG_LOAD_SUBTITLE_DIR = 0;
    private static final int MSG_LOAD_UPDATE_MEDIA_INFO = 1;
    private static final int MSG_KEY_UP_DISPATCH = 2;
    
    private PlayerView playerView;
    private PlayerMenu playerMenu;
    private MediaListView mediaListView;
    private MovieListView movieListView;
    
    private MovieInfoView movieInfoView;
    private MovieInfoView2 movieInfoView2;
    
    private RalrerixVolumeView volumeView;
    private RalrerixSubtitlePositionView subtitlePositionView;
    private RalrerixSubtitleSizeView subtitleSizeView;
    private RalrerixSyncView videoSyncView;
    private RalrerixSyncView subtitleSyncView;
    
    /**
     * Filled from the launching Intent in onStart, with -1 when an extra is absent. videoType
     * picks which match list is queried and whether DPAD_DOWN opens movieListView (type 1) or
     * mediaListView. routerType picks the protocol label, the open type, the trial and URL
     * handling for 110, and the completion broadcast.
     */
    private int videoType;
    private int videoId;
    private int routerType;
    /**
     * Time of the first ENTER or DPAD_CENTER key-down of a press. onKeyDown sets it only while it
     * is 0 and onKeyUp resets it to 0, so auto-repeated key-downs do not move it and the whole
     * hold is measured.
     */
    private long clickCenterTime;
    /**
     * Ordered playlist of matched videos for the current title. onCompletion walks it by file path
     * and DPAD_DOWN hands it to the list views. It can stay null if aliNetDiskPlayHelper.init
     * throws inside onStart's try block before getVideoMatchItem runs.
     */
    private List<VideoMatchItem> videoMatchItemList;
    private SubtitleFileDownloadFinishReceiver subtitleFileDownloadFinishReceiver;
    private LargeScreenReceiver largeScreenReceiver;
    
    /**
     * Time of the last Back or Escape press that only showed the exit tip. A second press less
     * than 3000 ms after it calls exit().
     */
    private long firstClickBackTime;
    private AudioManager audioManager;
    /**
     * Start of the current seek run, stored when PlayerView reports that no seek is in progress.
     * Repeated key-downs more than 1000 ms later mark the seek as a long press.
     */
    private long startSeekTime;
    private String fileName;
    private String fileDirName;
    private String fileSavePath;
    private String encryptionKey;
    private View operationTip;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from pause
     * apart from the first resume after onStart.
     */
    private boolean hasPause;
    /**
     * False for 300 ms after PlayerView takes a key-down as a disc-menu key, so the matching
     * key-up is not also handled as a player key. MSG_KEY_UP_DISPATCH sets it back to true.
     */
    private boolean canDispatchKeyUp = true;
    
    /**
     * Tracks URLs whose decode mode was switched automatically, together with the user's own
     * decode setting. onPlay and onDestroy use it to write that setting back.
     */
    private final DecodeModeAutoChangeHelper mDecodeModeAutoChangeHelperHelper = new DecodeModeAutoChangeHelper();
    /**
     * Counts SMB open errors. onError asks it whether to retry without the native samba library,
     * and openSuccess reports each successful open to it.
     */
    private final SambaFallback sambaFallback = new SambaFallback();
    private final AliNetDiskPlayHelper aliNetDiskPlayHelper = new AliNetDiskPlayHelper();
    /**
     * Runs subtitle retries, info refreshes, the key-up unblock and several delayed Runnables.
     * onDestroy removes every pending message and callback on it.
     */
    private Handler handler = new PlayerActivityHandler(this);

    /**
     * Shortest entry point. It passes videoType -1, and through the next overloads videoId -1,
     * adjustForVideoId true and no extra bundle.
     */
    public static void launcher(Context context, String url, int routerType) {
        launcher(context, url, routerType, -1);
    }
    
    /**
     * Passes videoId -1 and adjustForVideoId true, so onStart may swap in a stored path for
     * videoType 3 or 4.
     */
    public static void launcher(Context context, String url, int routerType, int videoType) {
        launcher(context, url, routerType, videoType, -1, true);
    }
    
    /**
     * Passes a null extra bundle, so the file-name keys and the auth data are absent.
     */
    public static void launcher(Context context, String url, int routerType, int videoType, int videoId, boolean adjustForVideoId) {
        launcher(context, url, routerType, videoType, videoId, adjustForVideoId, null);
    }

    /**
     * Builds and starts the player Intent. A null context or blank url starts nothing. The url
     * becomes the Intent data. fileName, fileDirName and fileSavePath are copied out of extra as
     * top-level extras because onStart reads them there, and the whole bundle also travels as
     * "extra" for the auth and frequencyLimit keys read later.
     */
    public static void launcher(Context context, String url, int routerType, int videoType, int videoId, boolean adjustForVideoId, Bundle extra) {
        if (context == null || TextUtil.isBlank(url)) {
            return;
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no calling task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse(url));
        intent.putExtra("routerType", routerType);
        intent.putExtra("videoType", videoType);
        intent.putExtra("videoId", videoId);
        intent.putExtra("adjustForVideoId", adjustForVideoId);
        if (extra != null) {
            if (extra.containsKey("fileName")) {
                String fileName = extra.getString("fileName");
                intent.putExtra("fileName", fileName);
            }
            if (extra.containsKey("fileDirName")) {
                String fileDirName = extra.getString("fileDirName");
                intent.putExtra("fileDirName", fileDirName);
            }
            if (extra.containsKey("fileSavePath")) {
                String fileSavePath = extra.getString("fileSavePath");
                intent.putExtra("fileSavePath", fileSavePath);
            }
            intent.putExtra("extra", extra);
        }
        context.startActivity(intent);
    }
    
    /**
     * Only finds views, attaches listeners and registers receivers. The URL and playback are
     * handled in onStart, which runs again after recreate() from the permission result or from
     * onNewIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen();

        setContentView(R.layout.activity_player);
            
        playerView = findViewById(R.id.player_view);
        playerMenu = findViewById(R.id.player_menu);
        // The menu receives the same AliNetDiskPlayHelper instance that onStart initialises and
        // that PlayerView later uses, so all three see one shared state.
        playerMenu.setMultiDefinition(aliNetDiskPlayHelper);
        volumeView = findViewById(R.id.volume_view);
        subtitlePositionView = findViewById(R.id.subtitle_position_view);
        subtitleSizeView = findViewById(R.id.subtitle_size_view);
        videoSyncView = findViewById(R.id.video_sync_view);
        subtitleSyncView = findViewById(R.id.subtitle_sync_view);
        mediaListView = findViewById(R.id.media_list_view);
        movieListView = findViewById(R.id.movie_list_view);
        movieInfoView = findViewById(R.id.movie_info_view);
        movieInfoView2 = findViewById(R.id.movie_info_view2);
        operationTip = findViewById(R.id.operation_tip);
        
        // Listens for open success, completion, errors and play start. onDestroy removes the same
        // four listeners.
        playerView.addOpenSuccessListener(this);
        playerView.addOnCompletionListener(this);
        playerView.addOnErrorListener(this);
        playerView.addOnPlayListener(this);

        // The menu and both list overlays start hidden and are shown only by key handling.
        playerMenu.setVisibility(View.GONE);
        mediaListView.setVisibility(View.GONE);
        movieListView.setVisibility(View.GONE);

        playerMenu.setPlayerView(playerView);
        playerMenu.setOnMenuCheckedListener(this);
        mediaListView.setPlayerView(playerView);
        movieListView.setPlayerView(playerView);
    
        // Receives subtitle download results. On API 33 and above it is registered as not
        // exported, so only broadcasts sent from inside this app reach it.
        subtitleFileDownloadFinishReceiver = new SubtitleFileDownloadFinishReceiver(this);
        IntentFilter subtitleFileDownloadIntentFilter = new IntentFilter();
        subtitleFileDownloadIntentFilter.addAction("com.dalsaria.player.download.subtitle");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(subtitleFileDownloadFinishReceiver, subtitleFileDownloadIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(subtitleFileDownloadFinishReceiver, subtitleFileDownloadIntentFilter);
        }
    
        // Receives the large-screen mode and resume actions handled in LargeScreenReceiver. Both
        // receivers are unregistered in onDestroy, which needs these fields to be set.
        largeScreenReceiver = new LargeScreenReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalsaria.video.function");
        intentFilter.addAction("com.dalsaria.resume.action");
        registerReceiver(largeScreenReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // onStart calls this again after the first-launch default may change the decode mode.
        mDecodeModeAutoChangeHelperHelper.updateDecodeMode();
    }

    /**
     * 设置全屏
     */
    private void fullScreen() {
        // From API 19, sticky immersive flags hide the status and navigation bars and let them
        // reappear only briefly after a swipe. Older versions can only dim the bars with
        // low-profile mode.
        int apiVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        if (apiVersion >= Build.VERSION_CODES.KITKAT) {
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns true when both storage permissions are held, or when the API is below 23 and
     * permissions are granted at install. Otherwise it requests both with request code 0 and
     * returns false, so onStart skips all playback setup until onRequestPermissionsResult
     * recreates the activity.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    ||  PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Any entry that is not granted for request code 0 closes the player. Every other outcome
     * recreates the activity so onStart runs checkPermission again. An empty result array, as when
     * the request is interrupted, counts as no denial and so leads to a fresh request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasDeny = false;
        if (requestCode == 0) {
            for(int i = 0;i< permissions.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    hasDeny = true;
                    break;
                }
            }
        }
        if (hasDeny) {
            finish();
        } else {
            recreate();
        }
    }

    /**
     * Runs on every start, so the URL is resolved and play() is called again both after recreate
     * and when the activity returns from the background. Audio focus is requested at the end even
     * when the permission check fails.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (checkPermission()) {
            // Only on the first launch, a channel flag may switch the default decoder to
            // MediaPlayer and post the setting change. The operation tip then shows for 5000 ms,
            // while later launches hide it at once.
            if (PlayerSetting.isFistLaunch()) {
                PlayerSetting.setFirstLaunch(false);
                if (ChannelUtil.mediaPlayerFirst()) {
                    PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                    UpdateSettingEvent.postSetting();
                    mDecodeModeAutoChangeHelperHelper.updateDecodeMode();
                }
                operationTip.setVisibility(View.VISIBLE);
                operationTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (operationTip != null) {
                            operationTip.setVisibility(View.GONE);
                        }
                    }
                }, 5000);
            } else {
                operationTip.setVisibility(View.GONE);
            }

            Intent intent = getIntent();
            Uri uri = null;
            // The ralrerix_smb_path extra is used only in decode mode 0; in other modes the intent
            // data is played.
            if (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE
                        && intent.hasExtra("ralrerix_smb_path")
                        && !TextUtils.isEmpty(intent.getStringExtra("ralrerix_smb_path"))) {
                uri = Uri.parse(intent.getStringExtra("ralrerix_smb_path"));
            } else {
                uri = intent.getData();
            }
            // If init throws, the remaining fields keep their earlier values, playerMenu is not
            // initialised and videoMatchItemList may stay null. Playback setup still goes on
            // below.
            try {
                aliNetDiskPlayHelper.init(intent);
                videoType = intent.getIntExtra("videoType", -1);
                routerType = intent.getIntExtra("routerType", -1);
                videoId = intent.getIntExtra("videoId", -1);
                fileName = intent.getStringExtra("fileName");
                fileDirName = intent.getStringExtra("fileDirName");
                fileSavePath = intent.getStringExtra("fileSavePath");
                if(null != playerMenu){
                    playerMenu.initMenu(videoType, routerType);
                }
                videoMatchItemList = getVideoMatchItem(videoType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = null;
            if ( uri != null) {
                // Turns the Intent URI into a path or URL string. For videoType 3 and 4 the code
                // below may replace it or, when it is empty, fill it from the playlist.
                url = RalrerixMediaUtil.getFilePathByUri(this, uri);
                // For videoType 3 and 4 the playlist is rebuilt from the database. When
                // adjustForVideoId is true and routerType is not 100, a non-empty stored path for
                // videoId takes the place of the Intent URL.
                if(videoType == 3 || videoType == 4){
                    if(routerType != 100){
                        boolean adjustForVideoId = intent.getBooleanExtra("adjustForVideoId", false);
                        if(adjustForVideoId){
                            String playUrl = PlayerSetting.getVideoMatchTvItemPath(videoId);
                            if(!TextUtils.isEmpty(playUrl)){
                                url = playUrl;
                            }
                        }
                    }
                    if(null != videoMatchItemList){
                        videoMatchItemList.clear();
                    }else{
                        videoMatchItemList = new ArrayList<VideoMatchItem>();
                    }
                    List<VideoMatchItem> videoMatchItems = null;
                    if(videoType == 3){
                        videoMatchItems = VideoMatchHelper.getInstance().queryAllTvVideo();
                    }else if(videoType == 4){
                        videoMatchItems = VideoMatchHelper.getInstance().queryAllAnimeVideo();
                    }
                    if(null != videoMatchItems && videoMatchItems.size() > 1){
                        // Sorts by file name with empty names first; for example "", "b", "a"
                        // becomes "", "a", "b". Sorting and the file-existence pruning below run
                        // only when at least two items were returned.
                        Collections.sort(videoMatchItems, new Comparator<VideoMatchItem>() {
                            @Override
                            public int compare(VideoMatchItem o1, VideoMatchItem o2) {
                                boolean empty1 = TextUtils.isEmpty(o1.getFilename());
                                boolean empty2 = TextUtils.isEmpty(o2.getFilename());
                                if(empty1 || empty2){
                                    return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
                                }
                                return o1.getFilename().compareTo(o2.getFilename());
                            }
                        });

                        for (Iterator<VideoMatchItem> iterator = videoMatchItems.iterator(); iterator.hasNext(); ) {
                            VideoMatchItem videoMatchItem = iterator.next();
                            if (videoMatchItem != null && videoMatchItem.getFilePath() != null) {
                                //搜索视频匹配文件中不是smb地址的视频，如果不存在则删除
                                if(!videoMatchItem.getFilePath().startsWith("smb://")){
                                    File file = new File(videoMatchItem.getFilePath());
                                    if(!file.exists()){
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }

                    // Keeps, in sorted order, only the items whose match id equals videoId. If url
                    // is still empty, the first of them supplies the path to play. For example,
                    // every file matched to id 7 forms the list that onCompletion steps through.
                    if(null != videoMatchItems){
                        for(VideoMatchItem videoMatchItem : videoMatchItems){
                            if (videoMatchItem.getMatch() != null) {
                                if(videoMatchItem.getMatch().getId() == videoId) {
                                    if (TextUtil.isEmpty(url)) {
                                        url = videoMatchItem.getFilePath();
                                    }
                                    videoMatchItemList.add(videoMatchItem);
                                }
                            }
                        }
                    }

                }

                // PlayerView gets the helper on every route. For routerType 110 the URL is
                // replaced by the helper's play URL, but only when the resolved URL is non-empty
                // and the status is "finished". Otherwise a toast is shown and onStart returns
                // before playback and audio focus.
                playerView.setAliNetDiskPlayHelper(aliNetDiskPlayHelper);
                if(routerType == 110){
                    AliNetDiskPlayHelper.PlayInfo playInfo;
                    boolean startTrail = intent.getBooleanExtra("startTrial", false);
                    // A trial starts only when the Intent asks for it and trial info exists, using
                    // the trial duration scaled by 60 and the trial start time. Otherwise the
                    // direct play info is used.
                    if (startTrail && (playInfo = aliNetDiskPlayHelper.getTrailPlayInfo("onTrial")) != null) {
                        playerView.trialTimer(playInfo.vipFeature.getTrialDuration() * 60, playInfo.vipFeature.getTrialStartTime());
                    } else {
                        playInfo = aliNetDiskPlayHelper.getDirectPlayInfo();
                    }
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.show(this, getString(R.string.error_url_null));
                        return;
                    }
                    if (!TextUtils.equals("finished", playInfo.status)) {
                        ToastUtil.show(this, getString(R.string.error_is_transcoding));
                        return;
                    }
                    url = playInfo.url;
                    // The VIP tip is skipped when the Intent marks the launch as coming from the
                    // payment page.
                    if (!getIntent().getBooleanExtra("fromAliPayPage", false)) {
                        aliNetDiskPlayHelper.showVIPTipsViewIfNeed(this);
                    }
                }
                // url is null when the Intent carried no URI and no playlist path filled it in.
                if (url == null) {
                    ToastUtil.show(this, getString(R.string.error_url_null));
                } else if (playerView != null) {
                    playerView.setEnableBreakPoint(true);//记忆播放断点
                    // For routerType 108 to 112 with a non-empty fileName, the caller's names and
                    // save path are used as given. Every other case derives a display name from
                    // the URL.
                    if((routerType == 108 || routerType == 109 || routerType == 110 || routerType == 112 || routerType == 111) && playerView != null && !TextUtil.isEmpty(fileName)){
                        playerView.setFileName(fileName);
                        playerView.setFileDirtName(fileDirName);
                        playerView.setFileSavePath(fileSavePath);
                    }else{
                        File file = new File(url);
                        if (file.exists()) {
                            playerView.setFileName(file.getName());
                        } else {
                            try {
                                String[] segments = URLDecoder.decode(url, "UTF-8").split("/");
                                if (segments.length > 0) {
                                    playerView.setFileName(segments[segments.length - 1]);
                                } else {
                                    playerView.setFileName(url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                playerView.setFileName(url);
                            }
                        }
                    }
                    // Maps routerType to the protocol label given to PlayerView. Values not
                    // listed, such as 100 and 107, stay "file".
                    String protocol = "file";
                    if (routerType == 104) {
                        protocol = "ftp";
                    } else if (routerType == 105) {
                        protocol = "samba";
                    } else if (routerType == 106) {
                        protocol = "nfs";
                    } else if (routerType == 108) {
                        protocol = "baidu";
                    }else if(routerType == 109){
                        protocol = "tianyi";
                    }else if(routerType == 110){
                        protocol = "alinetdisk";
                    }else if(routerType == 111){
                        protocol = "webdav";
                    }else if(routerType == 112){
                        protocol = "115";
                    }
                    playerView.setProtocol(protocol);
                    // For 111 and 112 the "extra" bundle can add an Authorization header and turns
                    // on the frequencyLimit option with "1" for any non-empty value; these routes
                    // never call setOpenType. Otherwise 107 gets open type 2, an empty playlist
                    // gets 0 and a non-empty one gets 1.
                    if(routerType == 111 || routerType == 112) {
                        Bundle bundle = intent.getBundleExtra("extra");
                        if (bundle != null) {
                            String authorization = bundle.getString("auth");
                            if (!TextUtils.isEmpty(authorization)) {
                                playerView.setOption("headers", "Authorization: " + authorization);
                            }
                            //设置限制
                            String frequencyLimit = bundle.getString("frequencyLimit");
                            if (!TextUtils.isEmpty(frequencyLimit)) {
                                playerView.setOption("frequencyLimit", "1");
                            }
                        }
                    }
                    else if(routerType == 107){
                        playerView.setOpenType(2);
                    }else if(CollectionUtil.isEmpty(videoMatchItemList)){
                        playerView.setOpenType(0);
                    }else{
                        playerView.setOpenType(1);
                    }
                    try {
                        // A non-empty encryption_key sets the saved decode mode to hardware and
                        // passes the key to the player as an option. The mode is written through
                        // PlayerSetting, so it remains after this file ends.
                        encryptionKey = intent.getStringExtra("encryption_key");
                        if (!TextUtils.isEmpty(encryptionKey)) {
                            PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE);
                            playerView.setOption("decryption_key", encryptionKey);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // Network URLs turn reconnect on and interleaved reads off. The "http"
                        // prefix already matches "https".
                        if (url.startsWith("http")
                                || url.startsWith("https")
                                || url.startsWith("smb")) {
                            playerView.setOption("interleaved_read", "0");
                            playerView.setOption("reconnect", "1");
                        }
                    }
                    if (ChannelUtil.showDolbyDts() && DeviceUtil.isCPU9660()) {
                        playerView.setOption("skipDolbyDTS", "1");
                    }
                    playerView.setOption("app_channel", ChannelUtil.getChannel());
                    // Local files ending in 265, 264 or av1 are switched to MediaPlayer decoding
                    // and recorded with the helper under code 0, which onPlay and onDestroy later
                    // check through hasAutoChanged. This runs after the encryption-key step, so
                    // for such a file MediaPlayer is the mode left set.
                    if (FileUtils.isLocal(Uri.parse(url)) && (url.endsWith("265") || url.endsWith("264") || url.endsWith("av1"))) {
                        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                        mDecodeModeAutoChangeHelperHelper.putAutoChangeUrl(url, 0);
                    }
                    // Playback starts here. 8000 ms later an ordered broadcast is sent only to the
                    // system UI package. Because the Runnable is posted on handler, onDestroy
                    // cancels it if the player closes first.
                    playerView.play(url, false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //启动ai提帧
                            Intent intent = new Intent("com.dalsaria.aiboost.window");
                            intent.setPackage("com.android.systemui");
                            sendOrderedBroadcast(intent, null);
                        }
                    }, 8000);
                }
                 
            }
        }

        // Focus is requested on every start with no listener and given up in onStop, so focus
        // changes caused by other apps are never reported to this screen.
        if (audioManager != null) {
            //注册音频焦点
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
    
    /**
     * When DeviceUtil.isCPUHaQu() is true and the activity was paused, playback restarts through
     * replay without saving a breakpoint first. Otherwise it resumes with pause(false) and sends
     * the large-screen broadcast. hasPause is cleared afterwards, so only the first resume after a
     * pause takes the replay path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AlpsManager.getInstance().onResume(this);
        if (playerView != null) {
            if(DeviceUtil.isCPUHaQu() && hasPause){
                playerView.saveBreakPoint(false);
                playerView.replay();
            }else{
                playerView.pause(false);
                playerView.sendLargeScreenBroadcast(false, false);
            }
            playerView.onResume();
        }
        hasPause = false;
    }
    
    /**
     * Pauses playback and sends the large-screen broadcast with true as its first argument, the
     * opposite of onResume. AlpsManager is told about both transitions.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AlpsManager.getInstance().onPause(this);
        if (playerView != null) {
            playerView.pause(true);
            playerView.sendLargeScreenBroadcast(true, false);
        }
        hasPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
    
    /**
     * Pending handler work is removed first, so delayed replays, subtitle retries, info refreshes
     * and the system UI broadcast cannot run on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (playerView != null) {
            playerView.removeAllViews();
            playerView.removeOpenSuccessListener(this);
            playerView.removeOnCompletionListener(this);
            playerView.removeOnErrorListener(this);
            playerView.removeOnPlayListener(this);
            // If the current URL's decode mode was switched automatically, the user's own setting
            // is written back so the switch does not carry over to the next player session.
            if (!TextUtils.isEmpty(playerView.getUrl()) && mDecodeModeAutoChangeHelperHelper.hasAutoChanged(playerView.getUrl())) {
                PlayerSetting.setDecodeMode(mDecodeModeAutoChangeHelperHelper.getCurrentUserSetting());
            }
        }
        if (mediaListView != null) {
            mediaListView.removePlayerView();
        }
        
        if (movieListView != null) {
            movieListView.removePlayerView();
        }

        if (playerMenu != null) {
            playerMenu.removePlayerView();
            playerMenu.setOnMenuCheckedListener(null);
        }
        if(null != subtitleFileDownloadFinishReceiver){
            unregisterReceiver(subtitleFileDownloadFinishReceiver);
        }
        if(null != largeScreenReceiver){
            unregisterReceiver(largeScreenReceiver);
        }

        mDecodeModeAutoChangeHelperHelper.destroy();
        aliNetDiskPlayHelper.destroy();

    }
    
    /**
     * A new Intent reuses this instance: the Intent is stored and the activity recreated, so
     * onStart resolves the new URL from scratch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recreate();
    }
    
    /**
     * Only the listed keys reach normal dispatch and so onKeyDown and onKeyUp. Every other key is
     * returned as unhandled without reaching this activity's key methods.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ESCAPE:

            case KeyEvent.KEYCODE_BACK:
                return super.dispatchKeyEvent(event);
        }
        return false;
    }
    
    /**
     * Disc-menu navigation gets the first claim on every key-down. When PlayerView takes a key,
     * key-ups are ignored for 300 ms, and each new consumed press restarts that window by
     * replacing the pending message.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerView != null && playerView.dispatchBlurayKeyEvent(event, false)) {
            canDispatchKeyUp = false;
            if (handler != null) {
                handler.removeMessages(MSG_KEY_UP_DISPATCH);
                handler.sendEmptyMessageDelayed(MSG_KEY_UP_DISPATCH, 300);
            }
            return true;
        }
        switch (keyCode) {
            //返回
            case KeyEvent.KEYCODE_BACK:
            // Back and Escape close at most one overlay per press, checked top-down: menu, volume,
            // video sync, subtitle position, size and sync, the two lists, then the two info
            // views. Closing movieInfoView2 also stops its refresh messages.
            case KeyEvent.KEYCODE_ESCAPE: {
                //关闭弹窗或退出
                if (playerMenu != null && playerMenu.isShowing()) {
                    playerMenu.dismiss();
                } else if (volumeView != null && volumeView.isShowing()) {
                    volumeView.dismiss();
                } else if (videoSyncView != null && videoSyncView.isShowing()) {
                    videoSyncView.dismiss();
                } else if (subtitlePositionView != null && subtitlePositionView.isShowing()) {
                    subtitlePositionView.dismiss();
                } else if (subtitleSizeView != null && subtitleSizeView.isShowing()) {
                    subtitleSizeView.dismiss();
                } else if (subtitleSyncView != null && subtitleSyncView.isShowing()) {
                    subtitleSyncView.dismiss();
                } else if (mediaListView != null && mediaListView.isShowing()) {
                    mediaListView.dismiss();
                } else if (movieListView != null && movieListView.isShowing()) {
                    movieListView.dismiss();
                } else if (movieInfoView2 != null && movieInfoView2.isShowing()) {
                    movieInfoView2.dismiss();
                    handler.removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                }else if (movieInfoView != null && movieInfoView.isShowing()) {
                    movieInfoView.dismiss();
                } else {
                    // With nothing open, the first press shows the exit tip and stores its time,
                    // and a press less than 3000 ms later exits. Presses at 10.0 s and 12.5 s
                    // exit, while 10.0 s and 13.5 s only show the tip again and restart the
                    // window.
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - firstClickBackTime < 3000) {
                        exit();
                    } else {
                        firstClickBackTime = nowTime;
                        ToastUtil.show(this, getResources().getString(R.string.tip_exit));
                    }
                }
                return true;
            }
            // Menu closes every open overlay, not only the top one, and then shows the menu if it
            // is hidden. A menu that is already showing stays open.
            case KeyEvent.KEYCODE_MENU: {
                //关闭弹窗并显示菜单
                if (volumeView != null && volumeView.isShowing()) {
                    volumeView.dismiss();
                }
                if (videoSyncView != null && videoSyncView.isShowing()) {
                    videoSyncView.dismiss();
                }
                if (subtitlePositionView != null && subtitlePositionView.isShowing()) {
                    subtitlePositionView.dismiss();
                }
                if (subtitleSizeView != null && subtitleSizeView.isShowing()) {
                    subtitleSizeView.dismiss();
                }
                if (subtitleSyncView != null && subtitleSyncView.isShowing()) {
                    subtitleSyncView.dismiss();
                }
                if (mediaListView != null && mediaListView.isShowing()) {
                    mediaListView.dismiss();
                }
                if (movieListView != null && movieListView.isShowing()) {
                    movieListView.dismiss();
                }
                if (movieInfoView2 != null && movieInfoView2.isShowing()) {
                    movieInfoView2.dismiss();
                    handler.removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                }
                if (movieInfoView != null && movieInfoView.isShowing()) {
                    movieInfoView.dismiss();
                }
                if(null != playerMenu && !playerMenu.isShowing()){
                    playerMenu.show();
                }
                return true;
            }
            // While the menu is open, left and right key-downs do nothing here, because the menu
            // switches lists on key-up. The media list is closed first; with the movie list open
            // the key moves its selection, otherwise it seeks backward.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (playerMenu != null && playerMenu.isShowing()) {
                    return true;
                }
                if (mediaListView != null && mediaListView.isShowing()) {
                    mediaListView.dismiss();
                }
                if (movieListView != null && movieListView.isShowing()) {
                    movieListView.changeSelectedIndex(false);
                } else {
                    if (playerView != null) {
                        // The first key-down of a run stores startSeekTime. Auto-repeat key-downs
                        // more than 1000 ms later ask for a long-press seek: with a hold starting
                        // at 0 ms, repeats at 400 and 900 ms are normal steps and the one at 1100
                        // ms is long. onKeyUp ends the run through stopSeek.
                        boolean longPress = false;
                        if (!playerView.isStartSeeking()) {
                            startSeekTime = System.currentTimeMillis();
                        } else {
                            if (System.currentTimeMillis() - startSeekTime > 1000) {
                                longPress = true;
                            }
                        }
                        playerView.startSeek(false, longPress);
                    }
                }
                return true;
            }
            // Works like the left key but seeks forward and moves the movie list selection the
            // other way.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (playerMenu != null && playerMenu.isShowing()) {
                    return true;
                }
                if (mediaListView != null && mediaListView.isShowing()) {
                    mediaListView.dismiss();
                }
                if (movieListView != null && movieListView.isShowing()) {
                    movieListView.changeSelectedIndex(true);
                } else {
                    if (playerView != null) {
                        boolean longPress = false;
                        if (!playerView.isStartSeeking()) {
                            startSeekTime = System.currentTimeMillis();
                        } else {
                            if (System.currentTimeMillis() - startSeekTime > 1000) {
                                longPress = true;
                            }
                        }
                        playerView.startSeek(true, longPress);
                    }
                }
                return true;
            }
            // Up raises the value of the first visible adjuster in the order volume, video sync,
            // subtitle position, size and sync. With none of them open, it moves the menu or media
            // list selection instead.
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (volumeView != null && volumeView.isShowing()) {
                    if (playerView != null) {
                        volumeView.setProgress(volumeView.getProgress() + 1);
                        // The percentage is read back from the view after the step and uses
                        // integer division: progress 8 of max 15 gives 53. It is both applied to
                        // the player and saved.
                        int progress = volumeView.getProgress() * 100 / volumeView.getMax();
                        playerView.setVolume(progress);
                        PlayerSetting.setVolume(progress);
                    }
                } else if (videoSyncView != null && videoSyncView.isShowing()) {
                    if (playerView != null) {
                        // Sync views step by 100 per press and are applied but not saved to
                        // PlayerSetting. Subtitle position (step 5) and size (step 1) are saved.
                        videoSyncView.setProgress(videoSyncView.getProgress() + 100);
                        int progress = videoSyncView.getProgress();
                        playerView.setVideoDelay(progress);
                    }
                } else if (subtitlePositionView != null && subtitlePositionView.isShowing()) {
                    if (playerView != null) {
                        subtitlePositionView.setProgress(subtitlePositionView.getProgress() + 5);
                        int progress = subtitlePositionView.getProgress();
                        playerView.setSubtitlePosition(progress);
                        PlayerSetting.setSubtitlePosition(progress);
                    }
                } else if (subtitleSizeView != null && subtitleSizeView.isShowing()) {
                    if (playerView != null) {
                        subtitleSizeView.setProgress(subtitleSizeView.getProgress() + 1);
                        int progress = subtitleSizeView.getProgress();
                        playerView.setSubtitleSize(progress);
                        PlayerSetting.setSubtitleSize(progress);
                    }
                } else if (subtitleSyncView != null && subtitleSyncView.isShowing()) {
                    if (playerView != null) {
                        subtitleSyncView.setProgress(subtitleSyncView.getProgress() + 100);
                        int progress = subtitleSyncView.getProgress();
                        playerView.setSubtitleDelay(progress);
                    }
                } else if (playerMenu != null && playerMenu.isShowing()) {
                    playerMenu.changeSelectedItem(false);
                } else if (mediaListView != null && mediaListView.isShowing()) {
                    mediaListView.changeSelectedIndex(false);
                }
                return true;
            }
            // Down mirrors Up for the adjusters and the menu. With neither open it hides the
            // operation bar and opens the playlist view: movieListView for videoType 1,
            // mediaListView otherwise. If movieInfoView2 is showing, the key goes to the default
            // handler instead.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (volumeView != null && volumeView.isShowing()) {
                    if (playerView != null) {
                        volumeView.setProgress(volumeView.getProgress() - 1);
                        int progress = volumeView.getProgress() * 100 / volumeView.getMax();
                        playerView.setVolume(progress);
                        PlayerSetting.setVolume(progress);
                    }
                } else if (videoSyncView != null && videoSyncView.isShowing()) {
                    if (playerView != null) {
                        videoSyncView.setProgress(videoSyncView.getProgress() - 100);
                        int progress = videoSyncView.getProgress();
                        playerView.setVideoDelay(progress);
                    }
                } else if (subtitlePositionView != null && subtitlePositionView.isShowing()) {
                    if (playerView != null) {
                        subtitlePositionView.setProgress(subtitlePositionView.getProgress() - 5);
                        int progress = subtitlePositionView.getProgress();
                        playerView.setSubtitlePosition(progress);
                        PlayerSetting.setSubtitlePosition(progress);
                    }
                } else if (subtitleSizeView != null && subtitleSizeView.isShowing()) {
                    if (playerView != null) {
                        subtitleSizeView.setProgress(subtitleSizeView.getProgress() - 1);
                        int progress = subtitleSizeView.getProgress();
                        playerView.setSubtitleSize(progress);
                        PlayerSetting.setSubtitleSize(progress);
                    }
                } else if (subtitleSyncView != null && subtitleSyncView.isShowing()) {
                    if (playerView != null) {
                        subtitleSyncView.setProgress(subtitleSyncView.getProgress() - 100);
                        int progress = subtitleSyncView.getProgress();
                        playerView.setSubtitleDelay(progress);
                    }
                } else if (playerMenu != null && playerMenu.isShowing()) {
                    playerMenu.changeSelectedItem(true);
                } else {
                    if (movieInfoView2 != null && movieInfoView2.isShowing()) {
                        return super.onKeyDown(keyCode, event);
                    }else if (movieInfoView != null && movieInfoView.isShowing()) {
                        movieInfoView.dismiss();
                    }
                    if (videoType == 1) {
                        if (movieListView != null && !movieListView.isShowing()) {
                            if (playerView != null) {
                                playerView.showOperationBar(false);
                            }
                            // For routerType 100 a local list holding only the entry whose path
                            // equals the playing URL is shown, or an empty list if none matches,
                            // and the field stays untouched. routerType 105 passes null. Other
                            // routes drop entries under /storage whose file is gone from the field
                            // itself, so onCompletion skips them too.
                            if (routerType == 100) {
                                List<VideoMatchItem> videoMatchItemList = new ArrayList<>();
                                if(null != this.videoMatchItemList && this.videoMatchItemList.size() > 0){
                                    for(VideoMatchItem videoMatchItem : this.videoMatchItemList){
                                        if(null != videoMatchItem.getFilePath()){
                                            if(videoMatchItem.getFilePath().equals(playerView.getUrl())){
                                                videoMatchItemList.add(videoMatchItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                                movieListView.show(videoMatchItemList);
                            } else if (routerType == 105) {
                                movieListView.show(null);
                            } else {
                                if(!CollectionUtil.isEmpty(videoMatchItemList)) {
                                    for (Iterator<VideoMatchItem> iterator = videoMatchItemList.iterator(); iterator.hasNext(); ) {
                                        VideoMatchItem videoMatchItem = iterator.next();
                                        if (videoMatchItem != null && !TextUtils.isEmpty(videoMatchItem.getFilePath())) {
                                            if (videoMatchItem.getFilePath().startsWith("/storage")) {
                                                File file = new File(videoMatchItem.getFilePath());
                                                if (!file.exists()) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                movieListView.show(videoMatchItemList);
                            }
                        }
                    } else {
                        // Same choice for mediaListView, except that 105 calls show() with no list
                        // and other routes pass the field without the /storage check. Another Down
                        // while the list is open moves its selection down.
                        if (mediaListView != null && !mediaListView.isShowing()) {
                            if (playerView != null) {
                                playerView.showOperationBar(false);
                            }
                            if (routerType == 100) {
                                List<VideoMatchItem> videoMatchItemList = new ArrayList<>();
                                if(null != this.videoMatchItemList && this.videoMatchItemList.size() > 0){
                                    for(VideoMatchItem videoMatchItem : this.videoMatchItemList){
                                        if(null != videoMatchItem.getFilePath()){
                                            if(videoMatchItem.getFilePath().equals(playerView.getUrl())){
                                                videoMatchItemList.add(videoMatchItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                                mediaListView.show(videoMatchItemList);
                            } else if (routerType == 105) {
                                mediaListView.show();
                            } else {
                                mediaListView.show(videoMatchItemList);
                            }
                        } else if (mediaListView != null && mediaListView.isShowing()) {
                            mediaListView.changeSelectedIndex(true);
                        }
                    }
                }
                return true;
            }

            // The key-down only starts timing and, with the movie list open, asks it to check the
            // selected file. The click action itself happens in onKeyUp.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (clickCenterTime == 0) {
                    clickCenterTime = System.currentTimeMillis();
                }
                
                if (movieListView != null && movieListView.isShowing()) {
                    movieListView.onStartFileCheck();
                }
                return true;
            }
        }
        // Every key that reaches this point is consumed, even when no case matched.
        return true;
    }
    
    /**
     * Cleanup is wrapped in a Runnable because in disc-navigation mode release finishes later: a
     * long toast and the loading view show, and the cleanup runs from release's callback.
     * Otherwise the views are cleared and the cleanup runs at once. The bluray listener is
     * unregistered immediately in both cases.
     */
    public void exit() {
        Runnable runnable = () -> {
            playerView.doBeforeExit(false);
            if (playerMenu != null) {
                playerMenu.release();
            }
            // Breakpoints are saved into the match records and a record update is posted before
            // leaving. If onBackPressed throws, finish is tried as a fallback.
            updateMatchItemBean();
            UpdateRecordEvent.postUpdateRecord();
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    finish();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
        if (playerView.isInNaviMode()) {
            ToastUtil.show(this, getString(R.string.bluray_exiting), Toast.LENGTH_LONG);
            playerView.showLoading(true);
            playerView.release(() -> {
                ToastUtil.cancel();
                runnable.run();
            });
        } else {
            playerView.removeAllViews();
            runnable.run();
        }
        RalrerixMediaUtil.unregisterProcessBlurayListener();
    }

    /**
     * Key-ups are swallowed while PlayerView is in a disc menu or during the 300 ms window after a
     * disc-menu key-down.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (playerView != null && playerView.isInMenu()) {
            return true;
        }
        if (!canDispatchKeyUp) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // A release less than 1000 ms after the first key-down is a click: it confirms the
                // menu or list choice, sets videoId from the movie list, or toggles pause. A
                // longer hold closes all overlays and, for one specific Build.MANUFACTURER value,
                // opens the menu. Down at 0 ms and up at 700 ms toggles pause; up at 1500 ms
                // closes the overlays.
                if ((System.currentTimeMillis() - clickCenterTime < 1000)) {
                    if (playerMenu != null && playerMenu.isShowing()) {
                        playerMenu.onMenuChecked();
                    } else if (mediaListView != null && mediaListView.isShowing()) {
                        mediaListView.onFileChecked();
                    } else if (movieListView != null && movieListView.isShowing()) {
                        videoId = movieListView.onFileChecked();
                    } else {
                        //操作暂停
                        if (playerView != null) {
                            playerView.pause(!playerView.isPaused());
                            playerView.showOperationBar(true);
                        }
                    }
                } else {
                    if (volumeView != null && volumeView.isShowing()) {
                        volumeView.dismiss();
                    }
                    if (videoSyncView != null && videoSyncView.isShowing()) {
                        videoSyncView.dismiss();
                    }
                    if (subtitlePositionView != null && subtitlePositionView.isShowing()) {
                        subtitlePositionView.dismiss();
                    }
                    if (subtitleSizeView != null && subtitleSizeView.isShowing()) {
                        subtitleSizeView.dismiss();
                    }
                    if (subtitleSyncView != null && subtitleSyncView.isShowing()) {
                        subtitleSyncView.dismiss();
                    }
                    if (mediaListView != null && mediaListView.isShowing()) {
                        mediaListView.dismiss();
                    }
                    if (movieListView != null && movieListView.isShowing()) {
                        movieListView.dismiss();
                    }
                    if (movieInfoView2 != null && movieInfoView2.isShowing()) {
                        movieInfoView2.dismiss();
                        handler.removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                    }
                    if (movieInfoView != null && movieInfoView.isShowing()) {
                        movieInfoView.dismiss();
                    }
                    if (playerMenu != null && !playerMenu.isShowing() && "Sony".equals(Build.MANUFACTURER)) {
                        playerMenu.show();
                    }
                }
                clickCenterTime = 0;
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                if (playerView != null) {
                    playerView.pause(!playerView.isPaused());
                }
                return true;
            }
            // With the menu open, left and right switch between menu lists on key-up. With either
            // list open nothing happens. Otherwise the seek run started in onKeyDown ends.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (playerMenu != null && playerMenu.isShowing()) {
                    playerMenu.changeSelectedMenuList(true);
                } else if ((playerMenu != null && playerMenu.isShowing())
                        || (mediaListView != null && mediaListView.isShowing())
                        || (movieListView != null && movieListView.isShowing())) {

                } else {
                    playerView.stopSeek();
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (playerMenu != null && playerMenu.isShowing()) {
                    playerMenu.changeSelectedMenuList(false);
                } else if ((playerMenu != null && playerMenu.isShowing())
                        || (mediaListView != null && mediaListView.isShowing())
                        || (movieListView != null && movieListView.isShowing())) {
                } else {
                    playerView.stopSeek();
                }
                return true;
            }
        }
        return true;
    }

    /**
     * After a successful open the menu is refreshed for the opened URL and sambaFallback is told
     * of the success. For routerType 110 the helper also receives the file and directory names.
     */
    @Override
    public void openSuccess() {
        if(playerMenu != null && playerView != null) {
            playerMenu.update(playerView.getUrl());
        }
        sambaFallback.onSuccess();
        if (routerType == 110) {
            aliNetDiskPlayHelper.openSuccess();
            aliNetDiskPlayHelper.setFileName(fileName);
            aliNetDiskPlayHelper.setFileDirtName(fileDirName);
        }
    }

    /**
     * Match records are saved first. Then the next step is chosen: single mode closes, repeat-one
     * replays, and routes 104 to 106, 108 and 110 to 112 broadcast the file name and play mode
     * before closing. Route 105 also releases the player before its broadcast. Only the remaining
     * routes go on to the playlist step below.
     */
    @Override
    public void onCompletion() {
        if (playerView != null) {
            updateMatchItemBean();
            UpdateRecordEvent.postUpdateRecord();
            playerView.setEnableBreakPoint(false);// 播放结束后清除断点
            String url = null;
            if (PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_SINGLE) {
                playerView.removeAllViews();
                finish();
                return;
            } else if(PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_REPEAT_SINGLES){
                playerView.replay();
                return;
            } else if(routerType == 108){
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.baidu");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }else if(routerType == 105){
                playerView.release(null);
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.samba");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }else if(routerType == 104){
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.ftp");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }else if(routerType == 106){
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.nfs");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }else if(routerType == 110){
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.alinetdisk");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }else if(routerType == 111){
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.webdav");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }else if(routerType == 112){
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.playfinish.oneonefivenetdisk");
                intent.putExtra("fileName", playerView.getFileName());
                intent.putExtra("playMode", PlayerSetting.getPlayMode());
                sendBroadcast(intent);
                finish();
                return;
            }
            // Finds the playing file by path and takes the entry after it. At the end of the list,
            // repeat-folder wraps to the first item and every other mode leaves url null, which
            // closes the player. With 3 items and item 1 playing, item 2 is next; with item 2
            // playing under repeat-folder, item 0 is next. indexOf returns the first equal item,
            // so a duplicate path resolves to its first position.
            if (videoMatchItemList != null && videoMatchItemList.size() > 0) {
                for (VideoMatchItem videoMatchItem : videoMatchItemList) {
                    if (videoMatchItem != null && playerView.getUrl() != null && playerView.getUrl().equals(videoMatchItem.getFilePath())) {
                        if (videoMatchItemList.indexOf(videoMatchItem) != videoMatchItemList.size() - 1) {
                            url = videoMatchItemList.get(videoMatchItemList.indexOf(videoMatchItem) + 1).getFilePath();
                            break;
                        } else if (PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                            url = videoMatchItemList.get(0).getFilePath();
                            break;
                        } else if (PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_ORDER) {
                            break;
                        }
                    }
                }
            } else {
                // With no match list, the next file comes from RalrerixMediaUtil based on the current
                // URL.
                url = RalrerixMediaUtil.getNextMediaFile(playerView.getUrl());
            }
            // An empty next URL ends the activity. Otherwise the display name becomes the last
            // path segment of the parsed URL before playback starts.
            if (TextUtils.isEmpty(url)) {
                playerView.removeAllViews();
                finish();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    playerView.setFileName(uri.getLastPathSegment());
                }
                playerView.play(url, false);
            }
        }
    }

    /**
     * Once playback starts, a URL not marked as auto-changed gets the user's own decode setting
     * written back. A switch made for an earlier file therefore ends when a normal file plays.
     */
    @Override
    public void onPlay() {
        if (playerView != null && !TextUtils.isEmpty(playerView.getUrl()) && !mDecodeModeAutoChangeHelperHelper.hasAutoChanged(playerView.getUrl())) {
            PlayerSetting.setDecodeMode(mDecodeModeAutoChangeHelperHelper.getCurrentUserSetting());
        }
    }

    @Override
    public void onError(int errorCode, int extra) {
        //SMB 地址打开失败
        if (errorCode == -1001
                && playerView != null
                && !TextUtil.isEmpty(playerView.getUrl())
                && playerView.getUrl().startsWith("smb://")
                ) {
            // The SMB error count is logged only while the native samba library is in use, and it
            // is read before onError raises it. Both branches log the URL as an "smb_error" event
            // and return.
            Map<String, String> mobClickEventInfo = new HashMap<>();
            if (RalrerixMediaUtil.shouldUseNaiveSambaLib()) {
                mobClickEventInfo.put("smbErrorCount", sambaFallback.getErrorCount() + "");
                sambaFallback.onError();
                if (sambaFallback.shouldFallback()) {
                    // The fallback turns off the native samba library and tries again after 1000
                    // ms. If the intent carried ralrerix_smb_path, the intent's data string is played
                    // rather than the ralrerix_smb_path URL that onStart may have chosen.
                    playerView.setUseSambaNativeLib(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PlayerActivity.this.getIntent() != null
                                    && PlayerActivity.this.getIntent().hasExtra("ralrerix_smb_path")
                                    && !TextUtils.isEmpty(PlayerActivity.this.getIntent().getStringExtra("ralrerix_smb_path"))) {
                                playerView.play(PlayerActivity.this.getIntent().getDataString(), false);
                            } else {
                                playerView.replay();
                            }
                        }
                    }, 1000);
                } else {
                    ToastUtil.show(this, getString(R.string.error_network_failed));
                }
            } else {
                ToastUtil.show(this, getString(R.string.error_network_failed));
            }
            mobClickEventInfo.put("smbUrl", playerView.getUrl());
            DataAnalyzeHelper.onMobClickEvent(this, "smb_error", mobClickEventInfo);
            return;
        } else if (errorCode == -1003) {
            ToastUtil.show(this, getString(R.string.error_audio_decode));
            return;
        } else if (errorCode == -1004) {
            ToastUtil.show(this, getString(R.string.error_video_decode));
            return;
        } else if (errorCode == -1001 && routerType == 110) {
            aliNetDiskPlayHelper.openFailed();
            if (aliNetDiskPlayHelper.shouldRetry()) {
                playerView.showLoading(true);
                // Retries the open after 6000 ms while the loading view shows. The retry is
                // skipped if the activity is finishing by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        playerView.replay();
                    }
                }, 6000);
                return;
            }
        }

        // When the channel prefers MediaPlayer, a MediaPlayer failure switches to hardware
        // decoding after 2500 ms and records the URL with code 0. Otherwise a hardware failure
        // switches to MediaPlayer. Every other path, including those that only show the failure
        // toast, records the URL with code 2.
        if (ChannelUtil.mediaPlayerFirst()) {
            if(PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
                ToastUtil.show(this, "系统解码失败, 已为您切换硬件解码");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE);
                        playerView.replay();
                    }
                }, 2500);
                mDecodeModeAutoChangeHelperHelper.putAutoChangeUrl(playerView.getUrl(), 0);
                return;
            } else {
                ToastUtil.show(this, getResources().getString(R.string.error_play_failed2));
            }
        } else {
            if (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE) {
                ToastUtil.show(this, "硬件解码失败, 已为您切换系统解码");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                        playerView.replay();
                    }
                }, 2500);
            } else {
                ToastUtil.show(this, getResources().getString(R.string.error_play_failed2));
            }
        }
        mDecodeModeAutoChangeHelperHelper.putAutoChangeUrl(playerView.getUrl(), 2);
    }
    
    /**
     * Each menu id opens its adjuster, preset from the saved setting or the player's current
     * value, so the arrow keys in onKeyDown start from the real state.
     */
    @Override
    public void onMenuChecked(int checkedMenuId) {
        if (checkedMenuId == PlayerMenu.MENU_ID_AUDIO_VOLUME) {
            if (volumeView != null) {
                // Converts the saved percentage to the view's scale with rounding, the inverse of
                // the key-press formula: volume 53 with max 15 gives (795 + 50) / 100 = 8.
                volumeView.setProgress((PlayerSetting.getVolume() * volumeView.getMax() + 50) / 100);
                volumeView.show();
            }
        } else if (checkedMenuId == PlayerMenu.MENU_ID_AUDIO_SYNC) {
            // The audio sync adjuster is refused with a toast while MediaPlayer decoding is
            // active.
            if (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
                ToastUtil.show(this, getString(R.string.error_mediaplayer_not_support));
                return;
            }
            if (videoSyncView != null) {
                if (playerView != null) {
                    videoSyncView.setProgress((int) playerView.getVideoDelay());
                }
                videoSyncView.show();
            }
        } else if(checkedMenuId == PlayerMenu.MENU_ID_SUBTITLE_POSITION){
            if (subtitlePositionView != null) {
                subtitlePositionView.setProgress(PlayerSetting.getSubtitlePosition());
                subtitlePositionView.show();
            }
        }else if(checkedMenuId == PlayerMenu.MENU_ID_SUBTITLE_SIZE){
            if (subtitleSizeView != null) {
                subtitleSizeView.setProgress(PlayerSetting.getSubtitleSize());
                subtitleSizeView.show();
            }
        }else if(checkedMenuId == PlayerMenu.MENU_ID_SUBTITLE_DELAY){
            if (subtitleSyncView != null) {
                if (playerView != null) {
                    subtitleSyncView.setProgress((int) playerView.getSubtitleDelay());
                }
                subtitleSyncView.show();
            }
        }else if (checkedMenuId == PlayerMenu.MENU_ID_MOVIE_INFO) {
            // Starts the info refresh loop at once. Removing pending messages first keeps a single
            // loop running when the menu item is chosen again.
            if (playerView != null) {
                handler.removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                handler.sendEmptyMessage(MSG_LOAD_UPDATE_MEDIA_INFO);
            }
        }
    }
    
    /**
     * Loads subtitles from a directory only if subtitles are enabled and no external subtitle is
     * already showing. While the player has no file name yet, it reposts itself every 1000 ms with
     * the same dir until a name is set or subtitles are turned off.
     */
    private void loadSubtitleFileDir(String dir) {
        if (playerView != null && (PlayerSetting.isSubtitleEnable())) {
            //文件名未就绪时稍后重试
            if (TextUtil.isEmpty(playerView.getFileName())){
                if(handler!=null){
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_LOAD_SUBTITLE_DIR,dir),1000);
                }
                return;
            }
            if (playerView.isShowingExternalSubtitle()) {
                return;
            }
            playerView.loadSubtitleDir(dir);
        }
    }

    /**
     * Loads a single subtitle file, and does so only while subtitles are enabled.
     */
    private void loadSubtitleFile(String path) {
        if (playerView != null && (PlayerSetting.isSubtitleEnable())) {
            playerView.loadSubtitle(path, false);
        }
    }
    
    private void updateMatchItemBean() {
        VideoMatchItem matchItem = null;
        if (videoMatchItemList == null || videoMatchItemList.size() == 0) {
            List<VideoLibItem> all = VideoMatchHelper.getInstance().queryAllVideos();
            if(CollectionUtil.isEmpty(all)){
                return;
            }
            for(VideoLibItem item:all){
                if(item != null && item.getMatchList() != null) {
                    Iterator<VideoMatchItem> iterator = item.getMatchList().iterator();
                    while (iterator.hasNext()) {
                        VideoMatchItem videoMatchItem = iterator.next();
                        if (videoMatchItem != null && videoMatchItem.getFilePath() != null && videoMatchItem.getFilePath().equals(playerView.getUrl())) {
                            Map<String, Integer> playHistories = PlayerSetting.getPlayHistory();
                            if(playHistories != null) {
                                if (playHistories.containsKey(videoMatchItem.getFilePath())) {
                                    videoMatchItem.setBreakPoint(playHistories.get(videoMatchItem.getFilePath()));
                                    if (playerView != null && playerView.getUrl() != null && playerView.getUrl().startsWith("smb://")) {
                                        if (playerView.getMediaInfo() != null) {
                                            videoMatchItem.setDuration(playerView.getMediaInfo().duration);
                                            videoMatchItem.setAudioCodecName(playerView.getMediaInfo().audioCodecName);
                                            videoMatchItem.setVideoCodecName(playerView.getMediaInfo().videoCodecName);
                                            videoMatchItem.setFps(playerView.getMediaInfo().fps);
                                            videoMatchItem.setHeight(playerView.getMediaInfo().videoHeight);
                                        }
                                        VideoMatchHelper.getInstance().insertOrUpdate(videoMatchItem);
                                    }
                                }
                            }
                            PlayerSetting.addVideoMatchItem(playerView.getUrl(), videoMatchItem);
                            return;
                        }
                    }
                }
            }
            return;
        } else {
            // With a playlist, every entry up to and including the playing one gets its breakpoint
            // refreshed from play history. Entries with no history are skipped, so a playing file
            // with no history is never added at the end.
            Map<String, Integer> playHistories = PlayerSetting.getPlayHistory();
            if(playHistories == null){
                return;
            }
            for (VideoMatchItem videoMatchItem : videoMatchItemList) {
                if (!playHistories.containsKey(videoMatchItem.getFilePath())) {
                    continue;
                }
                videoMatchItem.setBreakPoint(playHistories.get(videoMatchItem.getFilePath()));
                PlayerSetting.updateVideoMatchItem(videoMatchItem.getFilePath(), videoMatchItem);
                if(playerView != null && playerView.getUrl() != null && playerView.getUrl().startsWith("smb://")
                        && playerView.getUrl().equals(videoMatchItem.getFilePath())){
                    if(playerView.getMediaInfo() != null) {
                        videoMatchItem.setDuration(playerView.getMediaInfo().duration);
                        videoMatchItem.setAudioCodecName(playerView.getMediaInfo().audioCodecName);
                        videoMatchItem.setVideoCodecName(playerView.getMediaInfo().videoCodecName);
                        videoMatchItem.setFps(playerView.getMediaInfo().fps);
                        videoMatchItem.setHeight(playerView.getMediaInfo().videoHeight);
                    }
                    VideoMatchHelper.getInstance().insertOrUpdate(videoMatchItem);
                }
                if (playerView != null && playerView.getUrl() != null && playerView.getUrl().equals(videoMatchItem.getFilePath())) {
                    matchItem = videoMatchItem;
                    break;
                }
            }
            if(matchItem != null){
                PlayerSetting.addVideoMatchItem(matchItem.getFilePath(), matchItem);
            }
        }
    }

    /**
     * videoType 1 and 0 query the database. Any other type gets a new empty list, which onStart
     * refills for types 3 and 4.
     */
    private List<VideoMatchItem> getVideoMatchItem(int videoType){
        List<VideoMatchItem> videoMatchItems = null;
        switch (videoType){
            case 1:
                videoMatchItems = VideoMatchHelper.getInstance().queryAllFilmVideo();
                break;
            case 0:
                videoMatchItems = VideoMatchHelper.getInstance().queryAllOtherVideo();
                break;
            default:
                videoMatchItems = new ArrayList<>();
        }
        return videoMatchItems;
    }

    /**
     * 9679/9681 机型在 surface 销毁且窗口失去焦点时退出播放
     */
    @Override
    public void onSurfaceDestroy() {
        if((DeviceUtil.isCPU9679() || DeviceUtil.isCPU9681()) && !hasWindowFocus()){
            exit();
        }
    }

    /**
     * Reaches the activity only through a weak reference, so the registered receiver does not keep
     * it alive. A non-empty subtitleFileName loads dir + "/" + name; otherwise the whole dir is
     * scanned.
     */
    public static class SubtitleFileDownloadFinishReceiver extends BroadcastReceiver {
        private WeakReference<PlayerActivity> playerActivityWeakReference;

        public SubtitleFileDownloadFinishReceiver(PlayerActivity playerActivity){
            this.playerActivityWeakReference = new WeakReference<PlayerActivity>(playerActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerActivity playerActivity = playerActivityWeakReference.get();
            if(playerActivity != null){
                final String dir = intent.getStringExtra("subtitleFileDir");
                final String fileName = intent.getStringExtra("subtitleFileName");
                if(!TextUtil.isEmpty(fileName)){
                    playerActivity.loadSubtitleFile(dir + "/" + fileName);
                }else{
                    playerActivity.loadSubtitleFileDir(dir);
                }
            }
        }
    }

    /**
     * The resume action re-sends the large-screen broadcast with false, true. The "model" values
     * full_screen and exit_full_screen are passed to PlayerView, and any other value is ignored.
     * The weak reference is read again for each access.
     */
    public static class LargeScreenReceiver extends BroadcastReceiver {
        private WeakReference<PlayerActivity> playerActivityWeakReference;

        public LargeScreenReceiver(PlayerActivity playerActivity){
            this.playerActivityWeakReference = new WeakReference<PlayerActivity>(playerActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dalsaria.resume.action".equals(action)) {
                if (playerActivityWeakReference.get() != null && playerActivityWeakReference.get().playerView != null) {
                    playerActivityWeakReference.get().playerView.sendLargeScreenBroadcast(false, true);
                }
                return;
            }
            String extra = intent.getStringExtra("model");
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            switch (extra) {
                case "full_screen":
                    if (playerActivityWeakReference.get() != null && playerActivityWeakReference.get().playerView != null) {
                        playerActivityWeakReference.get().playerView.notifyLargeScreen(true);
                    }
                    break;
                case "exit_full_screen":
                    if (playerActivityWeakReference.get() != null && playerActivityWeakReference.get().playerView != null) {
                        playerActivityWeakReference.get().playerView.notifyLargeScreen(false);
                    }
                    break;
            }
        }
    }

    /**
     * Static handler with a weak activity reference, so queued messages do not keep a closed
     * activity alive. Any exception in handleMessage is printed and dropped.
     */
    static class PlayerActivityHandler extends Handler{

        private WeakReference<PlayerActivity> playerActivityWeakReference;

        private PlayerActivityHandler(PlayerActivity playerActivity){
            this.playerActivityWeakReference = new WeakReference<PlayerActivity>(playerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            try{
                if(playerActivityWeakReference == null){
                    return;
                }
                PlayerActivity playerActivity = playerActivityWeakReference.get();
                if(playerActivity == null){
                    return;
                }
                switch (msg.what){
                    case MSG_LOAD_SUBTITLE_DIR:
                        String dir = (String) msg.obj;
                        playerActivity.loadSubtitleFileDir(dir);
                        break;
                    // Refreshes the info view every 600 ms. The next message is queued first, and
                    // the loop stops when the media info is null or a view is missing. Closing
                    // movieInfoView2 elsewhere removes the message to end the loop.
                    case MSG_LOAD_UPDATE_MEDIA_INFO:
                        removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                        sendEmptyMessageDelayed(MSG_LOAD_UPDATE_MEDIA_INFO, 600);
                        if (playerActivity.playerView != null && playerActivity.movieInfoView2 != null) {
                            RalrerixMedia.MediaInfo mediaInfo = playerActivity.playerView.getMediaInfo2();
                            playerActivity.movieInfoView2.showMediaInfo(mediaInfo);
                            if(mediaInfo == null){
                                removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                            }
                        } else {
                            removeMessages(MSG_LOAD_UPDATE_MEDIA_INFO);
                        }
                        break;
                    // Ends the 300 ms key-up block started in onKeyDown.
                    case MSG_KEY_UP_DISPATCH:
                        playerActivity.canDispatchKeyUp = true;
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
