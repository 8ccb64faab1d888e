package com.dalsaria.ralrerix.videoposter.ui.main.privacy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;

/**
 * Shown on the first start, before the main screen, until the user agrees to the user agreement
 * and privacy policy. Agreeing records it (PlayerSetting.isPrivacyPolicyAgreed), turns on what waits
 * for it (crash reports, analytics) and opens the main screen with the splash's locator bundle
 * ("open_locator"). Disagreeing leaves the app.
 */
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_OPEN_LOCATOR = "open_locator";

    /**
     * The full texts, on the agreement host (setting videoposter.host.agreement).
     */
    private static final String AGREEMENT_HOST = "http://agreement.example";

    private View agreeView;
    private View disagreeView;
    private View readView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_privacy_policy);
        agreeView = findViewById(R.id.privacy_agree);
        disagreeView = findViewById(R.id.privacy_disagree);
        readView = findViewById(R.id.privacy_read);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        readView.setOnClickListener(this);
        agreeView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v == agreeView) {
            agree();
        } else if (v == disagreeView) {
            finish();
        } else if (v == readView) {
            WebViewActivity.launchActivity(this, System.getProperty("videoposter.host.agreement", AGREEMENT_HOST) + "/h5/agreement?index=0");
        }
    }

    private void agree() {
        PlayerSetting.setPrivacyPolicyAgreed(true);
        // What VideoPosterApplication starts only after the terms are agreed.
        DeviceUtil.isAvailable = true;
        ProviderApplication.getInstance().initAlps();
        VideoPosterApplication.instance.initBugly();
        VideoPosterApplication.instance.initAd();
        DataAnalyzeHelper.getInstance().initSDK(VideoPosterApplication.instance);

        MainActivity.start(this, getIntent().getBundleExtra(EXTRA_OPEN_LOCATOR));
        finish();
    }
}
