package com.dalsaria.ralrerix.videoposter.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.HomeKeyEvent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

/**
 * Hears the system closing its dialogs because the HOME key was pressed, and posts a
 * HomeKeyEvent of type HOME_SHORT.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public HomeKeyReceiver() {
    }

    public IntentFilter getFilter() {
        return new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            RxBus2.get().post(new HomeKeyEvent(HomeKeyEvent.HOME_SHORT));
        }
    }
}
