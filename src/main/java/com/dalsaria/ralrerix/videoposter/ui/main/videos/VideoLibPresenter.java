/*
 * Imports videos from local paths and shared folders into the library and keeps the library screen
 * in step with the result. A scan turns each found file into a VideoMatchItem. One of three routes
 * then fills in metadata: server-side matching over a ScraperConnection, reading .nfo files, or
 * filing the items as they are when secret mode is on. Server matching sends the list in chunks,
 * takes further results by match id, polls again after three minutes without news, and asks again
 * every three seconds after a failed request; each batch of results passes through addSanNum,
 * which raises the success count and records matched paths. shareScanComplete ends an active
 * import by publishing the count, reloading the library rows, posting the finish event and closing
 * the connection and handlers. The local library view is built from play records plus stored
 * videos whose files still exist or are SMB paths.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibListData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoSubMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingManager;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.vm.VideoLibRowVm;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.BaseTags;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.EpisodeTags;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.LocalImages;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.MovieTags;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.NfoParser;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ShowTags;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.network.ScraperConnection;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.FinishImportVideoEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ImportIngVideoEvent;
import com.dalsaria.ralrerix.videoposter.util.PinYinUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.VideoFilesUtil;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the video library screen; most work runs on Rx schedulers and comes back to the
 * main thread. Each subscription is registered through attachDisposable, except the samba scan
 * subscription and the report subscription. Import state lives in fields shared by the scan,
 * matching, timeout and retry paths, and the two methods that change or read it together,
 * addSanNum and shareScanComplete, are synchronized on this presenter.
 */
public class VideoLibPresenter extends RxBasePresenter implements VideoLibContract.IVideoLibPresenter {

    private static final String TAG = "VideoLibPresenter";

    /**
     * The view is held weakly so the presenter does not keep it alive; code that checks get() for
     * null simply skips view updates once the view is gone.
     */
    private WeakReference<VideoLibContract.IVideoLibViewer> viewer;
    /**
     * Set when requestScanVideoData subscribes; cancelScanDisposable disposes it, so starting a
     * new local scan stops the file collection of the previous one.
     */
    private Disposable scanDisposable;
    /**
     * Single-thread executor created lazily by shareScan and matchShare; shareScanComplete shuts
     * it down and nulls it, so the next import builds a fresh one.
     */
    private ExecutorService executor;
    /**
     * True from the start of requestScanVideoData or shareScan until shareScanComplete clears it.
     * While false, addSanNum ignores results and shareScanComplete only reloads the library, so
     * stray callbacks arriving after an import ends cannot finish it a second time or change its
     * count.
     */
    private boolean mIsNetImport;

    public VideoLibPresenter(Viewer viewer) {
        // The cast means a viewer that does not implement IVideoLibViewer fails here with a
        // ClassCastException, not later.
        this.viewer = new WeakReference<>((VideoLibContract.IVideoLibViewer) viewer);
    }

    /**
     * Null means no live connection: closeConnection nulls it, and the error handlers read null as
     * the signal to end the import, not to ask again.
     */
    private ScraperConnection scraperConnection;

    /**
     * Set only by onConnectionClose and cleared at the start of each requestVideoMatchData.
     * increaseSubmit and TimeoutRunnable copy it before their request; a true copy makes that
     * request the last one, ending the import when it completes or fails.
     */
    private volatile boolean hasReceiveEofMessage = false;

    /**
     * Number of matched items with a non-empty file path in the current import, raised in
     * addSanNum and compared with scraperNum to decide completion. It is reset by
     * requestVideoMatchData and requestNFOVideoData, but not by shareScan or
     * requestOtherVideoData.
     */
    private volatile int mSuccessCount;

    /**
     * File paths already matched in the current import. reportMatchResult uses it to send only the
     * unmatched entries, and TimeoutRunnable uses it to drop results that were already counted.
     */
    private Set<String> mCurrentMatchScraperPath = new HashSet<>();

    //异步分步获取时，总共分了几步
    private volatile int mFirstStepSplitCount = 0;

    /**
     * Starts server matching: info is a JSON array of VideoMatchItems, scanFileType is passed to
     * each query, and scraperNum is the item count the import aims for. It resets the import
     * counters, shows loading, reads the global config from prefs and opens a new scraper
     * connection whose listener does the rest. Each early return leaves the loading state and
     * mIsNetImport as they were, because shareScanComplete is not called on those paths.
     */
    @Override
    public void requestVideoMatchData(String info, int scanFileType, int scraperNum) {


        mSuccessCount = 0;

        mFirstStepSplitCount = 0;

        // A new set replaces the old one; scraperNum is only its capacity hint, and a negative
        // value would make HashSet throw IllegalArgumentException.
        mCurrentMatchScraperPath = new HashSet<>(scraperNum);

        if (viewer.get() != null) {
            viewer.get().onRequestPageLoading();
            // Posts a progress of 0 out of scraperNum; this happens only while the view is still
            // present.
            ImportIngVideoEvent.postUpdate(0, scraperNum);
        }
        PrefsHelper helper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        if (helper == null) {
            RalrerixPlayerLog.e(TAG, "no pref");
            return;
        }
        String globalConfJson = helper.getString("PREFS_CORE_GLOBAL");
        if (TextUtils.isEmpty(globalConfJson)) {
            RalrerixPlayerLog.e(TAG, "no global config");
            return;
        }

        // Gson returns null for an empty or literal-null document, which the next check turns into
        // an early return; malformed JSON would throw instead.
        GlobalConfigEntity globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(globalConfJson, GlobalConfigEntity.class);
        if (globalConfigEntity == null) {
            RalrerixPlayerLog.e(TAG, "no global config entity");
            return;
        }

        // Server time in seconds: the saved server timestamp plus the seconds elapsed since it was
        // saved, measured with elapsedRealtime. For example, a saved timestamp of 1000 stored when
        // elapsedRealtime was 50000 ms, read now at 80000 ms, gives 1000 + 30000 / 1000 = 1030. A
        // saved timestamp of 0 falls back to the device clock in seconds.
        long timestamp = globalConfigEntity.getTimestamp() == 0 ?
                System.currentTimeMillis() / 1000 : (globalConfigEntity.getTimestamp() + ((SystemClock.elapsedRealtime() - globalConfigEntity.getSaveTimestamp()) / 1000));

        // Cleared before the new connection opens, so the new session starts as not closed.
        hasReceiveEofMessage = false;

        // The previous connection is closed before it is replaced, so this presenter keeps at most
        // one connection open.
        if (scraperConnection != null) {
            scraperConnection.closeConnection();
        }

        scraperConnection = new ScraperConnection();

        // The listener's callbacks drive the session: onGetWsid starts the first step,
        // onGetMatchID starts each incremental step, onFailed ends the import, and
        // onConnectionClose marks the session as closed.
        scraperConnection.openConnection(timestamp, globalConfigEntity.getWs(), new ScraperConnection.ConnectionListener() {

            /**
             * 第一步异步返回有几个
             */
            private final AtomicInteger completeFirstStepNum = new AtomicInteger(0);

            /**
             * 异步刮削失败的次数
             */
            private final AtomicInteger errorCount = new AtomicInteger(0);


            // Once the server assigns a session id, this arms the three-minute timeout, splits
            // info into chunks and submits each chunk with an 80 ms pause between them. If info
            // does not parse as a JSON array, the whole string is submitted once as a fallback
            // request.
            @Override
            public void onGetWsid(String wsid) {

                // Armed before anything is submitted, so even if every submission stalls,
                // TimeoutRunnable polls after three minutes.
                sendTimeoutTask(info, scanFileType, scraperNum);

                try {

                    JSONArray jsonArray = new JSONArray(info);

                    List<JSONArray> list = new ArrayList<>();

                    // Large imports use bigger chunks, which means fewer requests: 1000 or more
                    // items give chunks of 300, anything less gives chunks of 100.
                    final int MAX_SIZE = scraperNum >= 1000 ? 300 : 100;

                    final int size = jsonArray.length();

                    // Ceiling division. For 250 items with MAX_SIZE 100 this is (250 + 99) / 100 =
                    // 3, giving the ranges 0–99, 100–199 and 200–249; an empty array gives 0
                    // chunks, so nothing is submitted and only the armed timeout task runs.
                    final int count = (size + MAX_SIZE - 1) / MAX_SIZE;

                    for (int i = 0; i < count; i++) {

                        JSONArray childArray = new JSONArray();
                        final int startIndex = i * MAX_SIZE;
                        int endIndex = startIndex + MAX_SIZE;
                        // Only the last chunk can come out shorter than MAX_SIZE.
                        endIndex = Math.min(endIndex, size);
                        for (int k = startIndex; k < endIndex; k++) {
                            childArray.put(jsonArray.opt(k));
                        }
                        list.add(childArray);
                    }

                    // Stored before any chunk is submitted, so onCompleteCompat compares against
                    // the final number of chunks.
                    mFirstStepSplitCount = list.size();

                    RalrerixPlayerLog.d(TAG, "split sub num: " + mFirstStepSplitCount + " total: " + scraperNum);

                    for (JSONArray chunk : list) {
                        setupSubmit(wsid, chunk.toString(), false);
                        // Sleeping blocks the thread this callback runs on. An
                        // InterruptedException here lands in the catch below, which then submits
                        // the whole info as a fallback even if some chunks were already sent.
                        Thread.sleep(80);
                    }

                } catch (Exception e) {
                    RalrerixPlayerLog.e(TAG, "invalid info json: " + e.getMessage());
                    // The fallback request carries the full info; when it fails it is not asked
                    // again and the import ends. On completion its counter reaches 1, which is at
                    // least mFirstStepSplitCount when no chunks were built, so the report still
                    // runs.
                    setupSubmit(wsid, info, true);
                }
            }


            /**
             * 发送结果
             * @param wsid 连接id
             * @param fallback true表示失败上报
             */
            private void setupSubmit(final String wsid, final String json, final boolean fallback) {
                // Queries the server with one chunk and no match id. The map step stores each
                // item's match list in the recent-videos database and wraps each item as a row;
                // the observer then counts the rows on the main thread, asks again or ends the
                // import on error, and after the last chunk completes reports what is still
                // unmatched.
                VideoPosterApplication.instance.userComponent.providerMainInteractor()
                        .getVideoLibListData(json, "", scanFileType)
                        .map(new Function<VideoLibListData, List<VideoLibRowVm>>() {
                            @Override
                            public List<VideoLibRowVm> apply(@NonNull VideoLibListData videoLibListData) throws Exception {
                                // A null response becomes an empty list, which onNextCompat then
                                // skips.
                                if (videoLibListData == null)
                                    return new ArrayList<>();
                                List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();
                                // The first loop writes every group to the database before the
                                // second builds rows, and both run before the switch to the main
                                // thread.
                                if (!CollectionUtil.isEmpty(videoLibListData.getList())) {
                                    for (VideoLibItem item : videoLibListData.getList()) {
                                        //保存到最近影视数据库
                                        VideoMatchHelper.getInstance().insertOrUpdateRecentlyVideo(item.getMatchList());
                                    }
                                    for (VideoLibItem item : videoLibListData.getList()) {
                                        videoLibRowVmList.add(new VideoLibRowVm(item));
                                    }
                                }

                                return videoLibRowVmList;
                            }
                        })
                        .compose(RxCompat.<List<VideoLibRowVm>>observableOnMain())
                        .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {
                            @Override
                            public void onSubscribeCompat(Disposable d) {
                                // Registers the subscription with the base presenter.
                                attachDisposable(d);
                            }

                            //onNext后，算展示（计算成功率）
                            @Override
                            public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {
                                // addSanNum raises mSuccessCount and records the matched paths
                                // that reportMatchResult later excludes.
                                if (!CollectionUtil.isEmpty(videoLibRowVmList))
                                    addSanNum(videoLibRowVmList);

                            }

                            @Override
                            public void onErrorCompat(RxCompatException e) {
                                super.onErrorCompat(e);

                                // errorCount is only raised inside this log message; nothing else
                                // reads it.
                                RalrerixPlayerLog.e(TAG, "first step error: " + e.getMessage() +
                                        " complete first step num: " + completeFirstStepNum.get() +
                                        " error count: " + errorCount.incrementAndGet() +
                                        " connection close: " + (scraperConnection == null) +
                                        " fallback: " + fallback);

                                // A normal chunk that fails is resubmitted with the same JSON,
                                // RETRY_DELAY later, for as long as the connection field is
                                // non-null. Fallback requests are never retried.
                                if (fallback || scraperConnection == null) {
                                    // Ending here publishes whatever success count has built up so
                                    // far.
                                    shareScanComplete();
                                } else {
                                    mRetryHandler.postDelayed(() -> setupSubmit(wsid, json, fallback), RETRY_DELAY);
                                }

                            }

                            @Override
                            public void onCompleteCompat() {
                                super.onCompleteCompat();

                                // Once the target is reached, the import ends at once without
                                // counting this chunk or reporting. For example, with scraperNum
                                // 250 and chunk matches of 100, 100 and 50, the third completion
                                // sees 250 ≥ 250 and finishes.
                                if (mSuccessCount >= scraperNum) {
                                    RalrerixPlayerLog.d(TAG, "first step scraper success  success count: " + mSuccessCount);
                                    shareScanComplete();
                                    return;
                                }

                                // Counts completed chunks. A failed chunk is asked again until it
                                // completes, so the report waits until each chunk has completed
                                // once.
                                completeFirstStepNum.incrementAndGet();
                                RalrerixPlayerLog.d(TAG, "first step scraper submit num: " + completeFirstStepNum + " split count: " + mFirstStepSplitCount + " success count: " + mSuccessCount + " scraperNum: " + scraperNum + " report wsid: " + wsid);

                                //只上报剩下的里边有而没命中的
                                if (completeFirstStepNum.get() >= mFirstStepSplitCount) {
                                    // Once the counter reaches the split count, the entries that
                                    // are still unmatched are reported under this session id.
                                    RalrerixPlayerLog.i(TAG, "report match result");
                                    reportMatchResult(wsid);
                                }

                                // Progress is posted on every completion, including the one that
                                // triggers the report.
                                ImportIngVideoEvent.postUpdate(mSuccessCount, scraperNum);
                            }
                        });
            }

            //上传查询结果
            private void reportMatchResult(String wsid) {
                // Builds the report: with no matched paths it sends the whole info; otherwise it
                // sends only the objects whose non-empty filePath is not in
                // mCurrentMatchScraperPath. For example, entries A, B and C with {B} matched send
                // [A, C]. Entries that are not objects, or that have no filePath, are left out,
                // and a parse failure falls back to the whole info.
                String newInfo;
                try {

                    if (CollectionUtil.isEmpty(mCurrentMatchScraperPath)) {
                        RalrerixPlayerLog.d(TAG, "report total info");
                        newInfo = info;
                    } else {
                        JSONArray jsonArray = new JSONArray(info);

                        JSONArray needSendServiceArray = new JSONArray();

                        JSONObject jsonObject;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(jsonObject.optString("filePath")) && !mCurrentMatchScraperPath.contains(jsonObject.optString("filePath"))) {
                                //剩余的推送到服务侧
                                needSendServiceArray.put(jsonObject);
                            }

                        }

                        RalrerixPlayerLog.d(TAG, "report scraper info count: " + needSendServiceArray.length() + " origin info length: " + jsonArray.length() +
                                " current match length: " + mCurrentMatchScraperPath.size());

                        newInfo = needSendServiceArray.toString();
                    }
                } catch (Exception e) {
                    RalrerixPlayerLog.e(TAG, "reportMatchResult error: " + e.getMessage());
                    newInfo = info;
                }

                reportNoMatch(newInfo, wsid);

            }

            //上传没命中
            private void reportNoMatch(final String queryInfo, final String wsidStr) {
                // Sends the unmatched entries with the session id; a successful reply is ignored.
                // On error it asks again after RETRY_DELAY while the connection field is non-null,
                // and otherwise ends the import.
                VideoPosterApplication.instance.userComponent
                        .providerMainInteractor()
                        .queryMatchResult(queryInfo, wsidStr)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                RalrerixPlayerLog.e(TAG, "report error: " + throwable.getMessage() +
                                        " has connection: " + (scraperConnection != null) +
                                        " error count: " + errorCount.incrementAndGet());

                                if (scraperConnection == null) {
                                    shareScanComplete();
                                } else {
                                    RalrerixPlayerLog.d(TAG, "retry report");
                                    mRetryHandler.postDelayed(() -> reportNoMatch(queryInfo, wsidStr), RETRY_DELAY);
                                }

                            }
                        });

            }

            @Override
            public void onGetMatchID(String matchId) {

                RalrerixPlayerLog.d(TAG, "get match id: " + matchId);

                // sendTimeoutTask removes the pending timeout before posting a new one, so each
                // match id pushes the three-minute poll further away.
                sendTimeoutTask(info, scanFileType, scraperNum);

                increaseSubmit(matchId);

            }

            private void increaseSubmit(final String matchId) {
                // Copied before the request: if the connection had already closed when this id
                // arrived, this request ends the import once it completes or fails.
                final boolean isEOF = hasReceiveEofMessage;

                // Queries by match id alone, with an empty info string.
                VideoPosterApplication.instance.userComponent.providerMainInteractor()
                        .getVideoLibListData("", matchId, scanFileType)
                        .map(new Function<VideoLibListData, List<VideoLibRowVm>>() {
                            @Override
                            public List<VideoLibRowVm> apply(@NonNull VideoLibListData videoLibListData) throws Exception {
                                if (videoLibListData == null)
                                    return new ArrayList<>();
                                List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(videoLibListData.getList())) {
                                    for (VideoLibItem item : videoLibListData.getList()) {
                                        //保存到最近影视数据库
                                        VideoMatchHelper.getInstance().insertOrUpdateRecentlyVideo(item.getMatchList());
                                    }
                                    for (VideoLibItem item : videoLibListData.getList()) {
                                        videoLibRowVmList.add(new VideoLibRowVm(item));
                                    }
                                }

                                return videoLibRowVmList;
                            }
                        })
                        .compose(RxCompat.<List<VideoLibRowVm>>observableOnMain())
                        .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {

                            // Only used in the completion log, holding how much this one response
                            // added to mSuccessCount.
                            private int increaseNum = 0;

                            @Override
                            public void onSubscribeCompat(Disposable d) {
                                attachDisposable(d);
                            }

                            //onNext后，算展示（计算成功率）
                            @Override
                            public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {

                                int temp = mSuccessCount;

                                if (!CollectionUtil.isEmpty(videoLibRowVmList))
                                    addSanNum(videoLibRowVmList);

                                increaseNum = mSuccessCount - temp;
                            }

                            @Override
                            public void onErrorCompat(RxCompatException e) {
                                super.onErrorCompat(e);

                                RalrerixPlayerLog.e(TAG, "increase step error: " + e.getMessage() +
                                        " error count: " + errorCount.incrementAndGet() + " connection close: " + (scraperConnection == null));

                                // The same match id is asked again every RETRY_DELAY until it
                                // succeeds, the connection is gone, or the copied close flag was
                                // set.
                                if (isEOF || scraperConnection == null) {
                                    shareScanComplete();
                                } else {
                                    mRetryHandler.postDelayed(() -> increaseSubmit(matchId), RETRY_DELAY);
                                }
                            }

                            @Override
                            public void onCompleteCompat() {
                                super.onCompleteCompat();

                                RalrerixPlayerLog.d(TAG, "increase step scraper  success count: " + mSuccessCount + " increase count: " + increaseNum + " scraper num: " + scraperNum + " isEOF: " + isEOF);
                                // The import ends when the target is reached or when this request
                                // started after the connection had closed; otherwise only progress
                                // is posted.
                                if (mSuccessCount >= scraperNum || isEOF) {

                                    RalrerixPlayerLog.i(TAG, "increase step scraper success mSuccessCount: " + mSuccessCount);
                                    shareScanComplete();
                                    return;
                                }

                                //结束本次，通知出去
                                ImportIngVideoEvent.postUpdate(mSuccessCount, scraperNum);
                            }
                        });
            }

            @Override
            public void onFailed() {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        shareScanComplete();
                    }
                });
            }

            @Override
            public void onConnectionClose() {
                hasReceiveEofMessage = true;
            }
        });

    }

    /**
     * Reloads the library rows unless a scan is running. getLocalVideoData runs on the database
     * scheduler and the result is shown on the main thread: an empty list shows the empty page
     * and, when asked, moves focus to the left menu; anything else goes to onRequestVideoMatchData
     * along with isScanFinish.
     */
    public void requestVideoLibData(final boolean changeToMenuFocusWhenEmpty, final boolean isScanFinish) {
        if (ScanWatcher.isScanning()) {
            return;
        }
        // defer makes getLocalVideoData run when the subscription starts, on the database
        // scheduler, not on the caller's thread.
        Observable.defer(new Callable<ObservableSource<List<VideoLibRowVm>>>() {
            @Override
            public ObservableSource<List<VideoLibRowVm>> call() throws Exception {
                return Observable.just(getLocalVideoData());
            }
        })
                .compose(RxCompat.<List<VideoLibRowVm>>subscribeOnDb())
                .observeOn(RxCompat.<List<VideoLibRowVm>>getSchedulerOnMain())
                .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        viewer.get().onRequestPageEmpty();
                    }

                    @Override
                    public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {

                        // getLocalVideoData always returns a list, so in practice the else branch
                        // only receives non-empty lists.
                        if (null != videoLibRowVmList && CollectionUtil.isEmpty(videoLibRowVmList)) {
                            viewer.get().onRequestPageEmpty();
                            if (changeToMenuFocusWhenEmpty) {
                                viewer.get().onRequestLeftFocus();
                            }
                        } else {
                            viewer.get().onRequestVideoMatchData(videoLibRowVmList, isScanFinish);
                        }
                    }
                });
    }

    /**
     * Scans the given paths for videos and starts the chosen route. scanMatchPaths holds paths
     * already known, which are skipped unless isForceMatch is set. isSecretOpen routes the items
     * to requestOtherVideoData, and musicScanOption supplies scraperType and scanFileType. The
     * walk and item building run on the database scheduler; the route is chosen on the main thread
     * once all items are collected.
     */
    public void requestScanVideoData(List<String> paths, List<String> scanMatchPaths, boolean isForceMatch, boolean isSecretOpen, Bundle musicScanOption) {
        // The previous scan's collection is disposed before the scan count is reset, so two scans
        // do not collect into the same import.
        cancelScanDisposable();
        ScanWatcher.setScanNum(0);
        mIsNetImport = true;
        if (viewer != null) {
            viewer.get().onRequestPageLoading();
        }
        // Lets the directory check below run exactly once per scan: compareAndSet succeeds only
        // for the first item that reaches the map step.
        final AtomicBoolean nfoCheckDone = new AtomicBoolean(false);
        Observable.fromIterable(paths)
                .compose(RxCompat.<String>subscribeOnDb())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull String path) throws Exception {
                        return requestUsbListVideo(path);
                    }
                })
                .map(new Function<String, VideoMatchItem>() {
                    @Override
                    public VideoMatchItem apply(@NonNull String path) throws Exception {

                        // Bundle.getInt returns 0 for a missing key, so the check only runs when
                        // NFO scraping (scraperType 1) was chosen explicitly.
                        if (musicScanOption != null && musicScanOption.getInt("scraperType") == 1 && !CollectionUtil.isEmpty(paths) && nfoCheckDone.compareAndSet(false, true)) {
                            boolean isExistFile = false;

                            for (String url : paths) {
                                // isDirectory is false for plain files and also for paths that do
                                // not exist, so either case triggers the notice.
                                if (!new File(url).isDirectory()) {
                                    isExistFile = true;
                                    break;
                                }
                            }

                            if (isExistFile) {
                                // The map step runs on a database-scheduler thread, so the toast
                                // is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(VideoPosterApplication.instance, R.string.nfo_only_support_dir, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        }

                        VideoMatchItem videoMatchItem = new VideoMatchItem();
                        // When matching is not forced, paths already in scanMatchPaths become
                        // empty VideoMatchItems. They are dropped in onSuccess before the list
                        // is counted and sent.
                        if (!isForceMatch && !scanMatchPaths.contains(path)) {
                            // getVideoMatchItem also returns an empty item when the file no longer
                            // exists, so such paths are dropped the same way as already stored
                            // ones.
                            videoMatchItem = getVideoMatchItem(path);
                        } else if (isForceMatch) {
                            videoMatchItem = getVideoMatchItem(path);
                        }
                        return videoMatchItem;
                    }
                })
                .toList()
                .observeOn(RxCompat.<List<VideoMatchItem>>getSchedulerOnMain())
                .subscribe(new SingleObserver<List<VideoMatchItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        attachDisposable(d);
                        scanDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<VideoMatchItem> videoMatchItemList) {
                        // When the view is gone, the whole result is ignored.
                        if (viewer.get() != null) {
                            if (CollectionUtil.isEmpty(videoMatchItemList)) {
                                // An empty result shows a notice and returns without calling
                                // shareScanComplete.
                                ToastUtil.show(viewer.get().context(), ResUtil.getString(R.string.null_video_disk));
                                return;
                            }
                            // Only empty items (every found video is already stored): nothing is
                            // left to match, so the import finishes at once with a count of 0.
                            boolean allStored = true;
                            for (VideoMatchItem item : videoMatchItemList) {
                                allStored = allStored && TextUtils.isEmpty(item.getFilePath());
                            }
                            if (allStored) {
                                mSuccessCount = 0;
                                shareScanComplete();
                                return;
                            }
                            // For example, [A, empty, B] becomes [A, B], so info holds two entries
                            // and the scan count and scraperNum both grow by 2.
                            for (Iterator<VideoMatchItem> it = videoMatchItemList.iterator(); it.hasNext(); ) {
                                if (TextUtils.isEmpty(it.next().getFilePath())) it.remove();
                            }
                            String info = DalGsonHelper.getOriginalGson().toJson(videoMatchItemList);
                            // This is a provisional figure; addSanNum and shareScanComplete later
                            // overwrite it with mSuccessCount.
                            ScanWatcher.setScanNum(ScanWatcher.getScanNum() + videoMatchItemList.size());
                            if (isSecretOpen) {
                                requestOtherVideoData(videoMatchItemList, musicScanOption.getInt("scanFileType"));
                            } else {
                                // scraperType is read with a default of 0, so a missing key leads
                                // to server matching.
                                if (musicScanOption.getInt("scraperType", 0) == 1) {
                                    //nfo刮削
                                    requestNFOVideoData(videoMatchItemList,musicScanOption,false);
                                } else {
                                    //请求矩阵刮削
                                    requestVideoMatchData(info, musicScanOption.getInt("scanFileType"), videoMatchItemList.size());
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a scan error the finish event is posted directly, without going
                        // through shareScanComplete.
                        RalrerixPlayerLog.e("--usb--", "scan errorCompat:" + e.getMessage());
                        if (viewer.get() != null) {
                            viewer.get().showToast("scan failed" + e.getMessage());
                        }
                        FinishImportVideoEvent.postUpdate();
                    }
                });

    }

    /**
     * Fills metadata from .nfo files without the server. On the high-priority database scheduler
     * it reads the NFO data into each item, stores the items in the table for their type and in
     * the recent-videos table, then wraps the whole list as one row. On the main thread the row is
     * counted and appended to the view, and completion or an error ends the import. isShareFolder
     * makes readNFO look for NFO files under the local NFO directory instead of beside the video.
     */
    private void requestNFOVideoData(List<VideoMatchItem> list, Bundle musicScanOption,final boolean isShareFolder) {
        mSuccessCount = 0;
        // 1 means film, 3 means TV, and any other value files items as others without reading NFO
        // files.
        final int scanFileType = musicScanOption.getInt("scanFileType");
        Observable.just(list)
                .compose(RxCompat.<List<VideoMatchItem>>subscribeOnHighPriorityDb())
                .doOnNext(new Consumer<List<VideoMatchItem>>() {
                    @Override
                    public void accept(List<VideoMatchItem> videoInfoItemList) throws Exception {
                        switch (scanFileType){
                            case 1:
                                // readNFO changes the same list objects in place, so the insert
                                // that follows stores the NFO data.
                                readNFO(list,1,isShareFolder);
                                VideoMatchHelper.getInstance().insertOrUpdateFilmVideo(videoInfoItemList);
                                break;
                            case 3:
                                readNFO(list,3,isShareFolder);
                                VideoMatchHelper.getInstance().insertOrUpdateTvVideo(videoInfoItemList);
                                break;
                            default:
                                // Other types skip NFO reading and are stored as they are.
                                saveOtherDataToLocal(videoInfoItemList);
                        }
                        if (!CollectionUtil.isEmpty(videoInfoItemList)) {
                            //保存到最近影视数据库
                            VideoMatchHelper.getInstance().insertOrUpdateRecentlyVideo(videoInfoItemList);
                        }
                    }
                })
                .map(new Function<List<VideoMatchItem>, List<VideoLibRowVm>>() {
                    @Override
                    public List<VideoLibRowVm> apply(@NonNull List<VideoMatchItem> videoInfoItemList) throws Exception {
                        List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();

                        // The whole list becomes a single row, titled by its type.
                        if (!CollectionUtil.isEmpty(videoInfoItemList)) {
                            VideoLibItem videoLibItem = null ;
                            switch (scanFileType){
                                case 1:
                                    videoLibItem = getVideoLibItem(videoInfoItemList,1);
                                    break;
                                case 3:
                                    videoLibItem = getVideoLibItem(videoInfoItemList,3);
                                    break;
                                default:
                                    videoLibItem = getOtherVideoLibItem(videoInfoItemList);
                            }
                            videoLibRowVmList.add(new VideoLibRowVm(videoLibItem));
                        }
                        return videoLibRowVmList;
                    }
                })
                .compose(RxCompat.<List<VideoLibRowVm>>observableOnMain())
                .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {

                        if (!CollectionUtil.isEmpty(videoLibRowVmList)) {
                            // addSanNum counts each item in the row that has a file path, and the
                            // row is then appended to the list on screen.
                            addSanNum(videoLibRowVmList);
                            viewer.get().onLoadMoreVideoData(videoLibRowVmList);
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        e.getMessage();
                        shareScanComplete();
                    }

                    @Override
                    public void onCompleteCompat() {
                        super.onCompleteCompat();
                        // Observable.just emits once, so onNextCompat and then this run once each,
                        // and the import ends after the single row is shown.
                        shareScanComplete();
                    }
                });
    }

    /**
     * 读取nfo文件数据
     * @param list
     */
    private void readNFO(List<VideoMatchItem> list , int templateType,boolean isShareFolder) {
        // Runs for each item: sets its type, starts from its existing match or from a new
        // VideoInfoData with score "0", fills that from NFO data, and sets it back as the item's
        // match. Only types 1 and 3 read NFO files; other types only get the type and the default
        // match. The NFO file is named after the video without its extension: for a video named
        // Foo.mkv it looks for Foo.nfo in the video's folder, or, for shared folders, under the
        // NFO directory joined with FileUtils.getParentName of the path.
        if(CollectionUtil.isEmpty(list))return;
        VideoInfoData videoInfoData;
        for (VideoMatchItem item : list) {
            item.setType(templateType);
            videoInfoData = item.getMatch();
            if(videoInfoData == null){
                videoInfoData = new VideoInfoData();
                videoInfoData.setScore("0");
            }
            switch (templateType){
                case 1:
                    String fileName = FileUtils.getName(item.getFilePath());
                    String nfoFileName = FileUtils.stripExtensionFromName(fileName);
                    String parentDir = FileUtils.getParentUrl(item.getFilePath());
                    if(isShareFolder){
                        parentDir = RalrerixMediaUtil.getNFODir(VideoPosterApplication.instance) + File.separator + FileUtils.getParentName(item.getFilePath());
                    }

                    File nfoFile = new File(parentDir, nfoFileName + ".nfo");
                    BaseTags baseTags = NfoParser.getTagForFile(Uri.fromFile(nfoFile), VideoPosterApplication.instance);
                    // A movie NFO supplies the first poster, title, description, a score when the
                    // rating is above 0, and the first backdrop as the horizontal image. Any other
                    // result, including a missing file, falls back to a local poster found beside
                    // the NFO path and the bare file name as the title.
                    if (baseTags instanceof MovieTags) {
                        MovieTags movieTags = (MovieTags) baseTags;
                        if (!CollectionUtil.isEmpty(movieTags.getPosters())) {
                            videoInfoData.setImgv(movieTags.getPosters().get(0).getThumbUrl());
                        }
                        if(!TextUtils.isEmpty(movieTags.getTitle()))videoInfoData.setTitle(movieTags.getTitle());
                        if(!TextUtils.isEmpty(movieTags.getDesc()))videoInfoData.setDesc(movieTags.getDesc());
                        if(movieTags.getRating() > 0){
                            videoInfoData.setScore("" + movieTags.getRating());
                        }
                        if (!CollectionUtil.isEmpty(movieTags.getBackdrops())) {
                            videoInfoData.setImgh(movieTags.getBackdrops().get(0).getThumbUrl());
                        }
                    } else {
                        Uri uri = LocalImages.findPoster(Uri.fromFile(nfoFile));
                        if (uri != null) {
                            videoInfoData.setImgv(uri.toString());
                        }
                        videoInfoData.setTitle(nfoFileName);
                    }
                    // The id is the hash of the name without its extension, so videos with the
                    // same name in different folders get the same id.
                    videoInfoData.setId(nfoFileName.hashCode());
                    break;
                case 3:
                    fileName = FileUtils.getName(item.getFilePath());
                    nfoFileName = FileUtils.stripExtensionFromName(fileName);
                    parentDir = FileUtils.getParentUrl(item.getFilePath());
                    if(isShareFolder){
                        parentDir = RalrerixMediaUtil.getNFODir(VideoPosterApplication.instance)+ File.separator + FileUtils.getParentName(item.getFilePath());
                    }
                    nfoFile = new File(parentDir, nfoFileName + ".nfo");
                    // Falls back to the folder's tvshow.nfo when there is no NFO named after the
                    // episode.
                    if(!nfoFile.exists())nfoFile = new File(parentDir,"tvshow.nfo");

                    if (nfoFile.exists()) {
                        baseTags = NfoParser.getTagForFile(Uri.fromFile(nfoFile), VideoPosterApplication.instance);
                        // An episode NFO that carries show tags gives the item show-level images
                        // and score, the episode title or the file name as title, and the episode
                        // plot when present. The show gets its own VideoInfoData with the same id,
                        // stored on a copy of the item as its TV cover. An episode NFO without
                        // show tags changes nothing beyond the defaults.
                        if(baseTags instanceof EpisodeTags){
                            EpisodeTags episodeTags = (EpisodeTags) baseTags;
                            ShowTags showTags = episodeTags.getShowTags();
                            if(showTags != null){
                                VideoInfoData showInfoData = new VideoInfoData();
                                if (!CollectionUtil.isEmpty(showTags.getPosters())) {
                                    videoInfoData.setImgv(showTags.getPosters().get(0).getThumbUrl());
                                    showInfoData.setImgv(showTags.getPosters().get(0).getThumbUrl());
                                }
                                videoInfoData.setSubTitle(nfoFileName);
                                showInfoData.setTitle(showTags.getTitle());

                                if(!TextUtils.isEmpty(episodeTags.getTitle())){
                                    videoInfoData.setTitle(episodeTags.getTitle());
                                }else {
                                    videoInfoData.setTitle(nfoFileName);
                                }

                                showInfoData.setDesc(showTags.getPlot());
                                if(!TextUtils.isEmpty(episodeTags.getPlot())){
                                    videoInfoData.setDesc(episodeTags.getPlot());
                                }
                                if(showTags.getRating()>0){
                                    videoInfoData.setScore(""+showTags.getRating());
                                    showInfoData.setScore(""+showTags.getRating());
                                }
                                // Episodes of one show share this id: the hash of the show title,
                                // or, with no title, the show's videoId cast to int, which drops
                                // the high bits of a long.
                                int showId = !TextUtils.isEmpty(showTags.getTitle())?showTags.getTitle().hashCode(): (int)showTags.getVideoId();
                                videoInfoData.setEpisode(episodeTags.getEpisode());
                                videoInfoData.setId(showId);
                                showInfoData.setId(showId);
                                // The cover is a copy of the item that carries the show-level
                                // data, so the item keeps its own episode data.
                                VideoMatchItem tvCoverItem = item.copy();
                                tvCoverItem.setMatch(showInfoData);
                                item.setTvCover(tvCoverItem);
                            }
                        }else if(baseTags instanceof ShowTags){
                            // A show-level NFO, such as tvshow.nfo, fills the item with the show's
                            // title, plot and score; the episode number is left unset.
                            ShowTags showTags = (ShowTags) baseTags;
                            VideoInfoData showInfoData = new VideoInfoData();
                            if (!CollectionUtil.isEmpty(showTags.getPosters())) {
                                videoInfoData.setImgv(showTags.getPosters().get(0).getThumbUrl());
                                showInfoData.setImgv(showTags.getPosters().get(0).getThumbUrl());
                            }
                            videoInfoData.setTitle(showTags.getTitle());
                            videoInfoData.setSubTitle(nfoFileName);
                            showInfoData.setTitle(showTags.getTitle());
                            videoInfoData.setDesc(showTags.getPlot());
                            showInfoData.setDesc(showTags.getPlot());
                            if(showTags.getRating()>0){
                                videoInfoData.setScore(""+showTags.getRating());
                                showInfoData.setScore(""+showTags.getRating());
                            }
                            int showId = !TextUtils.isEmpty(showTags.getTitle())?showTags.getTitle().hashCode(): (int)showTags.getVideoId();
                            videoInfoData.setId(showId);
                            showInfoData.setId(showId);
                            VideoMatchItem tvCoverItem = item.copy();
                            tvCoverItem.setMatch(showInfoData);
                            item.setTvCover(tvCoverItem);
                        }else if(baseTags instanceof MovieTags){
                            //nfo文件为电影类型时，先尝试读取tvshow.nfo，否则按电影信息显示
                            MovieTags movieTags = (MovieTags) baseTags;


                            // The instanceof check below keeps a missing or non-show tvshow.nfo on
                            // the plain movie branch.
                            File showNfoFile = new File(parentDir,"tvshow.nfo");
                            BaseTags showTag = NfoParser.getTagForFile(Uri.fromFile(showNfoFile), VideoPosterApplication.instance);
                            ShowTags showTags = null;
                            if(showTag instanceof ShowTags){
                                showTags = (ShowTags) showTag;
                            }

                            if(showTags != null){
                                VideoInfoData showInfoData = new VideoInfoData();
                                if (!CollectionUtil.isEmpty(showTags.getPosters())) {
                                    videoInfoData.setImgv(showTags.getPosters().get(0).getThumbUrl());
                                    showInfoData.setImgv(showTags.getPosters().get(0).getThumbUrl());
                                }
                                videoInfoData.setSubTitle(nfoFileName);
                                showInfoData.setTitle(showTags.getTitle());
                                if(!TextUtils.isEmpty(movieTags.getTitle())){
                                    videoInfoData.setTitle(movieTags.getTitle());
                                }else {
                                    videoInfoData.setTitle(nfoFileName);
                                }
                                showInfoData.setDesc(showTags.getPlot());
                                if(!TextUtils.isEmpty(movieTags.getPlot())){
                                    videoInfoData.setDesc(movieTags.getPlot());
                                }
                                if(showTags.getRating()>0){
                                    videoInfoData.setScore(""+showTags.getRating());
                                    showInfoData.setScore(""+showTags.getRating());
                                }
                                int showId = !TextUtils.isEmpty(showTags.getTitle())?showTags.getTitle().hashCode(): (int)showTags.getVideoId();
                                // A movie NFO grouped under a show is given episode 0.
                                videoInfoData.setEpisode(0);
                                videoInfoData.setId(showId);
                                showInfoData.setId(showId);
                                VideoMatchItem tvCoverItem = item.copy();
                                tvCoverItem.setMatch(showInfoData);
                                item.setTvCover(tvCoverItem);
                            }else {
                                // Without show tags the item is filled as a movie and its id is
                                // left unchanged.
                                if (!CollectionUtil.isEmpty(movieTags.getPosters())) {
                                    videoInfoData.setImgv(movieTags.getPosters().get(0).getThumbUrl());
                                }
                                if(!TextUtils.isEmpty(movieTags.getTitle()))videoInfoData.setTitle(movieTags.getTitle());
                                if(!TextUtils.isEmpty(movieTags.getDesc()))videoInfoData.setDesc(movieTags.getDesc());
                                if(movieTags.getRating()>0){
                                    videoInfoData.setScore(""+movieTags.getRating());
                                }
                            }
                        }else {
                            int id;
                            // Unknown tag types and missing files both use the folder path hash as
                            // id, so all files in one folder get the same id; an empty folder path
                            // falls back to the current time cast to int.
                            if(!TextUtils.isEmpty(parentDir)){
                                id = parentDir.hashCode();
                            }else {
                                id = (int)System.currentTimeMillis();
                            }
                            videoInfoData.setId(id);
                            videoInfoData.setTitle(nfoFileName);
                            videoInfoData.setSubTitle(nfoFileName);
                        }
                    }else {
                        int id;
                        if(!TextUtils.isEmpty(parentDir)){
                            id = parentDir.hashCode();
                        }else {
                            id = (int)System.currentTimeMillis();
                        }
                        videoInfoData.setId(id);
                        videoInfoData.setTitle(nfoFileName);
                        videoInfoData.setSubTitle(nfoFileName);
                    }
                    break;
            }
            // The filled data replaces the item's previous match.
            item.setMatch(videoInfoData);
        }
    }
    @Nullable
    private VideoMatchItem getVideoMatchItem(String path) {
        // 过滤不存在的视频源
        File videoFile = new File(path);
        if (videoFile.exists()) {
            VideoMatchItem videoItem = new VideoMatchItem();
            videoItem.setFilename(FileManagerFileUtils.getFileName(path));
            // MD5Util.md5 is given the path string, not the file contents; filterItem compares
            // these values against stored videos.
            videoItem.setMd5(MD5Util.md5(path));
            videoItem.setFilePath(path);
            videoItem.setLastModify(videoFile.lastModified());
            videoItem.setPinYinName(PinYinUtil.getPinYinHeadChar(videoItem.getFilename()));
            videoItem.setSourceType(1);
            return videoItem;
        }
        return new VideoMatchItem();
    }

    /**
     * An empty path gives an empty observable; otherwise VideoFilesUtil walks the file or folder
     * and emits through the emitter. toList in requestScanVideoData only emits after every one of
     * these observables completes.
     */
    private Observable<String> requestUsbListVideo(final String path) {
        if (TextUtil.isEmpty(path)) {
            return Observable.empty();
        }
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                VideoFilesUtil.getAllTheVideos(new File(path), e);
            }
        });
    }

    /**
     * Disposing stops the walk and the Single of the previous scan, so its onSuccess never runs.
     */
    public void cancelScanDisposable() {
        if (null != scanDisposable && !scanDisposable.isDisposed()) scanDisposable.dispose();
    }

    /**
     * Builds the library rows. The first row, when any exist, holds the play records marked
     * RECORD. Then comes one row for each stored group, titled "recent" when its title is empty,
     * keeping only items whose path is an SMB path or an existing file, and sorted. A group with
     * no surviving items gets no row.
     */
    public List<VideoLibRowVm> getLocalVideoData() {
        List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();
        //将播放记录和历史记录集合到一个界面上
        Map<String, VideoMatchItem> videoMatchItemMap = PlayerSetting.getAllVideoMatchItem();
        Collection<VideoMatchItem> videoMatchItems = videoMatchItemMap.values();
        if (!CollectionUtil.isEmpty(videoMatchItems)) {
            for (VideoMatchItem videoMatchItem : videoMatchItems) {
                // setInnerType is called on the objects the map returns, so the change applies to
                // whatever those objects are shared with.
                videoMatchItem.setInnerType(LocalVideoType.RECORD);
            }
            VideoLibItem videoLibItem = new VideoLibItem();
            videoLibItem.setType(LocalVideoType.RECORD);
            videoLibItem.setTitle(ResUtil.getString(R.string.video_lib_watch_record));
            videoLibItem.setMatchList(new ArrayList<>(videoMatchItems));
            videoLibRowVmList.add(new VideoLibRowVm(videoLibItem));

        }
        //从最近影视数据库中查询所有的记录，只保留实际存在的文件
        List<VideoLibItem> videoLibItemList = VideoMatchHelper.getInstance().queryAllVideos();
        if (CollectionUtil.isEmpty(videoLibItemList))
            return videoLibRowVmList;
        for (VideoLibItem item : videoLibItemList) {
            if (TextUtils.isEmpty(item.getTitle())) {
                item.setTitle(ResUtil.getString(R.string.video_lib_recently));
            }
            List<VideoMatchItem> videoMatchItemList = item.getMatchList();
            List<VideoMatchItem> existVideoMatchItemList = new ArrayList<>();
            //逐条检验视频资源是否存在，不存在则过滤掉
            for (VideoMatchItem videoMatchItem : videoMatchItemList) {
                String filePath = videoMatchItem.getFilePath();
                // Paths that SambaClientUtil.isSmbFile accepts are kept without any existence
                // check.
                if (SambaClientUtil.isSmbFile(filePath)) {
                    existVideoMatchItemList.add(videoMatchItem);
                } else if (new File(filePath).exists()) {
                    existVideoMatchItemList.add(videoMatchItem);
                }
            }
            if (!CollectionUtil.isEmpty(existVideoMatchItemList)) {
                // 本地最近影视排序显示
                Collections.sort(existVideoMatchItemList, FileSortHelper.getInstance().getSortBy(2));
                item.setMatchList(existVideoMatchItemList);
                videoLibRowVmList.add(new VideoLibRowVm(item));
            }
        }
        return videoLibRowVmList;
    }


    /**
     * Files the items as they are, without server or NFO matching. Each non-null item gets a match
     * if it has none, a subtitle set to its file name, the target type and defaults; the list is
     * stored by type. The map step then always produces a single row titled "others", even for
     * types 1 and 3. On the main thread the row is counted and appended, and completion or an
     * error ends the import.
     */
    public void requestOtherVideoData(List<VideoMatchItem> videoMatchItemList, final int targetType) {
        Observable.just(videoMatchItemList)
                .compose(RxCompat.<List<VideoMatchItem>>subscribeOnHighPriorityDb())
                .doOnNext(new Consumer<List<VideoMatchItem>>() {
                    @Override
                    public void accept(List<VideoMatchItem> itemList) throws Exception {
                        if (!CollectionUtil.isEmpty(itemList)) {
                            for (VideoMatchItem item : itemList) {
                                if (item != null) {
                                    if (item.getMatch() == null) {
                                        VideoInfoData videoInfoData = new VideoInfoData();
                                        try {
                                            // If deriving the id throws, the exception is printed
                                            // and the item still gets a match with no id set.
                                            videoInfoData.setId(FileUtils.getParentName(item.getFilePath()).hashCode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        item.setMatch(videoInfoData);
                                    }
                                    // Runs for items that already had a match as well, overwriting
                                    // their subtitle.
                                    item.getMatch().setSubTitle(FileUtils.getName(item.getFilePath()));
                                    item.setType(targetType);
                                    item.setDefaultValueIfNeed();
                                }
                            }
                        }
                        switch (targetType){
                            case 1:
                                VideoMatchHelper.getInstance().insertOrUpdateFilmVideo(itemList);
                                break;
                            case 3:
                                VideoMatchHelper.getInstance().insertOrUpdateTvVideo(itemList);
                                break;
                            default:
                                saveOtherDataToLocal(itemList);
                        }
                    }
                })
                .map(new Function<List<VideoMatchItem>, List<VideoLibRowVm>>() {
                    @Override
                    public List<VideoLibRowVm> apply(@NonNull List<VideoMatchItem> videoInfoItemList) throws Exception {
                        List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(videoInfoItemList)) {
                            VideoLibItem item = getOtherVideoLibItem(videoInfoItemList);
                            videoLibRowVmList.add(new VideoLibRowVm(item));
                        }
                        return videoLibRowVmList;
                    }
                })
                .compose(RxCompat.<List<VideoLibRowVm>>observableOnMain())
                .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {

                        if (!CollectionUtil.isEmpty(videoLibRowVmList)) {
                            addSanNum(videoLibRowVmList);
                            viewer.get().onLoadMoreVideoData(videoLibRowVmList);
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        e.getMessage();
                        shareScanComplete();
                    }

                    @Override
                    public void onCompleteCompat() {
                        super.onCompleteCompat();
                        shareScanComplete();
                    }
                });
    }

    /**
     * 保存资源到本地数据库
     *
     * @param videoMatchItemList
     */
    private void saveOtherDataToLocal(List<VideoMatchItem> videoMatchItemList) {
        VideoMatchHelper.getInstance().insertOrUpdateOtherVideo(videoMatchItemList);
    }

    private VideoLibItem getOtherVideoLibItem(List<VideoMatchItem> videoInfoItemList) {
        // The row holds the list itself, not a copy.
        VideoLibItem item = new VideoLibItem();
        item.setMatchList(videoInfoItemList);
        item.setTitle(ResUtil.getString(R.string.video_lib_others));
        item.setType(LocalVideoType.NORMAL);
        return item;
    }

    /**
     * 获取videoItem
     *
     * @param videoInfoItemList
     * @return
     */
    private VideoLibItem getVideoLibItem(List<VideoMatchItem> videoInfoItemList,int targetType) {
        VideoLibItem item = new VideoLibItem();
        item.setMatchList(videoInfoItemList);

        switch (targetType){
            case 1:
                item.setTitle(ResUtil.getString(R.string.video_film_title));
                item.setType(1);
                break;
            case 3:
                item.setTitle(ResUtil.getString(R.string.video_tv_title));
                item.setType(3);
                break;
            default:
                //归档到其他
                item.setTitle(ResUtil.getString(R.string.video_lib_others));
                item.setType(LocalVideoType.NORMAL);
                break;
        }


        return item;
    }

    @Override
    public void requestPlayVideoView(VideoMatchItem videoMatchItem) {
    }

    /**
     * Builds the play-record row on the network scheduler and sends it to the view on the main
     * thread, even when the list is empty; errors are only passed to the base observer.
     */
    public void requestPlayRecordData() {
        // The emitted empty string is only a trigger; map ignores it.
        Observable.just("")
                .compose(RxCompat.<String>subscribeOnNet())
                .map(new Function<Object, List<VideoLibRowVm>>() {
                    @Override
                    public List<VideoLibRowVm> apply(@NonNull Object o) throws Exception {
                        return getPlayerRecordList();
                    }
                })
                .observeOn(RxCompat.<List<VideoLibRowVm>>getSchedulerOnMain())
                .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {
                        viewer.get().onRequestRecords(videoLibRowVmList);
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                    }
                });
    }

    /**
     * Returns an empty list when the record map is null or empty; otherwise one RECORD row holding
     * a new list of the map's values.
     */
    public List<VideoLibRowVm> getPlayerRecordList() {
        List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();
        Map<String, VideoMatchItem> videoMatchItemMap = PlayerSetting.getAllVideoMatchItem();
        if (videoMatchItemMap == null) return videoLibRowVmList;
        Collection<VideoMatchItem> videoMatchItems = videoMatchItemMap.values();
        if (CollectionUtil.isEmpty(videoMatchItems)) return videoLibRowVmList;
        for (VideoMatchItem videoMatchItem : videoMatchItems) {
            videoMatchItem.setInnerType(LocalVideoType.RECORD);
        }
        VideoLibItem videoLibItem = new VideoLibItem();
        videoLibItem.setType(LocalVideoType.RECORD);
        videoLibItem.setTitle(ResUtil.getString(R.string.video_lib_watch_record));
        videoLibItem.setMatchList(new ArrayList<>(videoMatchItems));
        videoLibRowVmList.add(new VideoLibRowVm(videoLibItem));

        return videoLibRowVmList;
    }

    /**
     * The database is cleared on the caller's thread, while the NFO directory, subtitle files and
     * local records are cleared on a new thread, so this returns before the files are gone.
     */
    public void clearVideoLibRecords() {
        VideoMatchHelper.getInstance().deleteAll();
        new Thread("T-ClearVideoLibRecords"){
            @Override
            public void run() {
                RalrerixMediaUtil.clearNFODir(VideoPosterApplication.instance);
                RalrerixMediaUtil.clearSubtitleFile(VideoPosterApplication.instance);
                RalrerixMediaUtil.clearLocalRecord(VideoPosterApplication.instance);
            }
        }.start();
    }

    /**
     * All three stores are cleared on the caller's thread.
     */
    public void clearPlayedRecords() {
        PlayerSetting.clearVideoMatchItem();
        PlayerSetting.clearPlayHistory();
        PlayRecordHelper.getInstance(VideoPosterApplication.instance).clearRecord();
    }

    /**
     * With isCleanRecords, a null item does nothing. A TV item (type 3) that has episodes deletes
     * each episode from play records, from its type table and under type 5; any other item does
     * the same for itself. Without isCleanRecords the item is removed from play records and its
     * type table only, and matchItem is used without a null check.
     */
    public void deleteVideoItem(VideoMatchItem matchItem,int type,boolean isCleanRecords) {
        if(isCleanRecords){
            if(matchItem == null)return;
            if(type == 3 && !CollectionUtil.isEmpty(matchItem.getSubTVList())){
                //电视剧的时候，提取对应剧集，删除数据.
                for(VideoSubMatchItem subMatchItem:matchItem.getSubTVList()){
                    VideoMatchItem item = subMatchItem.toVideoMatchItem();
                    PlayerSetting.removeVideoMatchItem(item.getFilePath());
                    deleteMovieOrOtherTypeItem(item,type);

                    VideoMatchHelper.getInstance().deleteMatchItem(item,5);
                }
            }else {
                PlayerSetting.removeVideoMatchItem(matchItem.getFilePath());
                deleteMovieOrOtherTypeItem(matchItem,type);
                VideoMatchHelper.getInstance().deleteMatchItem(matchItem,5);
            }
        }else {
            PlayerSetting.removeVideoMatchItem(matchItem.getFilePath());
            deleteMovieOrOtherTypeItem(matchItem,type);
        }
    }

    private void deleteMovieOrOtherTypeItem(VideoMatchItem matchItem,int type){
        VideoMatchHelper.getInstance().deleteMatchItem(matchItem,type);
    }

    @Override
    public void closeConnection() {
        // Nulling the field tells pending error handlers to end the import and stop asking again.
        if (scraperConnection != null) {

            scraperConnection.closeConnection();
            scraperConnection = null;
        }
        // Removes every pending callback on this handler, including any queued TimeoutRunnable,
        // and every retry still waiting.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mRetryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 共享文件扫描
     * @param shareFileList 传入共享信息
     * @param musicScanOption 刮削信息
     */
    public void shareScan(List<SambaFileModel> shareFileList, Bundle musicScanOption){
        // shareScanComplete shows the found-count toast only when it finds this flag true, and
        // then sets it to true.
        SambaClientUtil.sCancelScan =false;
        mIsNetImport = true;
        if (viewer != null) {
            viewer.get().onRequestPageLoading();
        }
        // SambaClientUtil.scan runs on the database scheduler; on the main thread the result goes
        // to NFO reading, or is filtered and matched, or the import ends when nothing is left.
        Observable.just(shareFileList)
                .compose(RxCompat.<List<SambaFileModel>>subscribeOnDb())
                .map(new Function<List<SambaFileModel>, List<VideoMatchItem>>() {
                    @Override
                    public List<VideoMatchItem> apply(List<SambaFileModel> sambaFileModels) throws Exception {
                        return SambaClientUtil.scan(sambaFileModels,musicScanOption);
                    }
                })
                .compose(RxCompat.<List<VideoMatchItem>>observableOnMain())
                        .subscribe(new RxCompatObserver<List<VideoMatchItem>>() {
                            @Override
                            public void onSubscribeCompat(Disposable d) {
                            }

                            @Override
                            public void onNextCompat(List<VideoMatchItem> videoMatchItemList) {
                                if (!CollectionUtil.isEmpty(videoMatchItemList)) {
                                    if (musicScanOption != null && musicScanOption.getInt("scraperType") == 1) {
                                        //nfo 文件刮削
                                        if (executor == null) executor = Executors.newSingleThreadExecutor();
                                        // NFO reading is queued on the single-thread executor;
                                        // requestNFOVideoData then moves its own work to the
                                        // high-priority database scheduler.
                                        executor.execute(()->requestNFOVideoData(videoMatchItemList,musicScanOption,true));
                                        return;
                                    }
                                    // Without an option bundle the items are treated as type 1.
                                    int scanFileType = musicScanOption != null ? musicScanOption.getInt("scanFileType") : 1;
                                    List<VideoMatchItem> filterList = filterItem(videoMatchItemList);
                                    if(filterList.size()>0){
                                        matchShare(filterList, scanFileType);
                                        return;
                                    }
                                }
                                // Reached when the scan found nothing or every item was already
                                // stored; the count published is whatever mSuccessCount already
                                // holds.
                                shareScanComplete();
                            }

                            @Override
                            public void onErrorCompat(RxCompatException e) {
                                super.onErrorCompat(e);
                                e.printStackTrace();
                                shareScanComplete();
                            }
                        });
    }

    /**
     *过滤已经在数据库中视频
     */
    private List<VideoMatchItem> filterItem(List<VideoMatchItem> videoMatchItemList) {
        // Keeps only scanned items whose md5 matches no stored item; for example, stored {a, b}
        // and scanned [a, c] give [c]. When the database holds no md5 values the input list is
        // returned unchanged. Each item is compared against the whole md5 list, so the cost grows
        // with scanned times stored.
        List<String> md5List = new ArrayList<>();
        List<VideoLibItem> videoLibItemList = VideoMatchHelper.getInstance().queryAllVideos();
        if (!CollectionUtil.isEmpty(videoLibItemList)) {
            for (VideoLibItem videoLibItem : videoLibItemList) {
                List<VideoMatchItem> matchItems = videoLibItem.getMatchList();
                if (!CollectionUtil.isEmpty(matchItems)) {
                    for (VideoMatchItem matchItem : matchItems) {
                        md5List.add(matchItem.getMd5());
                    }
                }
            }
        }
        List<VideoMatchItem> filterMatchItemList = new ArrayList<>();
        if(!CollectionUtil.isEmpty(md5List)) {
            if (!CollectionUtil.isEmpty(videoMatchItemList)) {
                for (VideoMatchItem matchItem : videoMatchItemList) {
                    boolean have = false;
                    for (String md5 : md5List) {
                        if (md5.equals(matchItem.getMd5())) {
                            have = true;
                            break;
                        }
                    }
                    if (!have) {
                        filterMatchItemList.add(matchItem);
                    }
                }
            }
            videoMatchItemList = filterMatchItemList;
        }
        return videoMatchItemList;
    }

    private void matchShare(List<VideoMatchItem> list, int dataType){
        // A secret mode value of 1 files the items as they are; otherwise they are sent to the
        // server as JSON, with their count as the target.
        boolean isSecretOpen = SettingManager.getSettingManager().getSecretMode() == 1;
        // Both routes start on the executor, off the main thread.
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        if (isSecretOpen) {
            executor.execute(() -> requestOtherVideoData(list, dataType));
        } else {
             executor.execute(() -> requestVideoMatchData(DalGsonHelper.getOriginalGson().toJson(list), dataType, list.size()));
        }
    }

    /**
     * 扫描完成，存储后整合数据，广播结束。
     */
    private synchronized void shareScanComplete() {
        // With no active import, a late call only reloads the library, and only when no scan is
        // running. synchronized keeps two completions from both passing this check.
        if(!mIsNetImport) {
            if (!ScanWatcher.isScanning()) {
                requestVideoLibData(false, false);
            }
            return;
        }
        // Cleared before anything else, so callbacks still in flight that reach here take the
        // branch above and cannot publish the count again.
        mIsNetImport = false;
        if (executor != null) {
            // shutdown lets tasks already queued run but accepts no new ones; nulling the field
            // makes the next import create a new executor.
            executor.shutdown();
            executor = null;
        }
        if (viewer.get() != null) {
            // The final count replaces the provisional scan number set when the scan started.
            ScanWatcher.setScanNum(mSuccessCount);
            viewer.get().onScanFinish(true, mSuccessCount);
            requestVideoLibData(false, false);
            if (SambaClientUtil.sCancelScan){
                ToastUtil.show(viewer.get().context(), ResUtil.getString(R.string.for_you) + mSuccessCount + ResUtil.getString(R.string.for_you_unit));
            }
            SambaClientUtil.sCancelScan = true;

        }
        // Posted even when the view is gone, so listeners always learn that an active import
        // finished.
        FinishImportVideoEvent.postUpdate();
        // Closing also removes the pending timeout and every queued retry, so no further requests
        // start for this import.
        closeConnection();
    }

    /**
     *计算刮削成功率
     * @param videoLibRowVmList
     */
    private synchronized void addSanNum(List<VideoLibRowVm> videoLibRowVmList) {

        // Results arriving after shareScanComplete has cleared the import flag are ignored.
        if(!mIsNetImport){
            return;
        }

        for (VideoLibRowVm videoLibRowVm : videoLibRowVmList) {

            int errorNum = 0;
            // Rows with no match list or with model type 5 are not counted.
            if(videoLibRowVm.getModel().getMatchList() == null ||videoLibRowVm.getModel().getType() == 5) continue;
            for (VideoMatchItem videoMatchItem : videoLibRowVm.getModel().getMatchList()) {
                if(videoMatchItem.getFilePath() == null || videoMatchItem.getFilePath().length() == 0){
                    errorNum++;
                }

                if (!TextUtils.isEmpty(videoMatchItem.getFilePath())) {
                    mCurrentMatchScraperPath.add(videoMatchItem.getFilePath());
                }
            }
            // Adds the items that have a path. For example, a row of 4 items with one empty path
            // adds 3 and records those 3 paths. A path counted in an earlier batch is counted
            // again, even though the set keeps it only once.
            mSuccessCount = mSuccessCount + (videoLibRowVm.getModel().getMatchList().size() - errorNum);
            ScanWatcher.setScanNum(mSuccessCount);
        }
    }

    /**
     * Holds only TimeoutRunnable on the main looper, and sendTimeoutTask clears it before each
     * post, so at most one timeout is pending.
     */
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    // A failed chunk, report or increase request is asked again only after this pause.
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    /**
     * postDelayed takes milliseconds, so failed requests are asked again after 3000 ms.
     */
    private static final int RETRY_DELAY = 3 * 1000;

    //超时时间
    private static final int SCRAPER_TIME_OUT = 3 * 60 * 1000;


    /**
     * Poll used when the server has sent nothing for the timeout period. It queries again with the
     * original info and no match id, drops results whose path was already matched, stores and
     * counts the rest, and then ends the import or schedules the next poll. Polling therefore
     * repeats every three minutes until the target is reached, the close flag was set before the
     * poll, or the connection is gone.
     */
    class TimeoutRunnable implements Runnable {

        private final String scraperInfo;
        private final int scanFileType;
        private final int scraperNum;

        private TimeoutRunnable(String scraperInfo, int scanFileType, int scraperNum) {
            this.scraperInfo = scraperInfo;
            this.scanFileType = scanFileType;
            this.scraperNum = scraperNum;
        }

        @Override
        public void run() {

            // Copied before the query, for the same reason as in increaseSubmit: a poll started
            // after the close is the last one.
            final boolean isEOF = hasReceiveEofMessage;

            RalrerixPlayerLog.e(TAG, "timeout happen!! isEOF: " + isEOF);

            VideoPosterApplication.instance.userComponent.providerMainInteractor()
                    .getVideoLibListData(scraperInfo, "", scanFileType)
                    .map(new Function<VideoLibListData, List<VideoLibRowVm>>() {
                        @Override
                        public List<VideoLibRowVm> apply(VideoLibListData videoLibListData) throws Exception {
                            if (videoLibListData == null) {
                                return new ArrayList<>();
                            }
                            List<VideoLibItem> matchList = videoLibListData.getList();

                            // Only for the log; counted before already-matched items are removed.
                            int num = 0;

                            if (!CollectionUtil.isEmpty(matchList)) {
                                for (VideoLibItem videoLibItem : matchList) {
                                    if (CollectionUtil.isEmpty(videoLibItem.getMatchList())) {
                                        continue;
                                    }
                                    num += videoLibItem.getMatchList().size();
                                }
                            }

                            RalrerixPlayerLog.d(TAG, "timeout response match num: " + num);

                            // Locks on the presenter, like the synchronized addSanNum, so the set
                            // is not read while results on the main thread are adding to it.
                            synchronized (VideoLibPresenter.this) {

                                Set<String> currentMatch = mCurrentMatchScraperPath;

                                //去掉已经匹配过的路径
                                if (!CollectionUtil.isEmpty(matchList) && !CollectionUtil.isEmpty(currentMatch)) {

                                    RalrerixPlayerLog.d(TAG, "timeout response has match num: " + currentMatch.size());

                                    for (VideoLibItem videoLibItem : matchList) {
                                        if (CollectionUtil.isEmpty(videoLibItem.getMatchList())) {
                                            continue;
                                        }
                                        Iterator<VideoMatchItem> iterator = videoLibItem.getMatchList().iterator();

                                        VideoMatchItem videoMatchItem;

                                        while (iterator.hasNext()) {
                                            videoMatchItem = iterator.next();
                                            if (videoMatchItem == null) {
                                                iterator.remove();
                                                continue;
                                            }
                                            // For example, a response of A, B and C with A already
                                            // matched keeps B and C, so only new matches are
                                            // counted. Null items are removed as well.
                                            if (currentMatch.contains(videoMatchItem.getFilePath())) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }

                            List<VideoLibRowVm> videoLibRowVmList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(matchList)) {
                                for (VideoLibItem item : matchList) {
                                    //最近影视
                                    VideoMatchHelper.getInstance().insertOrUpdateRecentlyVideo(item.getMatchList());
                                }
                                for (VideoLibItem item : matchList) {
                                    videoLibRowVmList.add(new VideoLibRowVm(item));
                                }

                            }

                            return videoLibRowVmList;
                        }
                    })
                    .compose(RxCompat.<List<VideoLibRowVm>>observableOnMain())
                    .subscribe(new RxCompatObserver<List<VideoLibRowVm>>() {

                        private int increaseNum = 0;

                        @Override
                        public void onSubscribeCompat(Disposable d) {
                            attachDisposable(d);
                        }

                        //onNext后，算展示（计算成功率）
                        @Override
                        public void onNextCompat(List<VideoLibRowVm> videoLibRowVmList) {

                            int temp = mSuccessCount;

                            if (!CollectionUtil.isEmpty(videoLibRowVmList))
                                addSanNum(videoLibRowVmList);

                            increaseNum = mSuccessCount - temp;
                        }

                        @Override
                        public void onErrorCompat(RxCompatException e) {
                            super.onErrorCompat(e);

                            RalrerixPlayerLog.e(TAG, "increase step for timeout error: " + e.getMessage() + " connection close: " + (scraperConnection == null));

                            if (isEOF || scraperConnection == null) {
                                shareScanComplete();
                            } else {
                                // On error the next attempt is the next timeout, three minutes
                                // later, not the three-second retry.
                                sendTimeoutTask(scraperInfo, scanFileType, scraperNum);
                            }
                        }

                        @Override
                        public void onCompleteCompat() {
                            super.onCompleteCompat();

                            RalrerixPlayerLog.d(TAG, "increase step scraper for timeout  success count: " + mSuccessCount + " increase count: " + increaseNum + " scraper num: " + scraperNum + " isEOF: " + isEOF);

                            if (mSuccessCount >= scraperNum || isEOF) {

                                RalrerixPlayerLog.i(TAG, "increase step scraper for timeout success mSuccessCount: " + mSuccessCount);
                                shareScanComplete();
                                return;
                            }

                            // Not finished yet, so another poll is scheduled three minutes from
                            // now.
                            sendTimeoutTask(scraperInfo, scanFileType, scraperNum);
                        }
                    });
        }
    }

    /**
     * Replaces any pending timeout with a new one three minutes away; it is called when a session
     * id or match id arrives and after each poll that does not finish the import.
     */
    private void sendTimeoutTask(String scraperInfo, int scanFileType, int scraperNum) {

        mTimeoutHandler.removeCallbacksAndMessages(null);

        mTimeoutHandler.postDelayed(new TimeoutRunnable(scraperInfo, scanFileType, scraperNum), SCRAPER_TIME_OUT);

    }
}
