/*
 * Supplies a fallback implementation of PlatFormFrameworkApi.Common in which each method either
 * does nothing or returns a fixed value. The class is concrete and not final, so a platform class
 * can extend it and override only the calls its hardware supports. No state is kept, so call order
 * does not matter and setters never change what the getters return.
 */
package com.dalsaria.ralrerix.api.absframework;

import android.content.Context;

import com.dalsaria.ralrerix.api.PlatFormFrameworkApi;
import com.dalsaria.ralrerix.entity.settings.device.DeviceInfoEntity;

public class AbstractCommonApi implements PlatFormFrameworkApi.Common {

    @Override
    public boolean enableAdb(boolean enable) {
        // Reports failure without touching any setting, whatever value of enable is passed.
        return false;
    }

    @Override
    public void closeScreen() {

    }

    @Override
    public void closeScreenSaver() {

    }

    @Override
    public void openScreen() {

    }

    @Override
    public boolean isScreenOn() {
        // Always claims the screen is on, so callers that skip work while the screen is off keep
        // running.
        return true;
    }

    @Override
    public void setAppProcessLimit(int limit) {

    }

    @Override
    public int getAppProcessLimit() {
        // Returns -1 as a non-positive sentinel, since setAppProcessLimit stores nothing.
        return -1;
    }

    @Override
    public void updateProcessLimitList() {

    }

    @Override
    public void runScreenSaver() {

    }

    @Override
    public void setFanSpeed(int speed) {

    }

    @Override
    public void systemSleep() {

    }

    @Override
    public String getCurrentSystemLanguage(String language) {
        // Ignores its argument and returns null, so callers must check for null before using the
        // language string.
        return null;
    }

    @Override
    public void switchSystemLanguage(String language) {

    }

    @Override
    public String getSystemSerialNum() {
        return null;
    }

    @Override
    public void factoryReset(Context context) {

    }

    @Override
    public void setScreenSaver(int time) {

    }

    @Override
    public int getScreenSaverStartupTime() {
        return 0;
    }

    @Override
    public String screenShot() {
        // Returns an empty string rather than null, so callers must test for emptiness to detect
        // that no screenshot was taken.
        return "";
    }

    @Override
    public void setScreenShotEnable(boolean enable) {

    }

    @Override
    public boolean isScreenshotEnable() {
        return false;
    }

    @Override
    public boolean isEnable3D() {
        return false;
    }

    @Override
    public boolean switchDimension(int dimension) {
        return false;
    }

    @Override
    public int get3DStatus() {
        return 0;
    }

    @Override
    public boolean enable3D(boolean enable) {
        return false;
    }

    @Override
    public boolean setAppAutoUpdate(boolean autoUpdate) {
        return false;
    }

    @Override
    public void connectThirdPartyApp() {

    }

    @Override
    public void reboot() {

    }

    @Override
    public boolean setAppEnableInstall(boolean enable) {
        return false;
    }

    @Override
    public boolean isAppEnableInstall() {
        return false;
    }

    @Override
    public DeviceInfoEntity getDeviceInfo() {
        return null;
    }

    @Override
    public boolean setIndicatorLightState(int state, boolean isOpen) {
        return false;
    }

    @Override
    public boolean isIndicatorLightStateOn(int state) {
        return false;
    }

    @Override
    public String[] getIndicatorLightState() {
        // Returns a new two-element array whose entries are both null, so indexing 0 and 1 is in
        // range but each element needs a null check.
        return new String[2];
    }

    @Override
    public void switchRemoteSpeechToggle(boolean isOpen) {
    }

    @Override
    public boolean isRemoteSpeechToggleOn() {
        return false;
    }

    @Override
    public void switchRemoteSpeechDistrub(boolean isOpen) {
    }

    @Override
    public boolean isRemoteSpeechDistrubOn() {
        return false;
    }

    @Override
    public void setRemoteSpeechSensitivity(int state) {
    }

    @Override
    public int getRemoteSpeechSensitivity() {
        return 0;
    }

    @Override
    public void switchRemoteSpeechWakeupColseScope(int state) {
    }

    @Override
    public int getRemoteSpeechWakeupCloseScope() {
        // Returns 1, not 0 like the other remote speech getters, regardless of any earlier call to
        // switchRemoteSpeechWakeupColseScope.
        return 1;
    }

    @Override
    public int getFanSpeed() {
        return 0;
    }

    @Override
    public String getRemoteControlManufactor() {
        // Returns the fixed text "NA" instead of null, so callers can display it directly.
        return "NA";
    }

    @Override
    public void setRemoteControlEnable(boolean isEnable) {
    }

    @Override
    public boolean isRemoteControlEnable() {
        return false;
    }

    @Override
    public String mountIso(String path) {
        // Returns null for any path, so the caller gets no mount result.
        return null;
    }
}
