/*
 * Defines the Bluetooth operations that callers use to check for support, enable Bluetooth, scan,
 * pair, connect and release resources. Several methods take a Context, so the caller supplies it
 * for each call instead of the implementation holding one.
 */
package com.dalsaria.ralrerix.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Set;

/**
 * Boolean results report whether the operation succeeded; BlueToothApiImpl returns false or null
 * from all of them.
 */
public interface BlueToothApi {
    boolean isSupportBluetooth();

    boolean enableBluetooth(Context context);

    boolean scanBlueTooth();

    Set<BluetoothDevice> getBondedDevices();//得到已经绑定的设备

    //获取信息名称
    String getName();

    /**
     * 该方法用于设置需要忽略的设备，若返回true则不回向外提示配对
     */
    boolean ingoreBondedDevice(BluetoothDevice device);

    void cancelDistcovery();//取消扫描

    boolean onPair(BluetoothDevice bluetoothDevice);//配对设备

    boolean removeBondedDevices();//移除设备

    void onConnect(BluetoothDevice bluetoothDevice, Context context);//连接设备

    void onDisConnect(BluetoothDevice bluetoothDevice, Context context);//与设备断开连接

    void closeBluetoothSocket();//关闭蓝牙socket

    void dispose();//彻底关闭

    void bee(BluetoothDevice bluetoothDevice, Context context);//蜂鸣
}
