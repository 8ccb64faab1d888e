/*
 * Gives PlatFormFrameworkApi.Control a default implementation in which each call either does
 * nothing or returns false or null. Subclasses override the operations they support, and every
 * other call stays a silent no-op.
 */
package com.dalsaria.ralrerix.api.absframework;

import android.content.Context;

import com.dalsaria.ralrerix.api.PlatFormFrameworkApi;

import java.io.File;
import java.io.IOException;

public class AbstractControl implements PlatFormFrameworkApi.Control {
    @Override
    public boolean install8008(String path, String code) {
        // Reports failure for any path and code without reading the file.
        return false;
    }

    @Override
    public String getOtaPreCode() {
        // Returns null, as get8008VersionCode does, so both need null checks.
        return null;
    }

    @Override
    public boolean isFirstBootAfterFactoryReset() {
        return false;
    }

    @Override
    public void setOtaUpdate(String code) {

    }

    @Override
    public boolean isRecentAppShow() {
        return false;
    }

    @Override
    public void showRecentApps() {

    }

    @Override
    public void removeAllTask() {

    }

    @Override
    public void openNormalMode() {

    }

    @Override
    public void switchBlueBreathMode(boolean isOpen) {
    }

    /**
     * Never invokes onCoreUpdateListener and never throws the declared exceptions, so code that
     * waits for the callback gets no answer.
     */
    @Override
    public void coreUpdateValidCheck(OnCoreUpdateListener onCoreUpdateListener) throws IOException, InterruptedException {

    }

    @Override
    public void coreUpdate(Context context, File file) throws IOException {

    }

    @Override
    public void doRamClear() {

    }

    @Override
    public void openLoudSpeakMode() {

    }

    @Override
    public void openBlueToothSpeakMode() {

    }

    @Override
    public String get8008VersionCode() {
        return null;
    }
}
