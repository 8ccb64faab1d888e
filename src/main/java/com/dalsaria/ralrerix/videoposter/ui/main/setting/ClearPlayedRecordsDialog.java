/*
 * Shows a confirmation dialog for clearing records. The constructor's type picks the title and is
 * passed back to the listener when the user confirms. Confirm and cancel are two focusable views
 * that share one click, focus and key handler. Focus change plays a scale animation on the focused
 * button. A centre-key press plays the unfocused animation, and the key release restores the
 * focused one.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

public class ClearPlayedRecordsDialog
    extends BaseScaleAlphaDialog
    implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

  /**
   * The shadow layouts wrap the buttons, and the back views are the ones that take focus, clicks
   * and keys.
   */
  private ShadowLayout confirmShadow;
  private GonView confirmBack;
  private ShadowLayout cancelShadow;
  private GonView cancelBack;
  private GonImageView icon;
  private GonTextView title;
  private IClearRecordsListener iClearRecordsListener;
  private GonFrameLayout rootFrame;
  /**
   * Type 1 shows the played-records title and 2 the videos-records title; any other value keeps
   * whatever title the layout defines.
   */
  private int type;
  /**
   * One flag serves both buttons: it is set on the first centre-key down and cleared on key up, so
   * repeated key-down events do not replay the press animation.
   */
  private boolean isKeyDown;

  public ClearPlayedRecordsDialog(Context context, int type) {
    super(context);
    setBlurBgDisable(true);
    this.type = type;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The content view must be set before initView looks up views, and initViewState and
    // setListener use the fields that initView fills.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_clear_played_records);
    setBgBlur(false);
    initView();
    initViewState();
    setListener();
  }

  private void initView() {
    rootFrame = (GonFrameLayout) findViewById(R.id.dialog_clear_played_root_frame);
    confirmShadow = (ShadowLayout) findViewById(R.id.dialog_clear_played_confirm_shadow);
    confirmBack = (GonView) findViewById(R.id.dialog_clear_played_confirm_back);
    cancelShadow = (ShadowLayout) findViewById(R.id.dialog_clear_played_cancel_shadow);
    cancelBack = (GonView) findViewById(R.id.dialog_clear_played_cancel_back);
    icon = (GonImageView) findViewById(R.id.dialog_clear_played_icon);
    title = (GonTextView) findViewById(R.id.dialog_clear_played_title);

    confirmShadow.setRect(true);
    cancelShadow.setRect(true);

    // The base dialog's scale and alpha animation is applied to the root frame rather than the
    // whole window.
    setAnimationView(rootFrame);
    // bgView comes from the base dialog and is given a dark colour resource as the dim backdrop.
    bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
  }

  private void initViewState() {
    if (type == 1) {
      title.setText(ResUtil.getString(R.string.dialog_clear_played_records));
    } else if (type == 2) {
      title.setText(ResUtil.getString(R.string.dialog_clear_videos_records));
    }
  }

  private void setListener() {
    confirmBack.setOnKeyListener(this);
    confirmBack.setOnFocusChangeListener(this);
    confirmBack.setOnClickListener(this);
    cancelBack.setOnKeyListener(this);
    cancelBack.setOnFocusChangeListener(this);
    cancelBack.setOnClickListener(this);
  }

  public void setClearRecordListener(IClearRecordsListener iClearRecordsListener) {
    this.iClearRecordsListener = iClearRecordsListener;
  }

  @Override
  public void onClick(View v) {
    // With no listener set, both buttons do nothing on click.
    if (v == confirmBack) {
      if (iClearRecordsListener != null) {
        iClearRecordsListener.onSureClear(type);
      }
    } else if (v == cancelBack) {
      if (iClearRecordsListener != null) {
        iClearRecordsListener.onCancel();
      }
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (v == confirmBack) {
      // Both buttons use the same animation call and parameter, so confirm and cancel behave the
      // same on focus.
      AnimationUtil.onFocusCommonAnimationXY(confirmBack, 12, hasFocus);
    } else if (v == cancelBack) {
      AnimationUtil.onFocusCommonAnimationXY(cancelBack, 12, hasFocus);
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (v == confirmBack) {
      // Trace: centre down with isKeyDown false plays the unfocused animation and sets the flag; a
      // repeated down is skipped; centre up plays the focused animation and clears the flag.
      if ((KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode)) && !isKeyDown) {
        AnimationUtil.onFocusCommonAnimationXY(confirmBack, 12, false);
        isKeyDown = true;
      } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
        AnimationUtil.onFocusCommonAnimationXY(confirmBack, 12, true);
        isKeyDown = false;
      }
    } else if (v == cancelBack) {
      if ((KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode)) && !isKeyDown) {
        AnimationUtil.onFocusCommonAnimationXY(cancelBack, 12, false);
        isKeyDown = true;
      } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
        AnimationUtil.onFocusCommonAnimationXY(cancelBack, 12, true);
        isKeyDown = false;
      }
    }
    // The key is never consumed here, so the view's default handling still turns the centre press
    // into onClick.
    return false;
  }

  /**
   * 当点击确定后，设置清除记录后的操作
   */
  public interface IClearRecordsListener {
    /**
     * Receives the type given to the dialog's constructor, so one listener can tell the two kinds
     * of clear apart.
     */
    void onSureClear(int type);

    void onCancel();
  }
}
