/*
 * Holds an activity and a shared-element name. Creating an instance through newInstance postpones
 * that activity's enter transition via ActivityCompat, so the transition waits until
 * startPostponedEnterTransition is called for it.
 */
package com.dalsaria.ralrerix.videoposter.control.sharedelement;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class SharedElementHelper {
    public static SharedElementHelper newInstance(Activity activity, String sharedName){
        return new SharedElementHelper(activity, sharedName);
    }

    private Activity activity;
    private String sharedName;

    private SharedElementHelper(Activity activity, String sharedName) {
        this.activity = activity;
        this.sharedName = sharedName;
        ActivityCompat.postponeEnterTransition(activity);
    }

    public String getSharedName() {
        return sharedName;
    }

    public Activity getActivity() {
        return activity;
    }
}
