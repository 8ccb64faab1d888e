/*
 * Shows a static contact dialog from a layout. The only wiring is handing the layout's frame to
 * the base dialog as the view it animates. Background blur is turned off both in the constructor
 * and after the content view is set.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import android.content.Context;
import android.os.Bundle;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;

public class ContactUsDialog
    extends BaseScaleAlphaDialog {

  private GonFrameLayout contactUsFrame;

  public ContactUsDialog(Context context) {
    super(context);
    setBlurBgDisable(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_contact_us);
    setBgBlur(false);
    initView();
    initViewState();
    setListener();
  }

  private void initView() {
    contactUsFrame = (GonFrameLayout) findViewById(R.id.dialog_contact_us_frame);
    // The scale and alpha animation of the base dialog runs on this frame.
    setAnimationView(contactUsFrame);
  }

  private void initViewState() {
  }

  private void setListener() {

  }
}
