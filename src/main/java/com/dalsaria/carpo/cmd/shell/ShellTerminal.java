/*
 * Static entry points that build adb or pm commands, pair each with its output parser and run it
 * through VirtualTerminalTask, plus a helper that passes an install result to the task's callback.
 */
package com.dalsaria.carpo.cmd.shell;

import android.text.TextUtils;

import com.dalsaria.carpo.cmd.bean.BaseCmdBean;
import com.dalsaria.carpo.cmd.bean.ConnectCmdBean;
import com.dalsaria.carpo.cmd.bean.DevicesCmdBean;
import com.dalsaria.carpo.cmd.bean.InstallCmdBean;
import com.dalsaria.carpo.cmd.bean.UninstallCmdBean;
import com.dalsaria.carpo.cmd.parser.CommonParser;
import com.dalsaria.carpo.cmd.parser.ConnectParser;
import com.dalsaria.carpo.cmd.parser.DevicesParser;
import com.dalsaria.carpo.cmd.parser.InstallParser;
import com.dalsaria.carpo.cmd.parser.UnInstallParser;
import com.dalsaria.carpo.cmd.shell.listener.ICommandCallBack;
import com.dalsaria.carpo.result.InstallerResultBean;

public class ShellTerminal {
    /**
     * Returns without effect when the result has no task bean or the task bean has no callback;
     * otherwise calls onResult on the calling thread.
     */
    public static void execWithCallBack(InstallerResultBean bean) {
        if (null == bean.getTaskBean() || null == bean.getTaskBean().getCallback()) {
            return;
        }
        bean.getTaskBean().getCallback().onResult(bean);
    }


    /**
     * The array form passes deviceName as one argument, so it is not split on spaces.
     */
    public static void disconnectDevice(String deviceName, ICommandCallBack<BaseCmdBean> iCommandCallBack) {
        VirtualTerminalTask.buildCommand(new String[]{"adb", "disconnect", deviceName}, iCommandCallBack, new CommonParser()).exec();
    }

    public static void connectDevice(String deviceName, ICommandCallBack<ConnectCmdBean> iCommandCallBack) {
        VirtualTerminalTask.buildCommand(new String[]{"adb", "connect", deviceName}, iCommandCallBack, new ConnectParser()).exec();
    }

    public static void scanDevices(ICommandCallBack<DevicesCmdBean> iCommandCallBack) {
        VirtualTerminalTask.buildCommand("adb devices", iCommandCallBack, new DevicesParser()).exec();
    }

    /**
     * A null or empty serial runs pm directly on this device, with the path as a single exec
     * argument. Otherwise adb -s targets the given device, and because the words after shell are
     * run by the device's shell, the path is single-quoted.
     */
    public static void installOnDevice(String serialNum, String apkPath, ICommandCallBack<InstallCmdBean> iCommandCallBack) {
        String[] cmd = TextUtils.isEmpty(serialNum)
                ? new String[]{"pm", "install", "-r", "-f", apkPath}
                : new String[]{"adb", "-s", serialNum, "shell", "pm", "install", "-r", "-f", shellQuote(apkPath)};
        VirtualTerminalTask.buildCommand(cmd, iCommandCallBack, new InstallParser()).exec();
    }

    public static void uninstallOnDevice(String serialNum, String packageName, ICommandCallBack<UninstallCmdBean> iCommandCallBack) {
        String[] cmd = TextUtils.isEmpty(serialNum)
                ? new String[]{"pm", "uninstall", packageName}
                : new String[]{"adb", "-s", serialNum, "shell", "pm", "uninstall", shellQuote(packageName)};
        VirtualTerminalTask.buildCommand(cmd, iCommandCallBack, new UnInstallParser()).exec();
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close the quote,
     * add an escaped quote, reopen), so it's becomes 'it'\''s'. A null value becomes the text null
     * in quotes.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
}
