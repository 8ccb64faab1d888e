/*
 * Shows registration info: a text line with the registration number and a QR code image. A QR for
 * a fixed link is drawn first. Then the global config JSON saved in preferences is parsed, and its
 * number and address fields are applied when present. An empty config or a null parse result
 * leaves the defaults as they are.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.util.QrUtil;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;

public class RegistrationInfoActivity extends Activity {
    /**
     * A null context makes this a no-op.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RegistrationInfoActivity.class);
        // A context that is not an Activity has no task to launch into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // The config is read from the global preferences under the key shown; it holds the JSON of
        // a GlobalConfigEntity.
        String configJson = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper()
                .getString("PREFS_CORE_GLOBAL");
        TextView registration_tv = (TextView)findViewById(R.id.registration_tv);
        ImageView scanImg = (ImageView) findViewById(R.id.scan_img);
        // The default QR is set before any early return, so the image is filled even when the
        // config is missing.
        scanImg.setImageBitmap(QrUtil.createQrImageBitmap("https://beian.miit.gov.cn", 450, 450));
        if (TextUtil.isEmpty(configJson)) {
            return;
        }
        // The parsed entity supplies both fields, and a null result stops here with the defaults
        // kept.
        GlobalConfigEntity globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(configJson, GlobalConfigEntity.class);
        if (globalConfigEntity == null) {
            return;
        }
        String registration_number = globalConfigEntity.getRegistration_number();
        // Empty or null fields leave the layout's text and the default QR unchanged.
        if(!TextUtils.isEmpty(registration_number)){
            registration_tv.setText("备案号："+registration_number);
        }
        String registration_address = globalConfigEntity.getRegistration_address();
        if(!TextUtils.isEmpty(registration_address)){
            // The configured address replaces the default QR at the same 450 by 450 size.
            scanImg.setImageBitmap(QrUtil.createQrImageBitmap(registration_address, 450, 450));
        }
    }
}
