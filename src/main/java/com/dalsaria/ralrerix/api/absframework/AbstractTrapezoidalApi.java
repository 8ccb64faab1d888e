/*
 * Default implementation of PlatFormFrameworkApi.Display.Image.Trapezoidal in which no keystone
 * value is stored or applied. Each setter and toggle returns false, and each getter returns 0,
 * false or null. Because setTrapezoidal and saveTrapezoidal keep nothing, getTrapezoidalValues
 * cannot echo back the eight corner offsets passed in.
 */
package com.dalsaria.ralrerix.api.absframework;

import com.dalsaria.ralrerix.api.PlatFormFrameworkApi;

import java.util.Map;

public class AbstractTrapezoidalApi implements PlatFormFrameworkApi.Display.Image.Trapezoidal {

    @Override
    public boolean setTrapezoidal(int lt_x, int rt_x, int lb_x, int rb_x, int lt_y, int rt_y, int lb_y, int rb_y) {
        return false;
    }

    @Override
    public boolean saveTrapezoidal(int lt_x, int rt_x, int lb_x, int rb_x, int lt_y, int rt_y, int lb_y, int rb_y) {
        return false;
    }

    @Override
    public Map<String, Integer> getTrapezoidalValues() {
        // Returns null, not an empty map, so callers must null-check before looking up corner
        // keys.
        return null;
    }

    @Override
    public int getMaxTrapezoidalValue(EmTrapeOrientation emTrapeOrientation) {
        // A maximum of 0 for every orientation leaves a zero-width range, so a slider built from
        // it only allows 0.
        return 0;
    }

    @Override
    public boolean setInstanceTrapezoidal(boolean isEnable) {
        return false;
    }

    @Override
    public boolean isInstanceTrapezoidalOn() {
        return false;
    }

    /**
     * Does nothing.
     */
    @Override
    public void reboot() {

    }

    @Override
    public boolean setTrapezoidalAuto(boolean isOpenAuto) {
        return false;
    }

    @Override
    public int getTrapezoidalPositionManaual() {
        return 0;
    }

    @Override
    public void setTrapezoidalPositionManaual(int offset) {

    }

    @Override
    public void setTrapezoidalMode(boolean isKeyStone) {

    }

    @Override
    public boolean isAutoTrapezoidal() {
        return false;
    }

    @Override
    public boolean horizontalAlignment(float cposix, float cposiy, float posi) {
        // The three position values are ignored, and the call always reports that alignment
        // failed.
        return false;
    }

    @Override
    public int getMaxReductionValue(EmTrapeOrientation emTrapeOrientation) {
        // Like getMaxTrapezoidalValue, returns 0 for any orientation.
        return 0;
    }

    @Override
    public boolean sensitiveAutomaticCorrectionPrioritySet(boolean isOpen) {
        return false;
    }

    @Override
    public boolean isSensitiveAutomaticCorrectionPriorityOn() {
        return false;
    }
}
