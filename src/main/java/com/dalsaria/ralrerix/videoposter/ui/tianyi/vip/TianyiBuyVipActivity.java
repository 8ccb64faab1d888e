package com.dalsaria.ralrerix.videoposter.ui.tianyi.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaria.ralrerix.videoposter.R;

/**
 * The Tianyi cloud's buy-VIP screen: tells how to buy VIP (done on the Tianyi side; the app sells
 * nothing itself) and closes on back.
 */
public class TianyiBuyVipActivity extends Activity {

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TianyiBuyVipActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_tianyi_buy_vip);
    }
}
