/*
 * Shows a log-reporting panel with a list of device-info rows, a list of log entries, an optional
 * QR code and one button that drives the LogLoader singleton. Each constructor inflates view_log,
 * binds the child views, builds both adapters and installs listeners. A caller then fills the
 * panel with loadData. The button text follows the collection state: a start label while the cache
 * is closed, a submit label while it is open, and a retry label after an upload failure reported
 * through the IProgressCallBack methods. Focus handlers recolour the log list for D-pad
 * navigation, and the view unregisters its callback on detach.
 */
package com.zenderex.logupdate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderex.logupdate.logload.ErrorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogView extends ConstraintLayout implements IProgressCallBack {

    private View feedbackBackground;
    private NestedScrollView nsFeedbackContent;
    private ImageView ivQr;
    private RecyclerView rvFeedback;
    private TextView title;
    private TextView groupTitle;
    private TextView tvDescription;
    private Button tvGroupLoad;
    private DeviceInfoAdapter mDeviceInfoAdapter;
    private RecyclerView recycler;
    private LogAdapter logAdapter;
    private FrameLayout ffLogQrContext;

    /**
     * One device-info row: key holds the label that loadData looks up and value holds the text
     * shown after it. The setters return this so calls can be chained.
     */
    static class Data implements Serializable {
        private String key;
        private String value;

        public Data(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Data setKey(String key) {
            this.key = key;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Data setValue(String value) {
            this.value = value;
            return this;
        }
    }

    public LogView(Context context) {
        super(context);
        initView(context);
    }

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The findViewById calls must run before initView() and setListener(), because both
     * dereference these fields and would throw on null.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_log, this);
        tvGroupLoad = findViewById(R.id.tv_group_load);
        feedbackBackground = findViewById(R.id.feedback_background);
        nsFeedbackContent = findViewById(R.id.ns_feedback_content);
        ivQr = findViewById(R.id.iv_qr);
        rvFeedback = findViewById(R.id.rv_feedback);
        title = findViewById(R.id.title);
        groupTitle = findViewById(R.id.group_title);
        tvDescription = findViewById(R.id.tv_description);
        recycler = findViewById(R.id.recycler);
        ffLogQrContext = findViewById(R.id.ff_log_qr_context);
        initView();
        setListener();
    }

    /**
     * True from the moment a push starts until success clears it. It is volatile so that a write
     * from whichever thread delivers success is seen by the click handler.
     */
    private volatile boolean isUpLoadLog;

    private void setListener() {
        LogLoader.getInstance().addProgressCallBack(this);
        tvGroupLoad.setOnClickListener(v -> {
            // The failure text set by updateError contains 失败. While it is shown, a click retries
            // the upload at once instead of toggling collection.
            String buttonText = tvGroupLoad.getText().toString();
            if (buttonText.contains("失败")) {
                LogLoader.getInstance().tryAgainNow();
                return;
            }
            // With the cache open, a click submits. isUpLoadLog blocks a second push until success
            // clears it; after a failure the flag stays set, but the label then routes clicks to
            // the retry branch above.
            boolean hasOpenLogLoadCache = LogLoader.getInstance().hasOpenLogLoadCache();
            if (hasOpenLogLoadCache) {
                if (!isUpLoadLog) {
                    isUpLoadLog = true;
                    LogLoader.write("结束收集日志，进行日志提交");
                    LogLoader.getInstance().push();
                } else {
                    Toast.makeText(getContext(), "正在上传中，请稍等", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With the cache closed, a click opens it, writes a start marker, switches the
                // label to submit and tells LogLoader that collection is on.
                LogLoader.getInstance().openLoadLoadCache();
                LogLoader.write("开始收集日志");
                updateButton();
                LogLoader.getInstance().notifyLogState(true);
            }
        });
        // When the button gains focus, the feedback background is deselected and the log rows go
        // back to white text. The bold face marks focus; the light face, or the default when none
        // is set, marks its absence.
        tvGroupLoad.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    feedbackBackground.setSelected(false);
                    logAdapter.setHasFocus(false);
                    logAdapter.notifyDataSetChanged();
                    if (LogLoader.getInstance().boldFaceType != null) {
                        tvGroupLoad.setTypeface(LogLoader.getInstance().boldFaceType);
                    }
                } else {
                    if (LogLoader.getInstance().lightFaceType != null) {
                        tvGroupLoad.setTypeface(LogLoader.getInstance().lightFaceType);
                    } else {
                        tvGroupLoad.setTypeface(null);
                    }
                }
            }
        });
        // D-pad keys on the button: up, right and down are consumed so focus stays put, and left
        // jumps to the scrolling feedback content. Other keys and key-up events fall through.
        tvGroupLoad.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode || KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        return true;
                    }
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        requestFocus(nsFeedbackContent);
                        return true;
                    }
                }
                return false;
            }
        });
        // Both feedback views copy their focus state into the background's selected state and the
        // adapter's colour mode. The full notifyDataSetChanged rebinds every row with the new
        // colours.
        nsFeedbackContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                feedbackBackground.setSelected(hasFocus);
                logAdapter.setHasFocus(hasFocus);
                logAdapter.notifyDataSetChanged();
            }
        });
        rvFeedback.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                feedbackBackground.setSelected(hasFocus);
                logAdapter.setHasFocus(hasFocus);
                logAdapter.notifyDataSetChanged();
            }
        });
        // Left on the log list is consumed, so focus cannot leave the list in that direction.
        rvFeedback.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Stores the builder in LogLoader, then turns its device-info map into rows, skipping null or
     * empty values. Each row's label is Configuration.mInfo's entry for the same integer key, and
     * rows follow the HashMap's iteration order. For example, a builder with only setUUID and
     * setChannel yields two rows. Log entries are replaced only when the builder has a list, so a
     * null list keeps the previous rows.
     */
    public void loadData(LogViewBuilder builder) {
        LogLoader.getInstance().setLogViewBuilder(builder);
        List<Data> data = new ArrayList<>();
        Map<Integer, String> deviceInfoMap = builder.getDeviceInfoMap();
        for (Map.Entry<Integer, String> entry : deviceInfoMap.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue();
            String label = Configuration.mInfo.get(key);
            if (!TextUtils.isEmpty(value)) {
                data.add(new Data(label, value));
            }
        }
        mDeviceInfoAdapter.setData(data);
        mDeviceInfoAdapter.notifyDataSetChanged();

        if (builder.logInfoVms != null) {
            logAdapter.setData(builder.logInfoVms);
            logAdapter.notifyDataSetChanged();
        }
        // Through setText, a missing title, QR title or description shows as empty text.
        setText(title, builder.title);
        setText(groupTitle, builder.qrTitle);
        setText(tvDescription, builder.describeInfo);
        updateButton();
        // The QR bitmap, 420pt square converted to pixels, is encoded on a new thread. ivQr.post
        // then applies it on the main thread, together with the white background so both appear at
        // once. Without qrInfo, neither the image nor the background is set.
        if (!TextUtils.isEmpty(builder.qrInfo)) {
            new Thread(() -> {
                int size = AdaptScreenUtils.pt2Px(getContext(), 420);
                Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(builder.qrInfo, size, size);
                ivQr.post(() -> {
                    ivQr.setImageBitmap(qrBitmap);
                    ffLogQrContext.setBackground(ContextCompat.getDrawable(ivQr.getContext(), R.drawable.shape_log_qr_white_background));
                });
            }).start();
        }
        // Focus is requested now and again from a posted task. The second request runs after the
        // work already queued on the main thread.
        requestFocus(tvGroupLoad);
        post(() -> requestFocus(tvGroupLoad));
    }

    /**
     * Used by the view and by both adapters. Null or empty input shows as empty text, and text
     * equal to the current text is not set again.
     */
    private static void setText(TextView textView, String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (title.equals(textView.getText().toString())) {
            return;
        }
        textView.setText(title);
    }

    /**
     * Device rows get no top space and 10 units between rows; log rows also get 20 units above the
     * first row. Nested scrolling is off for both lists. Fonts from LogLoader are applied only
     * when set, otherwise the layout's fonts stay.
     */
    private void initView() {
        mDeviceInfoAdapter = new DeviceInfoAdapter();
        recycler.setAdapter(mDeviceInfoAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.addItemDecoration(new SpacesItemDecoration(0, SpacesItemDecoration.px2dp(10)));
        recycler.setNestedScrollingEnabled(false);

        logAdapter = new LogAdapter();
        rvFeedback.setAdapter(logAdapter);
        rvFeedback.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFeedback.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(20), SpacesItemDecoration.px2dp(10)));
        rvFeedback.setNestedScrollingEnabled(false);

        if (LogLoader.getInstance().boldFaceType != null) {
            groupTitle.setTypeface(LogLoader.getInstance().boldFaceType);
            title.setTypeface(LogLoader.getInstance().boldFaceType);
        }
        if (LogLoader.getInstance().lightFaceType != null) {
            tvGroupLoad.setTypeface(LogLoader.getInstance().lightFaceType);
            tvDescription.setTypeface(LogLoader.getInstance().lightFaceType);
        }
    }

    /**
     * requestFocusFromTouch leaves touch mode before requesting focus, so the view takes focus
     * even after touch input.
     */
    private static void requestFocus(View view) {
        view.requestFocusFromTouch();
        view.requestFocus();
    }

    public static class DeviceInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView msg;

        /**
         * Typefaces are set once, when the holder is created. A face set in LogLoader later
         * reaches only holders created after that.
         */
        public DeviceInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
            if (LogLoader.getInstance().lightFaceType != null) {
                title.setTypeface(LogLoader.getInstance().lightFaceType);
                msg.setTypeface(LogLoader.getInstance().lightFaceType);
            } else {
                title.setTypeface(null);
                msg.setTypeface(null);
            }
        }
    }

    /**
     * When called off the main thread, the method reposts itself onto tvGroupLoad's queue and sets
     * the text there.
     */
    private void updateError() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tvGroupLoad.setText("上报失败，正在重试");
        } else {
            tvGroupLoad.post(() -> updateError());
        }
    }

    /**
     * Uses the same main-thread hop as updateError. The label reflects hasOpenLogLoadCache when
     * the method runs on the main thread, not when it was called.
     */
    private void updateButton() {
        ALog.d(":updateButton");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            {
                boolean hasOpenLogLoadCache = LogLoader.getInstance().hasOpenLogLoadCache();
                tvGroupLoad.setText(hasOpenLogLoadCache ? "提交日志" : "开启日志");
            }
        } else {
            tvGroupLoad.post(() -> updateButton());
        }
    }

    public static class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoViewHolder> {

        private List<Data> mData = new ArrayList<>();

        /**
         * Replaces the list by reference without notifying, so the caller must call
         * notifyDataSetChanged, as loadData does.
         */
        public DeviceInfoAdapter setData(List<Data> data) {
            mData = data;
            return this;
        }

        @NonNull
        @Override
        public DeviceInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceInfoViewHolder holder, int position) {
            Data data = mData.get(position);
            String title = data.getKey();
            String msg = data.getValue();
            setText(holder.title, title + ":");
            setText(holder.msg, msg);
            // Only the row whose label is exactly UUID gets the primary colour; every other row
            // gets the subtitle colour.
            if (TextUtils.equals(title, "UUID")) {
                holder.msg.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_log_primary));
            } else {
                holder.msg.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.device_text_item_subtitle));
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    public static class LogViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView subTitle;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subtitle);
            if (LogLoader.getInstance().boldFaceType != null) {
                title.setTypeface(LogLoader.getInstance().boldFaceType);
            } else {
                title.setTypeface(null);
            }
            if (LogLoader.getInstance().lightFaceType != null) {
                subTitle.setTypeface(LogLoader.getInstance().lightFaceType);
            } else {
                subTitle.setTypeface(null);
            }
        }
    }

    public static class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

        /**
         * Package-visible list that setData replaces without notifying. hasFocus picks the colour
         * scheme for every row at bind time.
         */
        List<LogInfoVm> data = new ArrayList<>();
        private boolean hasFocus = false;

        public LogAdapter setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
            return this;
        }

        public LogAdapter setData(List<LogInfoVm> data) {
            this.data = data;
            return this;
        }

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            LogInfoVm logInfoVm = data.get(position);
            setText(holder.title, logInfoVm.getTitle());
            setText(holder.subTitle, logInfoVm.getSubTitle());
            // The first entry's title is larger, 40pt against 30pt for the rest, both converted to
            // pixels.
            if (position == 0) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(holder.itemView.getContext(), 40));
            } else {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(holder.itemView.getContext(), 30));
            }
            // Dark text while the feedback area has focus, matching its selected background; white
            // otherwise. Subtitle colours carry alpha 0x99, about 60% opacity.
            if (hasFocus) {
                holder.title.setTextColor(Color.parseColor("#000000"));
                holder.subTitle.setTextColor(Color.parseColor("#99000000"));
            } else {
                holder.title.setTextColor(Color.parseColor("#FFFFFF"));
                holder.subTitle.setTextColor(Color.parseColor("#99FFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; removing first keeps a single registration.
        LogLoader.getInstance().removeProgressCallBack(this);
        LogLoader.getInstance().addProgressCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogLoader.getInstance().removeProgressCallBack(this);
    }

    @Override
    public void start(String localPath) {

    }

    /**
     * A failure only changes the label. isUpLoadLog stays true, so the retry branch of the click
     * handler takes the next click.
     */
    @Override
    public void error(ErrorInfo errorInfo) {
        updateError();
    }

    @Override
    public void onProgress(long progress, long max) {
    }

    /**
     * The upload has finished: this clears the guard, closes the collection cache and sets the
     * label back to the start text, so the next click opens a new collection.
     */
    @Override
    public void success(String serverUrl, String localPath) {
        isUpLoadLog = false;
        LogLoader.getInstance().closeLogLoadCache();
        updateButton();
    }
}
