/*
 * Runs a playback test over a list of video streams and records the user's verdict for each one.
 * onCreate requests the stream URLs, and the callback posts the response to DeviceTestHandler,
 * which then sequences the steps on the main thread. playVideo opens a stream, the player's
 * openSuccess pauses it, and waitBuffer polls until enough is buffered. It then resumes playback
 * and counts down, after which showDeviceTestDialog asks whether playback looked normal. Each
 * answer is stored through DeviceTestResult under currentIndex, and the next index is played until
 * the last one finishes the activity.
 */
package com.dalsaria.ralrerix.videoposter.ui.test;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.media.player.RalrerixPlayer;
import com.dalsaria.media.player.RalrerixPlayerView;
import com.dalsaria.media.utils.MediaCodecUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the player's listener, so openSuccess and onError feed the test sequence.
 */
public class DeviceTestActivity extends BaseActivity implements RalrerixPlayerView.PlayerListener {

    /**
     * Message codes for DeviceTestHandler; MSG_PLAY_VIDEO and MSG_COUNT_DOWN carry an Integer in
     * obj, and MSG_GET_VIDEO_URL_SUCCESS carries the DeviceTestResponse.
     */
    private static final int MSG_GET_VIDEO_URL_SUCCESS = 0;
    private static final int MSG_GET_VIDEO_URL_FAILED = 1;
    private static final int MSG_PLAY_VIDEO = 2;
    private static final int MSG_WAIT_BUFFER = 3;
    private static final int MSG_SHOW_DEVICE_TEST_DIALOG = 4;
    private static final int MSG_COUNT_DOWN = 5;

    private DeviceTestDialog deviceTestDialog;
    private RalrerixPlayerView ralrerixPlayerView;

    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * looper of the thread building the activity, and every UI step below runs there.
     */
    private Handler handler = new DeviceTestHandler(this);
    /**
     * Stream URLs in test order; a position in this list also selects the label in playVideo and
     * the result slot in setTestResult, so all three must keep the same order. Null until a
     * response with data arrives.
     */
    private List<String> urlList;
    /**
     * Index of the stream last opened; the dialog callbacks read it to store the verdict and to
     * pick the next stream.
     */
    private int currentIndex;

    private ImageView imgLoading;
    private ImageView imgIndex;

    private TextView tvTest;
    private TextView tvState;
    private TextView tvTime;

    /**
     * Does nothing when given a null context.
     */
    public static void launcher(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, DeviceTestActivity.class));
    }

    /**
     * Static and holding only a weak reference, so queued or delayed messages do not keep a
     * finished activity reachable; once the activity is collected, messages are dropped.
     */
    static class DeviceTestHandler extends Handler {

        private WeakReference<DeviceTestActivity> deviceTestActivityWeakReference;

        public DeviceTestHandler(DeviceTestActivity deviceTestActivity) {
            deviceTestActivityWeakReference = new WeakReference<>(deviceTestActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any exception, including a ClassCastException from an unexpected obj, is printed and
            // swallowed, so one bad message does not stop later ones.
            try {
                if (deviceTestActivityWeakReference == null) return;
                DeviceTestActivity deviceTestActivity = deviceTestActivityWeakReference.get();
                if (deviceTestActivity == null) return;
                switch (msg.what) {
                    case MSG_GET_VIDEO_URL_SUCCESS:
                        DeviceTestResponse deviceTestResponse = (DeviceTestResponse) msg.obj;
                        deviceTestActivity.getVideoUrlSuccess(deviceTestResponse);
                        break;
                    case MSG_GET_VIDEO_URL_FAILED:
                        deviceTestActivity.showLoading(false);
                        deviceTestActivity.tvState.setText(deviceTestActivity.getString(R.string.setting_device_test_open_failed));
                        break;
                    case MSG_PLAY_VIDEO:
                        // Unboxes the Integer sent with obtainMessage(MSG_PLAY_VIDEO, index).
                        int index = (int) msg.obj;
                        deviceTestActivity.playVideo(index);
                        break;
                    case MSG_WAIT_BUFFER:
                        deviceTestActivity.waitBuffer();
                        break;
                    case MSG_COUNT_DOWN:
                        int time = (int) msg.obj;
                        deviceTestActivity.countDown(time);
                        break;
                    case MSG_SHOW_DEVICE_TEST_DIALOG:
                        deviceTestActivity.showDeviceTestDialog();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_test);
        ralrerixPlayerView = (RalrerixPlayerView) findViewById(R.id.player_view);
        imgIndex = (ImageView) findViewById(R.id.img_index);
        tvTest = (TextView) findViewById(R.id.tv_test);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvTime = (TextView) findViewById(R.id.tv_time);
        imgLoading = (ImageView) findViewById(R.id.img_loading);
        // The listener is registered before any stream is opened, so openSuccess and onError reach
        // this activity from the first stream.
        ralrerixPlayerView.addPlayerListener(this);
        showLoading(true);

        // Besides reading stored results, this assigns DeviceTestResult's preferences, which
        // setTestResult later writes through.
        DeviceTestResult.load(this);

        DeviceTestRequest deviceTestRequest = new DeviceTestRequest();
        // The response is posted through the handler rather than handled inline, so
        // getVideoUrlSuccess runs on the handler's looper. An error posts MSG_GET_VIDEO_URL_FAILED,
        // which shows the failure state. A null response sends nothing, and the screen stays on loading.
        deviceTestRequest.get(new HttpCallback<DeviceTestResponse>() {
            @Override
            public void onResponse(DeviceTestResponse deviceTestResponse) {
                if (deviceTestResponse != null && handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_GET_VIDEO_URL_SUCCESS, deviceTestResponse));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_GET_VIDEO_URL_FAILED);
                }
            }
        });

        // The codec listing is shown only on API 21 and above; on older devices the codec_info
        // view is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextView codecInfoText = (TextView) findViewById(R.id.codec_info);
            String codecInfo = "视频解码器信息：\n" + MediaCodecUtils.getVideoCodecInfo();
            codecInfoText.setText(codecInfo);
        }
    }

    @Override
    public void openSuccess(int time) {
        ralrerixPlayerView.pause(true);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WAIT_BUFFER);
        }
    }

    @Override
    public void onStateChanged(int curState, int prevState) {

    }

    @Override
    public void onError(int errorCode, int arg1) {
        // Only error code -1001 is acted on: the stream is marked as failed and the verdict dialog
        // follows 500 ms later, so the user can still record a result and move on. Other codes are
        // ignored.
        if (errorCode == -1001) {
            tvState.setText(getString(R.string.setting_device_test_open_failed));
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_DEVICE_TEST_DIALOG, 500);
            }
        }
    }

    /**
     * A null response or null data leaves urlList unchanged, yet MSG_PLAY_VIDEO with index 0 is
     * still sent.
     */
    private void getVideoUrlSuccess(DeviceTestResponse deviceTestResponse) {
        if (deviceTestResponse != null && deviceTestResponse.getData() != null) {
            DeviceTestResponse.Data data = deviceTestResponse.getData();
            urlList = new ArrayList<>();
            // Indexes 0 and 1 both hold the 1080p H.264 URL; playVideo opens index 1 with software
            // decoding and every other index with hardware decoding.
            urlList.add(data.getUrl_1080p_h264());
            urlList.add(data.getUrl_1080p_h264());
            urlList.add(data.getUrl_1080p_h265());
            urlList.add(data.getUrl_4k_h264());
            urlList.add(data.getUrl_4k_h265());
            urlList.add(data.getUrl_4k_h265_60fps());
        }

        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_PLAY_VIDEO, 0));
        }
    }

    /**
     * Opens a stream only when urlList exists and index is in range. The label switch below runs
     * regardless, so with no list, index 0 still shows the first test's label without opening
     * anything.
     */
    private void playVideo(int index) {
        if (urlList != null && index >= 0 && index < urlList.size()) {
            currentIndex = index;
            tvState.setText(getString(R.string.setting_device_test_opening));
            // Index 1 repeats the URL of index 0, so the two tests differ only in the decoder
            // type.
            if (index == 1) {
                ralrerixPlayerView.open(urlList.get(currentIndex), RalrerixPlayer.PlayType.PLAY_TYPE_VIDEO, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, RalrerixPlayer.DecodeType.DECODE_TYPE_SOFTWARE, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL);
            } else {
                ralrerixPlayerView.open(urlList.get(currentIndex), RalrerixPlayer.PlayType.PLAY_TYPE_VIDEO, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, RalrerixPlayer.DecodeType.DECODE_TYPE_HARDWARE, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL);
            }
        }
        // Cases 0 to 5 must match the order of urlList and the cases in setTestResult.
        switch (index) {
            case 0:
                imgIndex.setImageDrawable(getResources().getDrawable(R.drawable.icon_num_1));
                tvTest.setText(getResources().getString(R.string.setting_device_test_1080p_hardware));
                break;
            case 1:
                imgIndex.setImageDrawable(getResources().getDrawable(R.drawable.icon_num_2));
                tvTest.setText(getResources().getString(R.string.setting_device_test_1080p_software));

                break;
            case 2:
                imgIndex.setImageDrawable(getResources().getDrawable(R.drawable.icon_num_3));
                tvTest.setText(getResources().getString(R.string.setting_device_test_1080p_h265));
                break;
            case 3:
                imgIndex.setImageDrawable(getResources().getDrawable(R.drawable.icon_num_4));
                tvTest.setText(getResources().getString(R.string.setting_device_test_4k_h264));

                break;
            case 4:
                imgIndex.setImageDrawable(getResources().getDrawable(R.drawable.icon_num_5));
                tvTest.setText(getResources().getString(R.string.setting_device_test_4k_h265));
                break;
            case 5:
                imgIndex.setImageDrawable(getResources().getDrawable(R.drawable.icon_num_6));
                tvTest.setText(getResources().getString(R.string.setting_device_test_4k_h265_60fps));
                break;
            default:
                break;
        }

    }

    /**
     * Assumes imgLoading's drawable is an AnimationDrawable; if the cast fails, the exception is
     * only printed. A null imgLoading is skipped.
     */
    public void showLoading(boolean show) {
        try {
            if (imgLoading != null) {
                if (show) {
                    imgLoading.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imgLoading.getDrawable();
                    animationDrawable.start();
                } else {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imgLoading.getDrawable();
                    animationDrawable.stop();
                    imgLoading.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls once a second until getBufferSize reaches 200, then resumes playback and schedules the
     * first countdown tick, 10, one second later. Below the threshold it keeps the loading
     * animation and reschedules itself, with no limit on retries.
     */
    private void waitBuffer() {
        if (ralrerixPlayerView != null) {
            if (ralrerixPlayerView.getBufferSize() >= 200) {
                showLoading(false);
                ralrerixPlayerView.pause(false);
                tvState.setText(getString(R.string.setting_device_test_testing));
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_COUNT_DOWN, 10), 1000);
                }
            } else {
                showLoading(true);
                tvState.setText(getString(R.string.setting_device_test_loading));
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_WAIT_BUFFER, 1000);
                }
            }
        }
    }

    /**
     * Shows time, then schedules time - 1 a second later; at -1 it schedules the dialog 500 ms
     * later. Starting from 10, the text runs from 10s down to 0s over eleven ticks, so the dialog
     * appears about 12.5 s after waitBuffer sends the first tick.
     */
    private void countDown(int time) {
        if (ralrerixPlayerView != null) {
            if (time >= 0) {
                tvTime.setText(time + "s");
                handler.sendMessageDelayed(handler.obtainMessage(MSG_COUNT_DOWN, time - 1), 1000);
            } else {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_DEVICE_TEST_DIALOG, 500);
                }
            }
        }
    }

    private void showDeviceTestDialog() {
        // The dialog is built once and reused for every stream; both listeners read currentIndex
        // when clicked, so they act on whichever stream is current.
        if (deviceTestDialog == null) {
            deviceTestDialog = new DeviceTestDialog(this, new DeviceTestDialog.OnClickAbnormalListener() {
                @Override
                public void onClickAbnormal(Dialog dialog) {
                    // Acts only while the dialog is showing: it stores 2 for the current stream,
                    // then plays the next index, or finishes after the last one.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        setTestResult(2);
                        // With six URLs, the activity finishes after the verdict for index 5.
                        if (currentIndex < urlList.size() - 1) {
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(MSG_PLAY_VIDEO, currentIndex + 1));
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }, new DeviceTestDialog.OnClickNormalListener() {
                @Override
                public void onClickNormal(Dialog dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        // Normal stores 1 and abnormal stores 2; a stream that is never answered
                        // keeps 0.
                        setTestResult(1);
                        if (currentIndex < urlList.size() - 1) {
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(MSG_PLAY_VIDEO, currentIndex + 1));
                            }
                        } else {
                            finish();
                        }
                    }
                }
            });
            // Not cancelable, so the back key cannot dismiss it without a verdict.
            deviceTestDialog.setCancelable(false);
        }
        deviceTestDialog.show();
    }

    /**
     * Maps currentIndex to its DeviceTestResult setter, which updates the cached value and
     * persists it. An index outside 0 to 5 stores nothing.
     */
    private void setTestResult(int result) {
        switch (currentIndex) {
            case 0:
                DeviceTestResult.setSupport1080pHardware(result);
                break;
            case 1:

                DeviceTestResult.setSupport1080pSoftware(result);
                break;
            case 2:

                DeviceTestResult.setSupport1080pH265(result);
                break;
            case 3:

                DeviceTestResult.setSupport4KH264(result);
                break;
            case 4:

                DeviceTestResult.setSupport4kH265(result);
                break;
            case 5:

                DeviceTestResult.setSupport4kH26560fps(result);
                break;
            default:
                break;
        }
    }

}
