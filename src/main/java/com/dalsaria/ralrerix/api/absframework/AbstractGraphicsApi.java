/*
 * Implements PlatFormFrameworkApi.Display.Image.Graphics with fixed answers and no side effects
 * for subclasses to override. Setters do not store anything, so getters never reflect an earlier
 * set call. Some setters report success and others report failure, so a true result does not mean
 * anything changed.
 */
package com.dalsaria.ralrerix.api.absframework;

import com.dalsaria.ralrerix.api.PlatFormFrameworkApi;
import com.dalsaria.ralrerix.entity.settings.SettingsScreenValue;

import java.util.ArrayList;
import java.util.List;

public class AbstractGraphicsApi implements PlatFormFrameworkApi.Display.Image.Graphics {


    @Override
    public boolean setOutputMode(String mode) {
        // Returns true for any mode, including null, although nothing is applied and getOutputMode
        // still returns null.
        return true;
    }

    @Override
    public String getOutputMode() {
        return null;
    }

    @Override
    public String getOutputModeValueList() {
        // Both list getters return null rather than an empty string, so parsing code must check
        // for null first.
        return null;
    }

    @Override
    public String getOutputModeTitleList() {
        return null;
    }


    @Override
    public boolean setBestResolution(boolean isChecked) {
        return false;
    }

    @Override
    public boolean isBestOutputmode() {
        return false;
    }

    @Override
    public boolean isHdmiMode() {
        // Always reports HDMI output.
        return true;
    }


    @Override
    public boolean setColorDepth(boolean enable) {
        return false;
    }

    @Override
    public int getColorDepth() {
        return 0;
    }

    @Override
    public boolean setHdmiSelfAdaption(boolean enable) {
        return false;
    }

    @Override
    public boolean setHdrOption(int option) {
        // Reports success, unlike AbstractHdrApi.setHdrOption, which returns false for the same
        // call.
        return true;
    }


    @Override
    public int getHdmiSelfAdaption() {
        return 0;
    }

    @Override
    public int getHdrOption() {
        return 0;
    }

    @Override
    public boolean setDolbyVision(boolean enable) {
        return false;
    }

    @Override
    public boolean getDolbyVision() {
        return false;
    }

    @Override
    public boolean screenMove(int top, int bottom, int left, int right) {
        return false;
    }

    @Override
    public boolean setColorAttribute(String args) {
        return false;
    }

    @Override
    public List<String> getHdmiSupportColorAttributeNames() {
        // Builds a new empty list on each call, so a caller may modify it without affecting later
        // results.
        return new ArrayList<>();//空结果
    }

    @Override
    public String getColorAttributeName() {
        // Returns this fixed name whatever setColorAttribute was given.
        return "YCbCr444";
    }

    @Override
    public boolean screenZoom(int args) {
        return false;
    }

    @Override
    public int getScreenZoom() {
        return 0;
    }

    @Override
    public int getScreenZoomFramework() {
        return 0;
    }

    @Override
    public SettingsScreenValue getScreenPosition() {
        // Returns null, so callers reading screen position fields must null-check.
        return null;
    }
}
