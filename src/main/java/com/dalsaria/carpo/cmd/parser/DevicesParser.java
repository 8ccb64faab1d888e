/*
 * Parses adb devices output: the header line must come first, then each non-blank line becomes a
 * DeviceCmdBean built from its serial and state columns.
 */
package com.dalsaria.carpo.cmd.parser;

import android.text.TextUtils;

import com.dalsaria.carpo.cmd.bean.DeviceCmdBean;
import com.dalsaria.carpo.cmd.bean.DevicesCmdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * parse "adb devices"
 */
public class DevicesParser extends BaseCmdParser<DevicesCmdBean> {

    private final String TAG_START = "List of devices attached";
    private final String TAG_ONLINE = "device";
    private final String TAG_OFFLINE = "offline";

    @Override
    public DevicesCmdBean parserInput(List<String> msgs) {
        DevicesCmdBean devicesBean = new DevicesCmdBean();

        // The header is compared trimmed and case-insensitively. If it is missing, all lines go
        // into the error message and devices stays unset, so the bean reports empty.
        if (TAG_START.equalsIgnoreCase(msgs.get(0).trim())) {
            msgs.remove(0);

            List<DeviceCmdBean> deviceCmdBeans = new ArrayList<>();
            for (String s : msgs) {
                if (!TextUtils.isEmpty(s)) {
                    String[] txt = s.split("\\s{1,}");
                    DeviceCmdBean deviceCmdBean = new DeviceCmdBean();
                    deviceCmdBean.setDeviceName(txt[0]);
                    deviceCmdBean.setConnected(TAG_ONLINE.equalsIgnoreCase(txt[1]) ? true : false);
                    deviceCmdBeans.add(deviceCmdBean);
                }
            }

            // A header with no device lines still sets an empty list, which also marks the bean as
            // empty.
            devicesBean.setDevices(deviceCmdBeans);
        } else {
            super.parserErr(msgs,devicesBean);

        }
        return devicesBean;
    }
}
