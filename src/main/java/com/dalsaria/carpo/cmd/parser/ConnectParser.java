/*
 * Parses the first line of adb connect output into a ConnectCmdBean holding one DeviceCmdBean. The
 * device name is the text after the matched phrase, and the connected flag depends on which phrase
 * matched.
 */
package com.dalsaria.carpo.cmd.parser;

import android.text.TextUtils;

import com.dalsaria.carpo.cmd.bean.ConnectCmdBean;
import com.dalsaria.carpo.cmd.bean.DeviceCmdBean;

import java.util.List;

/***
 * parser infos "* daemon not running
 * * daemon started successfully
 * connected to 192.168.50.39:5555
 */
public class ConnectParser extends BaseCmdParser<ConnectCmdBean> {

    private final String TAG_CONNECTED = "connected to ";
    private final String TAG_ALREADY_CONNECTED = "already connected to ";
    private final String TAG_CONNECTED_FAIL = "unable to connect to ";

    @Override
    public ConnectCmdBean parserInput(List<String> msgs) {
        ConnectCmdBean bean = new ConnectCmdBean();
        DeviceCmdBean deviceCmdBean = new DeviceCmdBean();
        // Only the first remaining line is examined; a null or empty first line leaves the device
        // without a name or flag and sets no error message.
        String msg = msgs.get(0);
        if (!TextUtils.isEmpty(msg)) {
            if(msg.contains(TAG_CONNECTED_FAIL)){
                // Splitting on the phrase leaves the text before it at index 0 and the address at
                // index 1, so "unable to connect to host:5555" gives "host:5555".
                deviceCmdBean.setDeviceName(msg.split(TAG_CONNECTED_FAIL)[1]);
                deviceCmdBean.setConnected(false);
            }else if (msg.contains(TAG_CONNECTED)) {
                deviceCmdBean.setDeviceName(msg.split(TAG_CONNECTED)[1]);
                deviceCmdBean.setConnected(true);
            } else if(msg.contains(TAG_ALREADY_CONNECTED)){
                deviceCmdBean.setDeviceName(msg.split(TAG_ALREADY_CONNECTED)[1]);
                deviceCmdBean.setConnected(true);
            } else {
                // Unrecognised output is copied into the bean's error message; the bean still
                // receives the untouched DeviceCmdBean created above.
                super.parserErr(msgs,bean);
            }
        }

        bean.setDevice(deviceCmdBean);
        return bean;
    }
}
