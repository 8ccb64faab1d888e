/*
 * Backs a cloud-drive folder screen: it lists the files under a path, resolves a playable stream
 * URL for a file, downloads a file into a local directory, and loads or saves the file sort mode
 * kept in preferences. Each network request reads the current user from BaiduUserHelper, runs the
 * call through RxCompat.subscribeOnDb, and usually hops back with observableOnMain before handing
 * results to a weakly held viewer. Every subscription registers its Disposable through
 * attachDisposable on the base presenter. currentFilePath is written by requestBaiduFiles and read
 * by requestRefreshAccessToken to repeat the listing after a token refresh. sortItemList is built
 * by requestFileSortData and then mutated by requestChangeSortMode, so sort data must be loaded
 * before the mode is changed.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder;

import android.content.Intent;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduDownloadInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFilesData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUser;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.stream.BaiduPlayStreamData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 百度文件Presenter
 */
public class BaiduFilePresenter extends RxBasePresenter implements BaiduFileContract.IBaiduFolderPresenter {
    /**
     * Last path passed to requestBaiduFiles. After a successful token refresh the listing is
     * reissued for this path, including a refresh that started from a play-stream request.
     */
    private String currentFilePath;

    /**
     * Held weakly so the presenter does not keep the screen alive. Every callback dereferences it
     * with get() at the moment it runs.
     */
    private WeakReference<BaiduFileContract.IBaiduFolderViewer> viewer;

    private PrefsHelper prefsHelper;
    /**
     * Four sort options built by getSortModeItemLists. requestSaveSortDataSync changes their
     * selected flags in place and hands back this same list.
     */
    private List<SettingItem> sortItemList;

    /**
     * The passed viewer must implement IBaiduFolderViewer, or the cast throws here.
     */
    public BaiduFilePresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((BaiduFileContract.IBaiduFolderViewer) viewer);
        this.prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public void requestBaiduFiles(String filePath) {
        // Stored before any checks, so a later token refresh retries this path even if this
        // request returns early.
        currentFilePath = filePath;
        BaiduUserHelper baiduUserHelper = BaiduUserHelper.getInstance();
        BaiduUser baiduUser = baiduUserHelper.getCurrentBaiduUser();
        // With no current user nothing happens at all, and the viewer gets no callback.
        if (baiduUser != null) {
            final String accessToken = baiduUser.getAccessToken();
            // A user without a token gets the list-failed toast and no network call.
            if (TextUtil.isEmpty(accessToken)) {
                viewer.get().showToast(ResUtil.getString(R.string.baidu_file_get_list_failed));
                return;
            }
            Observable.just(accessToken)
                    .compose(RxCompat.<String>subscribeOnDb())
                    .flatMap(new Function<String, ObservableSource<BaiduFilesData>>() {
                        @Override
                        public ObservableSource<BaiduFilesData> apply(String s) throws Exception {
                            // The token is captured from the enclosing method, so the emitted
                            // value s is not used.
                            return VideoPosterApplication.instance.userComponent.providerBaiduNetInteractor().getBaiduFiles(accessToken, filePath);
                        }
                    })
                    .compose(RxCompat.<BaiduFilesData>observableOnMain())
                    .subscribe(new RxCompatObserver<BaiduFilesData>() {
                        @Override
                        public void onSubscribeCompat(Disposable d) {
                            attachDisposable(d);
                        }

                        @Override
                        public void onNextCompat(BaiduFilesData baiduFilesData) {
                            // A null response is ignored without any viewer callback.
                            if (baiduFilesData != null) {
                                int errno = baiduFilesData.getErrno();
                                if (errno == 0) {
                                    // errno 0 with an empty or missing list is reported through
                                    // onRequestFilesNull, not as an empty list.
                                    if (CollectionUtil.isEmpty(baiduFilesData.getList())) {
                                        viewer.get().onRequestFilesNull();
                                        return;
                                    }
                                    // Each entry is wrapped in a BaiduFileInfoVm, one to one,
                                    // keeping the server's order.
                                    List<BaiduFileInfoVm> baiduFileInfoVms = new ArrayList<>();
                                    for (BaiduFileInfo baiduFileInfo : baiduFilesData.getList()) {
                                        baiduFileInfoVms.add(new BaiduFileInfoVm(baiduFileInfo));
                                    }
                                    viewer.get().onRequestBaiduFiles(baiduFileInfoVms);
                                } else if (-6 == errno) {
                                    requestRefreshAccessToken();
                                }
                            }
                        }

                        @Override
                        public void onErrorCompat(RxCompatException ece) {
                            super.onErrorCompat(ece);
                            ece.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void requestBaiduPlayStream(final String filePath) {
        BaiduUserHelper baiduUserHelper = BaiduUserHelper.getInstance();
        BaiduUser baiduUser = baiduUserHelper.getCurrentBaiduUser();
        // As with the listing, no user means no dialog and no request. This method does not check
        // for an empty access token first.
        if (baiduUser != null) {
            // The dialog is opened once a user is found. Only the pipeline below closes it.
            viewer.get().showSpecialLoadingDialog(true);
            final String accessToken = baiduUser.getAccessToken();
            String refreshToken = baiduUser.getRefreshToken();
            Observable.just(accessToken)
                    .compose(RxCompat.<String>subscribeOnDb())
                    .flatMap(new Function<String, ObservableSource<BaiduPlayStreamData>>() {
                        @Override
                        public ObservableSource<BaiduPlayStreamData> apply(String s) throws Exception {
                            return VideoPosterApplication.instance.userComponent.providerBaiduNetInteractor().getBaiduPlayStream(accessToken, filePath);
                        }
                    })
                    .compose(RxCompat.<BaiduPlayStreamData>observableOnMain())
                    .compose(RxCompat.<BaiduPlayStreamData>doOnNextOrError(() -> {
                        // This step runs on the main thread because it comes after
                        // observableOnMain.
                        viewer.get().cancelSpecialLoadingDialog();
                    }))
                    .subscribe(new RxCompatObserver<BaiduPlayStreamData>() {
                        @Override
                        public void onSubscribeCompat(Disposable d) {
                            attachDisposable(d);
                        }

                        @Override
                        public void onNextCompat(BaiduPlayStreamData baiduPlayStreamData) {
                            // A null response only closes the dialog. There is no toast and no
                            // error record.
                            if (baiduPlayStreamData != null) {
                                if (!TextUtil.isEmpty(baiduPlayStreamData.getVideoUrl())) {
                                    String videoUrl = baiduPlayStreamData.getVideoUrl();
                                    viewer.get().onRequestBaiduPlayStream(videoUrl);
                                } else {
                                    //发送Alps埋点
                                    int errno = baiduPlayStreamData.getErrno();
                                    // For errno -6 the user sees the get-file-error toast and a
                                    // token refresh starts. On success that refresh reloads the
                                    // file list rather than retrying this stream. This case
                                    // returns before the error record below, so it is never
                                    // recorded.
                                    if (-6 == errno) {
                                        //弹出获取文件失败提示并刷新Access Token
                                        viewer.get().showToast(ResUtil.getString(R.string.baidu_get_file_error));
                                        requestRefreshAccessToken();
                                        return;
                                    }
                                    // Every failure other than -6 is recorded together with the
                                    // file path. An empty URL with errno 0 is also recorded, with
                                    // the code "0".
                                    AlpsHelper.recordPlayStreamError(filePath, String.valueOf(errno));
                                }
                            }
                        }

                        @Override
                        public void onErrorCompat(RxCompatException ece) {
                            super.onErrorCompat(ece);
                            ece.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 请求排序数据
     */
    @Override
    public void requestFileSortData() {
        // defer postpones the preference read and list building until subscription, so they run on
        // the scheduler chosen by subscribeOnDb.
        Observable.defer(new Callable<ObservableSource<List<SettingItem>>>() {
            @Override
            public ObservableSource<List<SettingItem>> call() throws Exception {
                //获取排序模式，未设置时默认为10
                int sortModeType = prefsHelper.getInt("PREFS_BAIDU_FILE_SORT_TYPE_INT");
                // A stored 0 counts as "never set". The default 10 is written back and committed,
                // so later reads, including getSecondarySortMode, agree on it.
                if (sortModeType == 0) {
                    prefsHelper.putInt("PREFS_BAIDU_FILE_SORT_TYPE_INT", 10).commit();
                    sortModeType = 10;
                }
                // Assigning the field here is what lets requestChangeSortMode update the same
                // items later.
                sortItemList = getSortModeItemLists(sortModeType);
                return Observable.just(sortItemList);
            }
        })
                .compose(RxCompat.<List<SettingItem>>subscribeOnDb())
                .compose(RxCompat.<List<SettingItem>>observableOnMain())
                .subscribe(new RxCompatObserver<List<SettingItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<SettingItem> settingItems) {
                        viewer.get().onRequestFileSortData(settingItems);
                    }
                });
    }

    /**
     * 更改排序模式
     */
    @Override
    public void requestChangeSortMode(final int sortMode) {
        // requestSaveSortDataSync runs inside defer on the subscribeOnDb scheduler. It needs
        // sortItemList from requestFileSortData; if that has not run, the loop hits a null list
        // and the stream ends in error instead of reaching onNextCompat. The returned list is
        // mapped to true, so the viewer is only told that a change happened.
        Observable.defer(() -> Observable.just(requestSaveSortDataSync(sortMode)))
                .compose(RxCompat.<List<SettingItem>>subscribeOnDb())
                .map(settingItems -> true)
                .compose(RxCompat.<Boolean>observableOnMain())
                .subscribe(new RxCompatObserver<Boolean>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(Boolean aBoolean) {
                        viewer.get().onRequestChangeSortMode();
                    }
                });
    }

    /**
     * 刷新Access Token
     */
    public void requestRefreshAccessToken() {
        // Called from both the listing and play-stream paths when errno is -6.
        BaiduUserHelper baiduUserHelper = BaiduUserHelper.getInstance();
        //获取当前的百度信息
        BaiduUser baiduUser = baiduUserHelper.getCurrentBaiduUser();
        if (baiduUser != null) {
            String refreshToken = baiduUser.getRefreshToken();
            long userId = baiduUser.getUserId();
            // The user id is sent as a decimal string together with the refresh token.
            VideoPosterApplication.instance.userComponent.providerBaiduNetInteractor().refreshBaiduLoginData(refreshToken, String.valueOf(userId))
                    .doOnNext(new Consumer<BaiduUser>() {
                        @Override
                        public void accept(BaiduUser baiduUser) throws Exception {
                            // The stored user is replaced in doOnNext, before the switch to the
                            // main thread. This way the repeated listing below already sees the
                            // new access token.
                            if (baiduUser != null) {
                                //刷新百度用户信息
                                BaiduUserHelper.getInstance().refreshBaiduUserInfo(baiduUser);
                            }
                        }
                    })
                    .compose(RxCompat.<BaiduUser>observableOnMain())
                    .subscribe(new RxCompatObserver<BaiduUser>() {
                        @Override
                        public void onSubscribeCompat(Disposable d) {
                            attachDisposable(d);
                        }

                        @Override
                        public void onNextCompat(BaiduUser baiduUser) {
                            // A null user from the refresh leaves the listing as it was, with no
                            // retry.
                            if (baiduUser != null) {
                                //刷新Access Token后再请求
                                requestBaiduFiles(currentFilePath);
                            }
                        }

                        @Override
                        public void onErrorCompat(RxCompatException ece) {
                            super.onErrorCompat(ece);
                            ece.printStackTrace();
                            ece.getMessage();
                        }
                    });
        }
    }

    /**
     * 下载文件
     *
     * @param matchesPlayingVideo 字幕文件名是否包含正在播放的视频名
     */
    @Override
    public void downloadBaiduFile(long fsId, final String dirPath, final boolean matchesPlayingVideo) {
        // The same early exits as the listing apply: no user means nothing happens, and an empty
        // token shows the list-failed toast.
        BaiduUserHelper baiduUserHelper = BaiduUserHelper.getInstance();
        BaiduUser baiduUser = baiduUserHelper.getCurrentBaiduUser();
        if (baiduUser != null) {
            final String accessToken = baiduUser.getAccessToken();
            if (TextUtil.isEmpty(accessToken)) {
                viewer.get().showToast(ResUtil.getString(R.string.baidu_file_get_list_failed));
                return;
            }
            // No observableOnMain step is composed here. The blocking HTTP copy, the one-second
            // sleep and the broadcast in onNextCompat therefore run on the thread that delivers
            // the download info.
            Observable.just(accessToken)
                    .compose(RxCompat.<String>subscribeOnDb())
                    .flatMap(new Function<String, ObservableSource<BaiduDownloadInfo[]>>() {
                        @Override  //根据fsid获取下载地址
                        public ObservableSource<BaiduDownloadInfo[]> apply(String s) throws Exception {
                            return VideoPosterApplication.instance.userComponent.providerBaiduNetInteractor().getBaiduDownloadLink(accessToken, fsId);

                        }
                    })
                    .subscribe(new RxCompatObserver<BaiduDownloadInfo[]>() {
                        @Override
                        public void onSubscribeCompat(Disposable d) {
                            attachDisposable(d);
                        }

                        @Override
                        public void onNextCompat(BaiduDownloadInfo[] baiduDownloadInfos) {
                            try {
                                // Only the first download entry is used. A null or empty array, or
                                // a null first entry, ends the request without feedback.
                                if (baiduDownloadInfos != null && baiduDownloadInfos.length > 0 && baiduDownloadInfos[0] != null) {
                                    BaiduDownloadInfo downloadInfo = baiduDownloadInfos[0];
                                    String downloadUrl = downloadInfo.dlink;
                                    if (!TextUtil.isEmpty(downloadUrl)) {
                                        // The server-supplied file name is resolved against
                                        // dirPath and then checked with isInsideDir before
                                        // anything is written.
                                        File targetFile = new File(dirPath, downloadInfo.filename);
                                        // A name that resolves outside dirPath, for example
                                        // "../a.srt", makes this return silently with no file
                                        // written.
                                        if (!isInsideDir(dirPath, targetFile)) {
                                            return;
                                        }
                                        // The access token is appended as an extra query
                                        // parameter, which assumes dlink already has a query
                                        // string.
                                        URL url = new URL(downloadUrl + "&access_token=" + accessToken);
                                        //获取连接
                                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                        conn.setRequestMethod("GET");
                                        conn.setConnectTimeout(10*1000);
                                        conn.setReadTimeout(10*1000);
                                        conn.setRequestProperty("User-Agent", "pan.baidu.com");
                                        // Redirects are followed by hand in the loop below, so
                                        // each hop is a fresh connection with its own timeouts.
                                        conn.setInstanceFollowRedirects(false);
                                        conn.connect();
                                        int code = conn.getResponseCode();
                                        int runCount = 0;
                                        //百度云盘的downloadurl会302，然后到Location的下载位置链接
                                        while (code == HttpURLConnection.HTTP_MOVED_TEMP && runCount < 10) {
                                            // At most 10 temporary redirects (302) are followed. A
                                            // chain that still answers 302 after that reaches
                                            // getInputStream with the last connection.
                                            String location = conn.getHeaderField("Location");
                                            conn.disconnect();
                                            conn = (HttpURLConnection) new URL(location).openConnection();
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(10 * 1000);
                                            conn.setReadTimeout(10 * 1000);
                                            conn.setInstanceFollowRedirects(false);
                                            conn.connect();
                                            code = conn.getResponseCode();
                                            runCount++;
                                        }
                                        //读取数据
                                        InputStream in = conn.getInputStream();
                                        // Kept outside the try so finally can tell whether the
                                        // file was ever opened.
                                        FileOutputStream out = null;
                                        // Copies the body in 1024-byte chunks. A read or write
                                        // error is printed and passed on, and the streams and the
                                        // connection are still closed in the finally block.
                                        try {
                                            //写入文件
                                            out = new FileOutputStream(targetFile);
                                            byte[] buf = new byte[1024];
                                            int len = 0;
                                            while ((len = in.read(buf)) != -1) {
                                                out.write(buf, 0, len);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            throw e;
                                        } finally {
                                            in.close();
                                            if (out != null) {
                                                out.close();
                                            }
                                            conn.disconnect();
                                        }

                                        // Only a subtitle that matches the video now playing
                                        // triggers the broadcast. The sleep delays it by one
                                        // second after the file has been closed.
                                        if (matchesPlayingVideo) {
                                            //延时1秒后再发送广播
                                            Thread.sleep(1000);
                                            /*
                                             *  此处发送字幕准备完毕广播
                                             */
                                            Intent intent = new Intent();
                                            // The broadcast carries two extras, the subtitle
                                            // directory from RalrerixMediaUtil and the downloaded
                                            // file name. The file was written to dirPath, so this
                                            // only lines up when dirPath is that same directory.
                                            intent.setAction("com.dalsaria.player.download.subtitle");
                                            intent.putExtra("subtitleFileDir", RalrerixMediaUtil.getSubtitleDir(VideoPosterApplication.instance));
                                            intent.putExtra("subtitleFileName", downloadInfo.filename);
                                            VideoPosterApplication.instance.sendBroadcast(intent);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                // Any failure, including the error rethrown by the copy block, an
                                // interrupted sleep or a bad URL, is printed here. It never
                                // reaches onErrorCompat or the viewer.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorCompat(RxCompatException ece) {
                            super.onErrorCompat(ece);
                            ece.printStackTrace();
                        }
                    });
        }

    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     */
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        String base = new File(dirPath, ".").getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops sibling prefixes from matching. With base "/data/subs", the
        // target "/data/subs2/a.srt" fails because it does not start with "/data/subs/". The
        // directory itself also fails, because its canonical path lacks the trailing separator.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * 获取二级排序模式
     */
    public int getSecondarySortMode() {
        // Uses the same default of 10 for a stored 0 as requestFileSortData, but writes nothing
        // back.
        int sortModeType = prefsHelper.getInt("PREFS_BAIDU_FILE_SORT_TYPE_INT");
        if (sortModeType == 0) {
            sortModeType = 10;
        }

        return sortModeType;
    }

    /**
     * Builds four options in a fixed order: 12 and 13 with the time titles, then 10 and 11 with
     * the name titles. All use pid 3 and type 1. Only the item whose id equals sortModeType is
     * selected, so a stored value outside 10 to 13 leaves none selected.
     */
    private List<SettingItem> getSortModeItemLists(int sortModeType) {
        List<SettingItem> items = new ArrayList<>();
        SettingItem item = new SettingItem();
        item.setId(12);
        item.setTitle(ResUtil.getString(R.string.time_sort_positive));
        item.setPid(3);
        item.setType(1);
        // For example, with sortModeType 13 this first item stays unselected and the second one is
        // selected.
        if (sortModeType == item.getId()) {
            item.setSelected(true);
        }
        items.add(item);

        item = new SettingItem();
        item.setId(13);
        item.setTitle(ResUtil.getString(R.string.time_sort_negative));
        item.setPid(3);
        item.setType(1);
        if (sortModeType == item.getId()) {
            item.setSelected(true);
        }
        items.add(item);

        item = new SettingItem();
        item.setId(10);
        item.setTitle(ResUtil.getString(R.string.name_sort_positive));
        item.setPid(3);
        item.setType(1);
        if (sortModeType == item.getId()) {
            item.setSelected(true);
        }
        items.add(item);

        item = new SettingItem();
        item.setId(11);
        item.setTitle(ResUtil.getString(R.string.name_sort_negative));
        item.setPid(3);
        item.setType(1);
        if (sortModeType == item.getId()) {
            item.setSelected(true);
        }
        items.add(item);
        return items;
    }

    /**
     * 同步请求：保存排序数据
     */
    private List<SettingItem> requestSaveSortDataSync(int itemId) {
        // Exactly one item ends up selected when itemId is one of the four ids. Any other id
        // clears all of them but is still saved.
        for (SettingItem item : sortItemList) {
            // Type 2 items would keep their selection, but getSortModeItemLists only creates type
            // 1 items, so all four are updated.
            if (item.getType() != 2) {
                if (item.getId() == itemId) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
        // Committed on the calling thread, so the new mode is stored before the viewer is told
        // about the change.
        prefsHelper.putInt("PREFS_BAIDU_FILE_SORT_TYPE_INT", itemId).commit();

        return sortItemList;
    }
}
