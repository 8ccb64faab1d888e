/*
 * Shows the stored results of a device playback test and lets the user leave or start a new test.
 * Views are bound once in onCreate. onResume reloads DeviceTestResult each time the screen comes
 * to the front, switches headings and buttons between tested and untested states, and paints each
 * result row from a three-state code. The start button clears the stored results and opens
 * DeviceTestActivity, leaving this screen underneath.
 */
package com.dalsaria.ralrerix.videoposter.ui.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;

public class DeviceTestResultActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Does nothing for a null context; otherwise it starts this screen with no extras.
	 */
	public static void launcher(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, DeviceTestResultActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_test_result);

		// onCreate runs before onResume, so these fields are set by the time onResume reads them.
		btnExit = (Button) findViewById(R.id.btn_exit);
		btnStart = (Button) findViewById(R.id.btn_start);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		tvResult1080pHardware = (TextView) findViewById(R.id.tv_result_1080p_hardware);
		tvResult1080pSoftware = (TextView) findViewById(R.id.tv_result_1080p_software);
		tvResult1080pH265 = (TextView) findViewById(R.id.tv_result_1080p_h265);
		tvResult1080p60Fps = (TextView) findViewById(R.id.tv_result_1080p_60fps);
		tvResultDolby = (TextView) findViewById(R.id.tv_result_dolby);
		tvResult4kH264 = (TextView) findViewById(R.id.tv_result_4k_h264);

		btnExit.setOnClickListener(this);
		btnStart.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Results are reloaded on every resume rather than once in onCreate, so coming back from
		// the test screen shows whatever is stored by then.
		DeviceTestResult.load(this);

		// When tested, the exit button is shown and start becomes a retest. When untested, exit is
		// set to GONE so it takes no layout space.
		if (DeviceTestResult.isDeviceTested()) {
			btnExit.setVisibility(View.VISIBLE);
			btnStart.setText(getString(R.string.setting_device_test_retest));
			tvTitle.setText(getString(R.string.setting_device_test_title_detected));
			tvSubtitle.setText(getString(R.string.setting_device_test_subtitle_detected));
		} else {
			btnExit.setVisibility(View.GONE);
			btnStart.setText(getString(R.string.setting_device_test_start));
			tvTitle.setText(getString(R.string.setting_device_test_title));
			tvSubtitle.setText(getString(R.string.setting_device_test_subtitle));
		}

		// Each result block maps a code: 0 means not detected, 1 supported and 2 not supported,
		// each with its own colour and string. Any other value leaves the row's previous text and
		// colour, which on first display are the layout's own.
		if (DeviceTestResult.getSupport1080pHardware() == 0) {
			tvResult1080pHardware.setTextColor(Color.parseColor("#80FFFFFF"));
			tvResult1080pHardware.setText(getString(R.string.setting_device_test_not_detect));
		} else if (DeviceTestResult.getSupport1080pHardware() == 1) {
			tvResult1080pHardware.setTextColor(Color.parseColor("#32D764"));
			tvResult1080pHardware.setText(getString(R.string.setting_device_test_support));
		} else if (DeviceTestResult.getSupport1080pHardware() == 2){
			tvResult1080pHardware.setTextColor(Color.parseColor("#FF6C64"));
			tvResult1080pHardware.setText(getString(R.string.setting_device_test_not_support));
		}

		if (DeviceTestResult.getSupport1080pSoftware() == 0) {
			tvResult1080pSoftware.setTextColor(Color.parseColor("#80FFFFFF"));
			tvResult1080pSoftware.setText(getString(R.string.setting_device_test_not_detect));
		} else if (DeviceTestResult.getSupport1080pSoftware() == 1) {
			tvResult1080pSoftware.setTextColor(Color.parseColor("#32D764"));
			tvResult1080pSoftware.setText(getString(R.string.setting_device_test_support));
		} else if (DeviceTestResult.getSupport1080pSoftware() == 2){
			tvResult1080pSoftware.setTextColor(Color.parseColor("#FF6C64"));
			tvResult1080pSoftware.setText(getString(R.string.setting_device_test_not_support));
		}

		if (DeviceTestResult.getSupport1080pH265() == 0) {
			tvResult1080pH265.setTextColor(Color.parseColor("#80FFFFFF"));
			tvResult1080pH265.setText(getString(R.string.setting_device_test_not_detect));
		} else if (DeviceTestResult.getSupport1080pH265() == 1) {
			tvResult1080pH265.setTextColor(Color.parseColor("#32D764"));
			tvResult1080pH265.setText(getString(R.string.setting_device_test_support));
		} else if (DeviceTestResult.getSupport1080pH265() == 2){
			tvResult1080pH265.setTextColor(Color.parseColor("#FF6C64"));
			tvResult1080pH265.setText(getString(R.string.setting_device_test_not_support));
		}

		if (DeviceTestResult.getSupport4KH264() == 0) {
			tvResult1080p60Fps.setTextColor(Color.parseColor("#80FFFFFF"));
			tvResult1080p60Fps.setText(getString(R.string.setting_device_test_not_detect));
		} else if (DeviceTestResult.getSupport4KH264() == 1) {
			tvResult1080p60Fps.setTextColor(Color.parseColor("#32D764"));
			tvResult1080p60Fps.setText(getString(R.string.setting_device_test_support));
		} else if (DeviceTestResult.getSupport4KH264() == 2){
			tvResult1080p60Fps.setTextColor(Color.parseColor("#FF6C64"));
			tvResult1080p60Fps.setText(getString(R.string.setting_device_test_not_support));
		}

		if (DeviceTestResult.getSupport4kH265() == 0) {
			tvResultDolby.setTextColor(Color.parseColor("#80FFFFFF"));
			tvResultDolby.setText(getString(R.string.setting_device_test_not_detect));
		} else if (DeviceTestResult.getSupport4kH265() == 1) {
			tvResultDolby.setTextColor(Color.parseColor("#32D764"));
			tvResultDolby.setText(getString(R.string.setting_device_test_support));
		} else if (DeviceTestResult.getSupport4kH265() == 2){
			tvResultDolby.setTextColor(Color.parseColor("#FF6C64"));
			tvResultDolby.setText(getString(R.string.setting_device_test_not_support));
		}

		// Same three-state mapping as the blocks above. The getter is called again for each
		// comparison, so it can be read up to three times per row.
		if (DeviceTestResult.getSupport4kH26560fps() == 0) {
			tvResult4kH264.setTextColor(Color.parseColor("#80FFFFFF"));
			tvResult4kH264.setText(getString(R.string.setting_device_test_not_detect));
		} else if (DeviceTestResult.getSupport4kH26560fps() == 1) {
			tvResult4kH264.setTextColor(Color.parseColor("#32D764"));
			tvResult4kH264.setText(getString(R.string.setting_device_test_support));
		} else if (DeviceTestResult.getSupport4kH26560fps() == 2){
			tvResult4kH264.setTextColor(Color.parseColor("#FF6C64"));
			tvResult4kH264.setText(getString(R.string.setting_device_test_not_support));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons given this listener in onCreate route here; any other id falls
		// through without action.
		switch (v.getId()) {
			case R.id.btn_exit:
				finish();
				break;
			case R.id.btn_start:
				// Stored results are cleared before the test screen starts. finish() is not
				// called, so this screen stays on the back stack and its onResume runs again when
				// the user returns.
				DeviceTestResult.clear();
				DeviceTestActivity.launcher(this);
				break;
		}
	}

	/**
	 * View references set in onCreate and read in onResume and onClick; they are null before
	 * onCreate.
	 */
	private Button btnExit;
	private Button btnStart;
	private TextView tvTitle;
	private TextView tvSubtitle;
	private TextView tvResult1080pHardware;
	private TextView tvResult1080pSoftware;
	private TextView tvResult1080pH265;
	private TextView tvResult1080p60Fps;
	private TextView tvResultDolby;
	private TextView tvResult4kH264;
}
