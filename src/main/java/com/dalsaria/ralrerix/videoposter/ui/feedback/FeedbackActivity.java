/*
 * Feedback screen that first gathers device details through FeedbackPresenter on a worker thread,
 * then builds a log-upload LogView from them. Every cross-thread event goes through one Handler,
 * so view work stays on the looper of the thread that built the activity: the presenter's
 * updateDeviceInfo, upload progress, success and error all post messages rather than touching
 * views directly. Upload and collect-state callbacks are registered with the LogLoader singleton
 * only in updateLogView, so no such events arrive before device info has loaded. onDestroy
 * detaches the presenter, drops queued messages and unregisters both callbacks.
 */
package com.dalsaria.ralrerix.videoposter.ui.feedback;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.feedback.model.DeviceInfoModel;
import com.dalsaria.media.RalrerixMedia;
import com.dalsaria.media.utils.SystemPropertiesUtils;
import com.zenderex.logupdate.AdaptScreenUtils;
import com.zenderex.logupdate.ICollectStateCallBack;
import com.zenderex.logupdate.IProgressCallBack;
import com.zenderex.logupdate.LogInfoVm;
import com.zenderex.logupdate.LogLoader;
import com.zenderex.logupdate.LogView;
import com.zenderex.logupdate.LogViewBuilder;
import com.zenderex.logupdate.logload.ErrorInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements FeedbackContract.IFeedbackView {


    /**
     * Created with the activity, so it runs on that thread's looper and holds the activity only
     * weakly.
     */
    private Handler handler = new FeedbackHandler(this);
    /**
     * Message codes; handleMessage casts obj to String for MSG_SHOW_MSG, Boolean for
     * MSG_SHOW_LOADING and DeviceInfoModel for MSG_SHOW_UPDATE, so senders must match these types.
     */
    private static final int MSG_SHOW_MSG = 0;
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_SHOW_UPDATE = 2;


    private LogView logView;
    private ImageView imgLoading;
    private FeedbackPresenter feedbackPresenter;
    /**
     * Registered with LogLoader in updateLogView and removed in onDestroy; each event becomes a
     * handler message.
     */
    private IProgressCallBack progressCallBack = new IProgressCallBack() {
        @Override
        public void start(String logZipPath) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_MSG, "开始上传"));
            }
        }

        @Override
        public void error(ErrorInfo errorInfo) {
            // Error ends the upload like success does: hide the spinner, show the error text
            // (String.valueOf turns a null errorInfo into "null"), then turn logging off.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_LOADING, false));
            }
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_MSG, String.valueOf(errorInfo)));
            }
            SystemPropertiesUtils.enableLog(false);
            // The RalrerixMedia call catches Throwable so a failure there cannot escape the upload
            // callback.
            try {
                RalrerixMedia.getInstance().enableLog(false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void success(String remotePath, String localPath) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_LOADING, false));
            }
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_MSG, "成功"));
            }
            // Logging is switched off after a successful upload as well, so it stays off whichever
            // way the upload ends.
            SystemPropertiesUtils.enableLog(false);
            try {
                RalrerixMedia.getInstance().enableLog(false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onProgress(long currentStep, long totalStep) {
            // 进度回调，收集、上传日志的进度
            if (handler != null) {
                // currentStep and totalStep do not affect the display; each call only keeps the
                // loading animation shown.
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_LOADING, true));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        logView = (LogView) findViewById(R.id.view_log);
        imgLoading = (ImageView) findViewById(R.id.img_loading);
        // The request returns at once; the log view is filled later when updateDeviceInfo posts
        // MSG_SHOW_UPDATE.
        feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.requestDeviceInfo(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching makes a still-running worker skip its updateDeviceInfo call.
        if (feedbackPresenter != null) {
            feedbackPresenter.detach();
        }
        if (handler != null) {
            // Passing null removes every pending message, so no toast or view update runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        // Unregistering from the LogLoader singleton stops it from calling into this activity
        // after it is gone.
        LogLoader.getInstance().removeProgressCallBack(progressCallBack);
        LogLoader.getInstance().setCollectStateCallBack(null);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup, including layout inflation, goes through
        // AdaptScreenUtils.adaptWidth.
        return AdaptScreenUtils.adaptWidth(this, super.getResources(), 1920);

    }

    @Override
    public void updateDeviceInfo(DeviceInfoModel deviceInfoModel) {
        // Called on the presenter's worker thread, so the model is handed to the handler instead
        // of updating views here.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_UPDATE, deviceInfoModel));
        }
    }

    /**
     * Runs from the handler; once the view has data, the progress and collect-state callbacks are
     * attached.
     */
    private void updateLogView(DeviceInfoModel deviceInfoModel) {
        LogViewBuilder logViewBuilder = LogViewBuilder.create()
                .setTitle("问题反馈")
                .setLogInfoVms(new ArrayList<LogInfoVm>() {{
                    add(new LogInfoVm("日志上传说明", "请务必仔细看完操作步骤后\n 再进行操作"));
                    add(new LogInfoVm("步骤 1：", "点击下方「开启日志」按钮"));
                    add(new LogInfoVm("步骤 2", "重复之前出现的问题(尽量多次)"));
                    add(new LogInfoVm("步骤 3", "返回问题反馈页面点击「提交」"));
                }})
                .setQrTitle("官方交流群")
                .setQrInfo("https://qm.qq.com/cgi-bin/qm/qr?k=klK4DpVuIOVvh6Fk3oHSg1_D3hDJQ-5C&jump_from=webapi")

                .setUUID(deviceInfoModel.getUuid())
                .setNetState(deviceInfoModel.getNetworkState())
                .setChannel(deviceInfoModel.getChannel())
                .setFactoryInfo(deviceInfoModel.getFactoryInfo())
                .setSystemCode(deviceInfoModel.getOsVersionName())
                .setVersionCode(deviceInfoModel.getVersionName())
                .build();
        logView.loadData(logViewBuilder);
        LogLoader.getInstance().addProgressCallBack(progressCallBack);
        LogLoader.getInstance().setCollectStateCallBack(new StateCallback());
    }

    /**
     * Static so queued messages do not keep the activity alive; when the weak reference is
     * cleared, messages are dropped.
     */
    static class FeedbackHandler extends Handler {
        private WeakReference<FeedbackActivity> feedbackActivityWeakReference;

        private FeedbackHandler(FeedbackActivity feedbackActivity) {
            feedbackActivityWeakReference = new WeakReference<>(feedbackActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The catch also absorbs a ClassCastException or NullPointerException from an obj that
            // does not match its message code.
            try {
                if (feedbackActivityWeakReference != null) {
                    FeedbackActivity feedbackActivity = feedbackActivityWeakReference.get();
                    if (feedbackActivity != null) {
                        switch (msg.what) {
                            case MSG_SHOW_MSG:
                                feedbackActivity.showMessage((String) msg.obj);
                                break;
                            case MSG_SHOW_LOADING:
                                feedbackActivity.showLoading((boolean) msg.obj);
                                break;
                            case MSG_SHOW_UPDATE:
                                feedbackActivity.updateLogView((DeviceInfoModel) msg.obj);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(boolean isShowLoading) {
        // A drawable that is not an AnimationDrawable throws after the visibility change and is
        // caught below, so visibility still updates.
        try {
            if (imgLoading != null) {
                if (isShowLoading) {
                    imgLoading.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) imgLoading.getDrawable()).start();
                } else {
                    imgLoading.setVisibility(View.GONE);
                    ((AnimationDrawable) imgLoading.getDrawable()).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Static and holding no activity reference, so the LogLoader singleton can keep it without
     * retaining the activity. Keeps system and RalrerixMedia logging in step with the collect state.
     */
    static class StateCallback implements ICollectStateCallBack {
        private StateCallback() {
        }

        @Override
        public void changeCollectState(boolean collect) {
            // true turns on both system-property logging and RalrerixMedia logging; false turns
            // both off, each RalrerixMedia call being guarded so its failure does not skip the
            // other.
            if (collect) {
                SystemPropertiesUtils.enableLog(true);
                try {
                    RalrerixMedia.getInstance().enableLog(true);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                SystemPropertiesUtils.enableLog(false);
                try {
                    RalrerixMedia.getInstance().enableLog(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }
}
