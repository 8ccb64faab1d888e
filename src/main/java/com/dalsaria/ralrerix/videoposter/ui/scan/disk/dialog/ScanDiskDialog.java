/*
 * Shows a two-option dialog for choosing how to import media: one frame opens the disk info screen
 * and the other opens the network share selector. onCreate inflates the layout, looks the views up
 * in initView and then registers this class as the click, focus and key listener for both frames,
 * so initView must run before setListener. Focus changes swap each frame's background and subtitle
 * color and run the shared animation, and center key presses run the same animation with false on
 * press and true on release. A click logs two analytics events for the chosen option and then
 * dismisses the dialog.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaSelectActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.ManagerDiskInfoActivity;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public class ScanDiskDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private GonView mScanSelectedBg;
    private GonView mScanNetBg;

    private GonFrameLayout mScanSelectedFl;
    private GonFrameLayout mScanNetFl;
    private GonFrameLayout mScanRootFl;

    private GonTextView selectSubtitle;
    private GonTextView mNetSubtitle;
    /**
     * Set on the first center-key ACTION_DOWN and cleared on ACTION_UP. One flag serves both
     * frames, so held-key repeats do not replay the press animation.
     */
    private boolean isKeyDown;

    public ScanDiskDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_disk);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        mScanRootFl = findViewById(R.id.dialog_scan_disk_root_fl);
        mScanSelectedFl = findViewById(R.id.dialog_scan_selected_fl);
        mScanSelectedBg = findViewById(R.id.dialog_scan_selected_bg_gv);
        selectSubtitle = findViewById(R.id.dialog_scan_selected_subtitle);
        mScanNetFl = findViewById(R.id.dialog_scan_net_fl);
        mScanNetBg =  findViewById(R.id.dialog_scan_net_bg_gv);
        mNetSubtitle = findViewById(R.id.dialog_scan_net_subtitle);
        // The root frame, not a single option, is the view passed to the base dialog's
        // setAnimationView.
        setAnimationView(mScanRootFl);
    }

    private void setListener() {
        mScanSelectedFl.setOnFocusChangeListener(this);
        mScanSelectedFl.setOnClickListener(this);
        mScanSelectedFl.setOnKeyListener(this);
        mScanNetFl.setOnFocusChangeListener(this);
        mScanNetFl.setOnClickListener(this);
        mScanNetFl.setOnKeyListener(this);
    }

    /**
     * Holding a key sends repeated ACTION_DOWN events, and isKeyDown lets only the first one run
     * the press animation. ACTION_UP always runs the release animation and resets the flag for the
     * next press.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == mScanSelectedFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                if (!isKeyDown) {
                    AnimationUtil.onFocusCommonAnimationXY(mScanSelectedBg, 12, false);
                    isKeyDown = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(mScanSelectedBg, 12, true);
                isKeyDown = false;
            }
        } else if (v == mScanNetFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                if (!isKeyDown) {
                    AnimationUtil.onFocusCommonAnimationXY(mScanNetBg, 12, false);
                    isKeyDown = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(mScanNetBg, 12, true);
                isKeyDown = false;
            }
        }
        // Returning false leaves the event unconsumed, so the frame's own key handling can still
        // produce the click that reaches onClick.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Each branch launches its screen, logs to both analytics
        // helpers and dismisses, so any other id leaves the dialog open.
        int id = v.getId();
        if (id == R.id.dialog_scan_selected_fl) {
            ManagerDiskInfoActivity.startDiskInfoActivity(getContext());
            DataAnalyzeHelper.onMobClickEvent(getContext(), "input_type_1");
            // The local-disk choice records import type "1" here, while the network choice below
            // records "3".
            AlpsHelper.recordImportTypeEvent("1");

            dismiss();
        } else if (id == R.id.dialog_scan_net_fl) {
            SambaSelectActivity.launcher(getContext());
            DataAnalyzeHelper.onMobClickEvent(getContext(), "input_type_2");
            AlpsHelper.recordImportTypeEvent("3");
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == mScanSelectedFl) {
            // A focused frame gets the focus drawable and a full-white subtitle. Losing focus
            // reverts both to the translucent colors, so exactly the focused option stands out.
            mScanSelectedBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(mScanSelectedBg, 12, hasFocus);
            selectSubtitle.setTextColor(hasFocus ? ResUtil.getColor(R.color.color_FFFFFF) : ResUtil.getColor(R.color.color_99FFFFFF));
        } else if (v == mScanNetFl) {
            mScanNetBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(mScanNetBg, 12, hasFocus);
            mNetSubtitle.setTextColor(hasFocus?ResUtil.getColor(R.color.color_FFFFFF): ResUtil.getColor(R.color.color_99FFFFFF));
        }
    }

}
