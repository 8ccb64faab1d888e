/*
 * Turns the net-disk play info passed in an Intent into what the player needs. It picks a playback
 * URL among the transcoded definitions, applies the VIP feature and trial rules to each
 * definition, and refreshes the signed URL before it expires. It also shows the trial and pay
 * dialogs and launches the pay activity. init must run first: it loads the info and sorts the
 * definitions widest first, and the pickers (getDirectPlayInfo, getMaxDefinitionPlayInfo,
 * getTrailPlayInfo) depend on that order. A main-looper Handler carries the refresh timer, the
 * delayed player exit and every listener callback, and destroy clears all of them; static counters
 * record events across all instances.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.bean.DefinitionInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureTrailInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFilePlayInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.view.AliNetDiskPayDialog;
import com.dalsaria.leradplayer.netdisk.alinetdisk.view.AliNetDiskTrailDialog;
import com.dalsaria.leradplayer.util.LogUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.widget.PlayerMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds the player menu's definition switcher through support() and getDefinition(), on top of the
 * URL selection and trial logic below.
 */
public class AliNetDiskPlayHelper implements PlayerMenu.MultiDefinition {

    /**
     * Filled by init and replaced in part when a URL refresh succeeds (videoPlayInfo is swapped
     * for the new response); most methods return early while it or its video info is null.
     */
    private AliNetDiskFilePlayInfo aliNetDiskFilePlayInfo;
    /**
     * Bound to the main looper so timers and network results reach listeners on the UI thread; a
     * single removeCallbacksAndMessages(null) in destroy or startRefreshTimer drops everything
     * queued here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true once a refreshed URL has been delivered to a listener and is never set back to
     * false in this class.
     */
    private boolean hasChangeUrl = false;
    /**
     * The URL the refresh timer is tracking: set each time startRefreshTimer is called and again
     * after a successful refresh, so checkSameUrl can tell whether the player still holds the
     * current link.
     */
    private String refreshUrl = "";
    /**
     * Consecutive open failures, counted by openFailed, cleared by openSuccess and compared
     * against 4 in shouldRetry.
     */
    private int failedCount = 0;

    /**
     * Each dialog is created at most once per helper: a non-null field makes the matching show
     * method return early.
     */
    private AliNetDiskTrailDialog aliNetDiskTrailDialog;
    private AliNetDiskPayDialog aliNetDiskPayDialog;

    private String fileName;
    private String fileDirName;

    /**
     * Static, so these counts are shared by every helper in the process; eventTimeIncrease bumps
     * them and getEventTimes reports them, and nothing here resets them.
     */
    private static int sShowTrailTimes = 0;
    private static int sShowVIPQRCodeTimes = 0;
    private static int sCompleteVIPTimes = 0;
    private static int sCompleteThirdVipTimes = 0;

    /**
     * Reads the "aliNetDiskPlayInfo" parcelable and, for video, sorts its transcoding list in
     * place. Other methods assume this has run, since they treat index 0 and the first match in a
     * loop as the widest definition.
     */
    public void init(Intent intent) {
        aliNetDiskFilePlayInfo = intent.getParcelableExtra("aliNetDiskPlayInfo");
        if (aliNetDiskFilePlayInfo == null || (aliNetDiskFilePlayInfo.videoPlayInfo == null && aliNetDiskFilePlayInfo.audioPlayInfo == null)) {
            return;
        }
        if (aliNetDiskFilePlayInfo.videoPlayInfo != null) {
            AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
            if (videoPreviewPlayInfo == null) {
                return;
            }
            List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
            if (CollectionUtil.isEmpty(taskListBeans)) {
                return;
            }
            // Descending by template width: with widths 1280 and 1920, the 1920 entry comes first.
            // The list inside the parcelled object is reordered in place, so later reads of it see
            // this order.
            Collections.sort(taskListBeans, (o1, o2) -> o2.getTemplate_width() - o1.getTemplate_width());
        }

    }

    /**
     * True only when there is at least one transcoding entry; getDefinition reads the same chain
     * without null checks, so callers should check this first.
     */
    @Override
    public boolean support() {
        return aliNetDiskFilePlayInfo != null && aliNetDiskFilePlayInfo.videoPlayInfo != null && aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info() != null && !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_task_list());
    }

    @Override
    public List<DefinitionInfo> getDefinition() {
        // Builds a new list through an anonymous ArrayList whose initializer adds one entry per
        // definition. The name comes from the shorter side, so 1920x1080 becomes "1080p". isTrial
        // is true when that URL's feature is in allowTrial, onTrial or endTrial state, and each
        // check runs its own getVIPFeature lookup.
        return new ArrayList<DefinitionInfo>() {
            {
                for (AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean taskListBean : aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_task_list()) {
                    DefinitionInfo definitionInfo = new DefinitionInfo();
                    definitionInfo.playUrl = taskListBean.getUrl();
                    definitionInfo.name = Math.min(taskListBean.getTemplate_width(), taskListBean.getTemplate_height()) + "p";
                    definitionInfo.isTrial = isAllowTrail(taskListBean.getUrl()) || isOnTrail(taskListBean.getUrl()) || isEndTrail(taskListBean.getUrl());
                    add(definitionInfo);
                }
            }
        };
    }


    /**
     * Returns the first entry, which is the widest after init's sort, named by its smaller
     * dimension; null when any part of the video data is missing.
     */
    public AliNetDiskPlayHelper.PlayInfo getMaxDefinitionPlayInfo() {
        if (aliNetDiskFilePlayInfo == null || aliNetDiskFilePlayInfo.videoPlayInfo == null) {
            return null;
        }

        // 先取最高清晰度的地址播放
        List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans;
        AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
        if (videoPreviewPlayInfo == null) {
            return null;
        }
        taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
        if (CollectionUtil.isEmpty(taskListBeans)) {
            return null;
        }

        // A new PlayInfo holding only name and url; status and vipFeature stay null, so
        // isVIPFeature() is false on this result.
        AliNetDiskPlayHelper.PlayInfo playInfo = new AliNetDiskPlayHelper.PlayInfo();
        playInfo.url = taskListBeans.get(0).getUrl();
        playInfo.name = Math.min(taskListBeans.get(0).getTemplate_width(), taskListBeans.get(0).getTemplate_height()) + "p";
        return playInfo;
    }

    /**
     * Always returns an object: status "finished" by default, "failed" when data is missing or no
     * definition is playable. For video it walks the widest-first list and returns the first entry
     * with a URL that the user may play.
     */
    public AliNetDiskPlayHelper.PlayInfo getDirectPlayInfo() {
        AliNetDiskPlayHelper.PlayInfo playInfo = new AliNetDiskPlayHelper.PlayInfo();
        playInfo.status = "finished";
        if (aliNetDiskFilePlayInfo == null || (aliNetDiskFilePlayInfo.videoPlayInfo == null && aliNetDiskFilePlayInfo.audioPlayInfo == null)) {
            playInfo.status = "failed";
            return playInfo;
        }

        // 先取最高清晰度的地址播放
        List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans;
        // Matched once up front so that resolutions above 1080 can borrow the 1080 feature when
        // they have none of their own.
        AliNetDiskFeatureListInfo.VIPFeature vipFeature1080 = null;
        if (aliNetDiskFilePlayInfo.videoPlayInfo != null) {
            AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
            if (videoPreviewPlayInfo == null) {
                playInfo.status = "failed";
                return playInfo;
            }
            taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
            if (CollectionUtil.isEmpty(taskListBeans)) {
                playInfo.status = "failed";
                return playInfo;
            }

            if (aliNetDiskFilePlayInfo.featureListInfo != null && !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.featureListInfo.getResult())) {
                for (AliNetDiskFeatureListInfo.VIPFeature vipFeature : aliNetDiskFilePlayInfo.featureListInfo.getResult()) {
                    if (vipFeature.getCode().contains("1080")) {
                        vipFeature1080 = vipFeature;
                        break;
                    }
                }
            }
            // Example: entries 1920x1080 and 1280x720, with one feature whose code contains
            // "1080". A non-VIP user hits that feature on the first entry and skips it; the 720
            // entry matches no feature, so "720p" is returned.
            for (AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean taskListBean : taskListBeans) {
                if (aliNetDiskFilePlayInfo.featureListInfo != null && !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.featureListInfo.getResult())) {
                    for (AliNetDiskFeatureListInfo.VIPFeature vipFeature : aliNetDiskFilePlayInfo.featureListInfo.getResult()) {
                        int minSize = Math.min(taskListBean.getTemplate_width(), taskListBean.getTemplate_height());
                        // Plain substring test on the feature code using the bare number, such as
                        // "720", with no "p" suffix.
                        if (vipFeature.getCode().contains(String.valueOf(minSize))) {
                            playInfo.vipFeature = vipFeature;
                            break;
                        } else if (minSize > 1080 && vipFeature1080 != null) {
                            playInfo.vipFeature = vipFeature1080;
                            break;
                        } else {
                            // The same PlayInfo is reused for every entry, so this clears any
                            // feature left over from the previous definition when nothing matches
                            // this one.
                            playInfo.vipFeature = null;
                        }
                    }
                }
                if (!TextUtils.isEmpty(taskListBean.getUrl())) {
                    playInfo.name = Math.min(taskListBean.getTemplate_width(), taskListBean.getTemplate_height()) + "p";
                    playInfo.url = taskListBean.getUrl();
                    playInfo.status = taskListBean.getStatus();
                    // VIP users take the first entry with a URL; other users only take an entry
                    // bound to no feature, so gated definitions are skipped in favour of lower
                    // ones.
                    if (isVIP() || !playInfo.isVIPFeature()) {
                        return playInfo;
                    }

                }
            }
            // Reached when every entry was skipped or had an empty URL; the name and url of the
            // last entry looked at are kept, but the status marks the result unusable.
            playInfo.status = "failed";
        } else {
            // Audio has no definitions, so its URL is used as is and the status stays "finished".
            playInfo.url = aliNetDiskFilePlayInfo.audioPlayInfo.url;
        }
        return playInfo;
    }

    /**
     * Returns the widest definition that has a URL and a feature whose code contains its size and
     * whose trial status equals trialStatus; entries in other states are skipped. Unlike
     * getDirectPlayInfo there is no 1080 fallback here, and the result is null when nothing fits.
     */
    public AliNetDiskPlayHelper.PlayInfo getTrailPlayInfo(String trialStatus) {
        List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans;
        if (aliNetDiskFilePlayInfo == null || aliNetDiskFilePlayInfo.videoPlayInfo == null) {
            return null;
        }
        AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
        if (videoPreviewPlayInfo == null) {
            return null;
        }
        taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
        if (CollectionUtil.isEmpty(taskListBeans)) {
            return null;
        }
        for (AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean taskListBean : taskListBeans) {

            // A fresh object per entry, so a feature found for one definition never carries over
            // to the next.
            AliNetDiskPlayHelper.PlayInfo playInfo = new AliNetDiskPlayHelper.PlayInfo();
            if (aliNetDiskFilePlayInfo.featureListInfo != null && !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.featureListInfo.getResult())) {
                for (AliNetDiskFeatureListInfo.VIPFeature vipFeature : aliNetDiskFilePlayInfo.featureListInfo.getResult()) {
                    if (vipFeature.getCode().contains(Math.min(taskListBean.getTemplate_width(), taskListBean.getTemplate_height()) + "")) {
                        playInfo.vipFeature = vipFeature;
                        break;
                    }
                }
            }

            if (playInfo.isVIPFeature() && !TextUtils.isEmpty(taskListBean.getUrl())) {
                playInfo.name = Math.min(taskListBean.getTemplate_width(), taskListBean.getTemplate_height()) + "p";
                playInfo.url = taskListBean.getUrl();
                playInfo.status = taskListBean.getStatus();
                // TextUtils.equals treats two nulls as equal, so a null trialStatus matches a
                // feature whose trial status is null.
                if (!TextUtils.equals(trialStatus, playInfo.vipFeature.getTrialStatus())) {
                    continue;
                }
                return playInfo;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when nothing is loaded; the video file id is preferred over the
     * audio one when both exist.
     */
    public String getFileId() {
        if (aliNetDiskFilePlayInfo == null || (aliNetDiskFilePlayInfo.videoPlayInfo == null && aliNetDiskFilePlayInfo.audioPlayInfo == null)) {
            return "";
        }

        if (aliNetDiskFilePlayInfo.videoPlayInfo != null) {
            return aliNetDiskFilePlayInfo.videoPlayInfo.getFile_id();
        }

        return aliNetDiskFilePlayInfo.audioPlayInfo.fileId;
    }

    /**
     * aliNetDiskPlayUrl 中\"x-oss-expires=1630155500\"参数指定链接过期时间戳(秒)
     */
    public void startRefreshTimer(Context context, String aliNetDiskPlayUrl, UrlRefreshListener urlRefreshListener) {
        // Stored before validation, so checkSameUrl reflects the latest request even when no timer
        // gets scheduled.
        refreshUrl = aliNetDiskPlayUrl;
        // Cancels the previous timer, but it also drops any other queued message, including a
        // pending delayed exit from gotoAliVipBuy and posted listener callbacks.
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(aliNetDiskPlayUrl) || aliNetDiskFilePlayInfo == null || aliNetDiskFilePlayInfo.videoPlayInfo == null) {
            LogUtil.e("startRefreshTimer invalid " + aliNetDiskPlayUrl + " " + aliNetDiskFilePlayInfo);
            return;
        }
        Uri uri = Uri.parse(aliNetDiskPlayUrl);
        long expires;
        try {
            // A missing parameter gives parseLong a null, which throws NumberFormatException, so
            // no timer is scheduled for such a URL.
            expires = Long.parseLong(uri.getQueryParameter("x-oss-expires"));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return;
        }
        // The delay in seconds keeps a 60-second margin: a link expiring 1000 s from now refreshes
        // after 940 s. A link already within 60 s of expiry gives a negative delay, which the
        // clamp below turns into 0, so it runs at once.
        long delayTime = expires - System.currentTimeMillis() / 1000 - 60;
        // Runs on the main looper; every listener call after the network steps is posted back
        // through the handler, so all four listener methods arrive on the main thread.
        handler.postDelayed(() -> {
            if (urlRefreshListener != null) {
                urlRefreshListener.onStartGetUrl();
            }
            AliNetDiskAccessTokenUtil.getAccessToken(context, new AliNetDiskAccessTokenUtil.Callback() {
                @Override
                public void onGetAccessToken(String accessToken) {
                    // Asks again for play info for the same drive, file and category with a fresh
                    // token; the response is handled in the callback below.
                    new AliNetDiskPlayInfoRequest(aliNetDiskFilePlayInfo.videoPlayInfo.getDrive_id(), aliNetDiskFilePlayInfo.videoPlayInfo.getFile_id(), aliNetDiskFilePlayInfo.category, accessToken).postJson(new HttpCallback<AliNetDiskVideoPlayInfo>() {
                        @Override
                        public void onResponse(AliNetDiskVideoPlayInfo httpResponse) {
                            // Posted before the response is checked, so every onStartGetUrl is
                            // paired with onEndGetUrl even when the response turns out unusable.
                            handler.post(() -> {
                                if (urlRefreshListener != null) {
                                    urlRefreshListener.onEndGetUrl();
                                }
                            });
                            if (httpResponse.getVideo_preview_play_info() == null || CollectionUtil.isEmpty(httpResponse.getVideo_preview_play_info().getLive_transcoding_task_list())) {
                                LogUtil.e("AliNetDiskVideoPlayInfo invalid response:" + httpResponse.getVideo_preview_play_info());
                                return;
                            }
                            // Finds the template of the URL being refreshed in the old list, so
                            // the same definition can be picked out of the new response.
                            String templateName = "";
                            for (AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean liveTranscodingTaskListBean : aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_task_list()) {
                                if (TextUtils.equals(liveTranscodingTaskListBean.getUrl(), aliNetDiskPlayUrl)) {
                                    templateName = liveTranscodingTaskListBean.getTemplate_name();
                                    break;
                                }
                            }
                            // From here on every method reads the new response. Its list is used
                            // in the order received, without init's width sort.
                            aliNetDiskFilePlayInfo.videoPlayInfo = httpResponse;
                            String newUrl = "";
                            for (AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean liveTranscodingTaskListBean : aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_task_list()) {
                                if (TextUtils.equals(liveTranscodingTaskListBean.getTemplate_name(), templateName)) {
                                    newUrl = liveTranscodingTaskListBean.getUrl();
                                    break;
                                }
                            }

                            // When no matching template is found, no listener is told of a change.
                            // Nothing here schedules the next refresh; a new timer starts only
                            // when startRefreshTimer is called again.
                            if (!TextUtils.isEmpty(newUrl)) {
                                final String finalNewUrl = newUrl;

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hasChangeUrl = true;
                                        if (urlRefreshListener != null) {
                                            urlRefreshListener.onUrlChanged(finalNewUrl);
                                        }
                                        // Assigned after onUrlChanged, so during that callback
                                        // checkSameUrl still compares against the old URL.
                                        refreshUrl = finalNewUrl;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            handler.post(() -> {
                                if (urlRefreshListener != null) {
                                    urlRefreshListener.onError();
                                }
                            });
                            LogUtil.e("AliNetDiskPlayInfoRequest error:" + error.getMessage());
                        }
                    }, 10);
                }

                @Override
                public void onFailed() {
                    handler.post(() -> {
                        if (urlRefreshListener != null) {
                            urlRefreshListener.onError();
                        }
                    });
                    LogUtil.e("getAccessToken error ");
                }
            });

        }, delayTime >= 0 ? delayTime * 1000 : 0);
    }

    /**
     * Drops all queued timers and messages. Requests already in flight still finish and post new
     * callbacks to this handler afterwards.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean hasChangeUrl() {
        return hasChangeUrl;
    }

    public boolean checkSameUrl(String url) {
        return TextUtils.equals(url, refreshUrl);
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void openFailed() {
        failedCount++;
    }

    public void openSuccess() {
        failedCount = 0;
    }

    /**
     * Allows retries after 0 to 3 failures; after the fourth openFailed it returns false until
     * openSuccess resets the count.
     */
    public boolean shouldRetry() {
        return failedCount < 4;
    }

    public void showTrialViewIfNeed(Context context, String trialStatus) {
        // Selects the trial definition by status; the internal method checks for null and builds
        // the dialog.
        PlayInfo trialPlayInfo = getTrailPlayInfo(trialStatus);
        showTrailViewInternal(context, trialPlayInfo);
    }

    /**
     * Shows nothing when there is no trial definition, when the dialog already exists (once per
     * helper), or when the video list is missing.
     */
    private void showTrailViewInternal(Context context, PlayInfo trialPlayInfo) {
        List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans;

        if (trialPlayInfo == null) {
            return;
        }
        if (aliNetDiskTrailDialog != null) {
            return;
        }
        if (aliNetDiskFilePlayInfo.videoPlayInfo == null) {
            return;
        }

        AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
        if (videoPreviewPlayInfo == null) {
            return;
        }
        taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
        if (CollectionUtil.isEmpty(taskListBeans)) {
            return;
        }
        // Display depends on the gated checks below, which pass only for intercepting features or
        // non-VIP users.
        aliNetDiskTrailDialog = new AliNetDiskTrailDialog(context);
        if (isAllowTrail(trialPlayInfo)) {
            // Shows the trial length in minutes and the definition in upper case, turning "1080p"
            // into "1080P".
            aliNetDiskTrailDialog.setDataAndDisplay(new Pair<>(trialPlayInfo.vipFeature.getTrialDuration() + "分钟", trialPlayInfo.name.replace("p", "P")));
        } else if (isOnTrail(trialPlayInfo)) {
            // Remaining minutes are (duration × 60 − seconds since the trial start) / 60, using
            // integer division. With 5 minutes and a start 130 s ago, that is (300 − 130) / 60 =
            // 2. A result of 0 or less is shown as 1 minute.
            int leftTrailMinute = (int) ((trialPlayInfo.vipFeature.getTrialDuration() * 60 - (System.currentTimeMillis() / 1000 - trialPlayInfo.vipFeature.getTrialStartTime())) / 60);
            aliNetDiskTrailDialog.setDataAndDisplay(new Pair<>(leftTrailMinute > 0 ? leftTrailMinute + "分钟" : "1分钟", trialPlayInfo.name.replace("p", "P")));
        }
        // Buying from the trial dialog opens the pay activity with startTrial set to true.
        aliNetDiskTrailDialog.setBuyAliVipListener(v -> gotoAliVipBuy(v.getContext(), true));

    }

    /**
     * 显示非VIP无法播放更高清晰度的提示
     */
    public void showVIPTipsViewIfNeed(Context context) {
        // Shown at most once per helper, and only when the best definition the user may play
        // differs from the widest one, for example "720p" versus "1080p".
        if (aliNetDiskPayDialog != null) {
            return;
        }
        if (aliNetDiskFilePlayInfo.videoPlayInfo == null) {
            return;
        }
        AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
        if (videoPreviewPlayInfo == null) {
            return;
        }
        List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
        if (CollectionUtil.isEmpty(taskListBeans)) {
            return;
        }
        PlayInfo directlyPlayInfo = getDirectPlayInfo();
        PlayInfo maxDefinitionPlayInfo = getMaxDefinitionPlayInfo();
        if (directlyPlayInfo != null && maxDefinitionPlayInfo != null && !TextUtils.equals(directlyPlayInfo.name, maxDefinitionPlayInfo.name)) {
            aliNetDiskPayDialog = new AliNetDiskPayDialog(context);
            aliNetDiskPayDialog.setBuyAliVipListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAliVipBuy(v.getContext(), false);
                }
            });
            aliNetDiskPayDialog.setDataAndDisplay(new Pair<>(directlyPlayInfo.name.replace("p", "P"), maxDefinitionPlayInfo.name.replace("p", "P")));
        }
    }

    /**
     * Opens the pay activity by explicit class name, passing the play info parcel, the file and
     * folder names and the trial flag.
     */
    public void gotoAliVipBuy(Context context, boolean startTrial) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.dalsaria.ralrerix.videoposter.ui.alibaba.pay.AliNetDiskPayActivity");
        intent.putExtra("playInfo", aliNetDiskFilePlayInfo);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileDirName", fileDirName);
        intent.putExtra("startTrial", startTrial);

        // The player exits 618 ms after the new activity is started. This is queued on the shared
        // handler, so destroy or startRefreshTimer within that window cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).exit();
                }
            }
        }, 618);
        context.startActivity(intent);
    }

    public boolean isVIP() {
        // Java's && binds tighter than ||, so the user counts as VIP when identity is non-empty
        // and not "member", or when thirdPartyVip is set. For example, "member" with thirdPartyVip
        // false is not VIP.
        boolean isVIP = aliNetDiskFilePlayInfo != null && aliNetDiskFilePlayInfo.aliNetDiskVIPInfo != null && (!TextUtils.isEmpty(aliNetDiskFilePlayInfo.aliNetDiskVIPInfo.identity) && !TextUtils.equals(aliNetDiskFilePlayInfo.aliNetDiskVIPInfo.identity, "member") || aliNetDiskFilePlayInfo.aliNetDiskVIPInfo.thirdPartyVip);
        return isVIP;
    }

    /**
     * Does nothing unless the URL maps to a VIP feature. It then requests a trial for that
     * feature's code and hands the result to trailListener on the main thread; trailListener is
     * called without a null check.
     */
    public void startTrail(String url, Context context, TrailListener trailListener) {
        AliNetDiskFeatureListInfo.VIPFeature vipFeature = getVIPFeature(url);
        if (vipFeature != null) {
            AliNetDiskAccessTokenUtil.getAccessToken(context, new AliNetDiskAccessTokenUtil.Callback() {
                @Override
                public void onGetAccessToken(String accessToken) {
                    new AliNetDiskFeatureTrialRequest(accessToken, vipFeature.getCode()).postJson(new HttpCallback<AliNetDiskFeatureTrailInfo>() {
                        @Override
                        public void onResponse(AliNetDiskFeatureTrailInfo httpResponse) {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    trailListener.onStartTrail(httpResponse);
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    }, 10);
                }

                @Override
                public void onFailed() {
                    LogUtil.e("getAccessToken error ");
                }
            });
        }
    }

    /**
     * Maps a URL to its definition, for example 1280x720 gives "720p", and then finds the VIP
     * feature for it. It reads videoPlayInfo without a null check, so init must have loaded video
     * info.
     */
    private AliNetDiskFeatureListInfo.VIPFeature getVIPFeature(String url) {
        List<AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> taskListBeans;
        String definition = "";
        int minSize = 0;
        AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean videoPreviewPlayInfo = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info();
        if (videoPreviewPlayInfo == null) {
            return null;
        }
        taskListBeans = videoPreviewPlayInfo.getLive_transcoding_task_list();
        if (CollectionUtil.isEmpty(taskListBeans)) {
            return null;
        }
        for (AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean taskListBean : taskListBeans) {
            if (TextUtils.equals(url, taskListBean.getUrl())) {
                minSize = Math.min(taskListBean.getTemplate_width(), taskListBean.getTemplate_height());
                definition = minSize + "p";
                break;
            }
        }

        AliNetDiskFeatureListInfo.VIPFeature vipFeature1080 = null;
        if (aliNetDiskFilePlayInfo.featureListInfo != null && !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.featureListInfo.getResult())) {
            for (AliNetDiskFeatureListInfo.VIPFeature vipFeature : aliNetDiskFilePlayInfo.featureListInfo.getResult()) {
                if (vipFeature.getCode().contains("1080")) {
                    vipFeature1080 = vipFeature;
                    break;
                }
            }
        }

        if (aliNetDiskFilePlayInfo.featureListInfo != null && !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.featureListInfo.getResult())) {
            for (AliNetDiskFeatureListInfo.VIPFeature vipFeature : aliNetDiskFilePlayInfo.featureListInfo.getResult()) {
                // Matches the code against the size with its "p" suffix, unlike getDirectPlayInfo,
                // which matches on the bare number.
                if (vipFeature.getCode().contains(definition)) {
                    return vipFeature;
                }
                // Runs on the first feature that fails the direct match: above 1080, the 1080
                // feature wins unless the first feature matches directly.
                if (minSize > 1080 && vipFeature1080 != null) {
                    return vipFeature1080;
                }

            }
        }
        return null;
    }

    /**
     * Each PlayInfo check below is gated: it applies only to intercepting features or non-VIP
     * users, and is false otherwise.
     */
    public boolean isOnTrail(PlayInfo playInfo) {
        if (playInfo != null && (playInfo.isIntercept() || !isVIP())) {
            return playInfo.isOnTrail();
        }
        return false;
    }

    public boolean isOnTrail(String url) {
        return isSpecifiedTrailStatus(url, "onTrial");
    }

    public boolean isAllowTrail(String url) {
        return isSpecifiedTrailStatus(url, "allowTrial");
    }

    public boolean isAllowTrail(PlayInfo playInfo) {
        if (playInfo != null && (playInfo.isIntercept() || !isVIP())) {
            return playInfo.isAllowTrail();
        }
        return false;
    }

    public boolean isEndTrail(String url) {
        return isSpecifiedTrailStatus(url, "endTrial");
    }

    public boolean isEndTrail(PlayInfo playInfo) {
        if (playInfo != null && (playInfo.isIntercept() || !isVIP())) {
            return playInfo.isEndTrail();
        }
        return false;
    }

    /**
     * Applies the same gate as the PlayInfo versions, but finds the feature by URL through
     * getVIPFeature.
     */
    private boolean isSpecifiedTrailStatus(String url, String trailStatus) {
        AliNetDiskFeatureListInfo.VIPFeature vipFeature = getVIPFeature(url);
        if (vipFeature != null && (vipFeature.isIntercept() || !isVIP())) {
            return TextUtils.equals(vipFeature.getTrialStatus(), trailStatus);
        }
        return false;
    }

    /**
     * Seconds of trial left: for 10 minutes started 100 s ago that is 600 − 100 = 500. The value
     * goes negative once the time is up, and is 0 when no gated feature applies.
     */
    public long getLeftTrailTime(String url) {
        AliNetDiskFeatureListInfo.VIPFeature vipFeature = getVIPFeature(url);
        if (vipFeature != null && (vipFeature.isIntercept() || !isVIP())) {
            return vipFeature.getTrialDuration() * 60 - (System.currentTimeMillis() / 1000 - vipFeature.getTrialStartTime());
        }
        return 0;
    }

    /**
     * Unlike gotoAliVipBuy, this exits the player at once before starting the pay activity, sends
     * no startTrial extra and shows a toast.
     */
    public void trialEnd(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.dalsaria.ralrerix.videoposter.ui.alibaba.pay.AliNetDiskPayActivity");
        intent.putExtra("playInfo", aliNetDiskFilePlayInfo);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileDirName", fileDirName);
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).exit();
        }
        context.startActivity(intent);
        ToastUtil.show(context, context.getString(R.string.ali_trail_end_tips));
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileDirtName(String fileDirName) {
        this.fileDirName = fileDirName;
    }

    /**
     * One candidate definition; a null vipFeature means it is not bound to any VIP feature.
     */
    public static class PlayInfo {
        public String name;
        public String url;
        public String status;
        public AliNetDiskFeatureListInfo.VIPFeature vipFeature;

        public boolean isVIPFeature() {
            return vipFeature != null;
        }

        public boolean isOnTrail() {
            return vipFeature != null && TextUtils.equals(vipFeature.getTrialStatus(), "onTrial");
        }

        public boolean isEndTrail() {
            return vipFeature != null && TextUtils.equals(vipFeature.getTrialStatus(), "endTrial");
        }

        public boolean isAllowTrail() {
            return vipFeature != null && TextUtils.equals(vipFeature.getTrialStatus(), "allowTrial");
        }

        /**
         * An empty trial status counts as noTrial.
         */
        public boolean isNoTrail() {
            return vipFeature != null && (TextUtils.equals(vipFeature.getTrialStatus(), "noTrial") || TextUtils.isEmpty(vipFeature.getTrialStatus()));
        }

        public boolean isIntercept() {
            return vipFeature != null && vipFeature.isIntercept();
        }
    }

    /**
     * Listener calls from startRefreshTimer arrive on the main looper.
     */
    public interface UrlRefreshListener {
        void onStartGetUrl();

        void onEndGetUrl();

        void onUrlChanged(String aliNetDiskPlayUrl);

        void onError();
    }

    public interface TrailListener {
        void onStartTrail(AliNetDiskFeatureTrailInfo aliNetDiskFeatureTrailInfo);
    }

    /**
     * Each constant selects one of the static counters above.
     */
    public enum EventType {
        SHOW_TRAIL, // 显示"试看订购框"次数
        SHOW_VIP_QRCODE, // 显示"二维码订购框"的次数
        COMPLETE_VIP,   // 为ali会员订购成功的次数
        COMPLETE_THIRD_VIP, // 为第三方会员订购成功的次数

    }

    /**
     * Adds one to the counter for the given event; the counts last for the life of the process.
     */
    public static void eventTimeIncrease(EventType eventType) {
        switch (eventType) {
            case SHOW_TRAIL:
                sShowTrailTimes++;
                break;
            case SHOW_VIP_QRCODE:
                sShowVIPQRCodeTimes++;
                break;
            case COMPLETE_VIP:
                sCompleteVIPTimes++;
                break;
            case COMPLETE_THIRD_VIP:
                sCompleteThirdVipTimes++;
                break;
        }
    }

    /**
     * Returns a new map on each call, holding the current counts as decimal strings under fixed
     * keys.
     */
    public static Map<String, String> getEventTimes() {
        Map<String, String> result = new HashMap<>();
        result.put("show_trail_times", String.valueOf(sShowTrailTimes));
        result.put("show_vip_qrcode", String.valueOf(sShowVIPQRCodeTimes));
        result.put("complete_vip", String.valueOf(sCompleteVIPTimes));
        result.put("complete_third_vip", String.valueOf(sCompleteThirdVipTimes));

        return result;
    }

}
