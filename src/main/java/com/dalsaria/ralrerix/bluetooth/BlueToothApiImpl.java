/*
 * Implements BlueToothApi with no behaviour. Every query answers false or null, and every action
 * returns at once. The constructor's Context is discarded, so no instance holds a Context
 * reference.
 */
package com.dalsaria.ralrerix.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Set;

public class BlueToothApiImpl implements BlueToothApi {

    /**
     * The context parameter is accepted but not stored.
     */
    public BlueToothApiImpl(Context context) {
    }

    @Override
    public boolean isSupportBluetooth() {
        // Reporting no support lets callers skip the other Bluetooth calls, though none of them
        // would fail anyway.
        return false;
    }

    @Override
    public boolean enableBluetooth(Context context) {
        return false;
    }

    @Override
    public boolean scanBlueTooth() {
        return false;
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices() {
        // Returns null rather than an empty set, so loops over bonded devices must check for null
        // first.
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean ingoreBondedDevice(BluetoothDevice device) {
        // Returning false means no device is ignored, so callers relying on this method would
        // still prompt for pairing.
        return false;
    }

    @Override
    public void cancelDistcovery() {

    }

    @Override
    public boolean onPair(BluetoothDevice bluetoothDevice) {
        return false;
    }

    @Override
    public boolean removeBondedDevices() {
        return false;
    }

    @Override
    public void onConnect(BluetoothDevice bluetoothDevice, Context context) {

    }

    @Override
    public void onDisConnect(BluetoothDevice bluetoothDevice, Context context) {

    }

    @Override
    public void closeBluetoothSocket() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Does nothing for any device or context, including null.
     */
    @Override
    public void bee(BluetoothDevice bluetoothDevice, Context context) {

    }
}
