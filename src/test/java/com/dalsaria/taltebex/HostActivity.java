package com.dalsaria.taltebex;

import android.app.Activity;
import android.os.Bundle;

/**
 * A full-screen activity the ad containers are opened over, like the app's splash screen.
 */
public class HostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }
}
