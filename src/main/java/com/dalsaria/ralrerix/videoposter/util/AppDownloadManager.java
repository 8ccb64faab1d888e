/*
 * Lazy singleton: Holder is initialised on the first getInstance call, and the constructor injects
 * through the application's userComponent, so that must exist first.
 */
package com.dalsaria.ralrerix.videoposter.util;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

public class AppDownloadManager {

    private AppDownloadManager() {
        VideoPosterApplication.instance.userComponent.inject(this);
    }


    public static AppDownloadManager getInstance() {
        return AppDownloadManager.Holder.instance;
    }

    static class Holder {
        private static AppDownloadManager instance = new AppDownloadManager();

        private Holder() {
        }
    }
}
