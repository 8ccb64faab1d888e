/*
 * Samples CPU temperature, memory, external storage and run time into a string map and passes it
 * to AlpsManager.record with action "device_status". All of it happens in one pass of getCpuInfo:
 * two blocking shell commands are parsed, StatFs gives storage sizes, and ratios are formatted to
 * four decimals. Accumulated run time lives in SDK preferences as a running sum plus the last
 * sample's timestamp, and both are read and rewritten on each pass.
 */
package com.dalsaria.alps.core.task.device;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.constant.Constant;
import com.dalsaria.alps.tools.http.entity.DeviceInfo;
import com.dalsaria.alps.util.ShellUtil;
import com.dalsaria.alps.util.TextUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * @description device任务runnable
 */

public class DeviceTaskRunnable implements Runnable {

    private DeviceInfo deviceInfo = new DeviceInfo();
    private long[] spaceBuffer;
    private long[] sdcardSpace;

    public DeviceTaskRunnable() {
    }

    @Override
    public void run() {
        getCpuInfo();
    }

    /**
     * cpu和内存相关的数据 （此方法只能在线程内部使用，外部调用会阻塞）
     */
    private void getCpuInfo() {
        ShellUtil.CommandResult commandResult = ShellUtil.execCmd(DeviceApi.SHELL
                .SHELL_CPU_TEMPERATURE, false);
        // The temperature is the untrimmed text between the first and second colon of the first
        // line containing CPU_0_temp. It stays null when no such line exists.
        String[] split = commandResult.successMsg.split("\n");
        String cpuTemperature = null;

        for (String line : split) {
            if (line.contains("CPU_0_temp")) {
                cpuTemperature = line.split(":")[1];
                break;
            }
        }
        deviceInfo.setCpuTemperature(cpuTemperature);
        ShellUtil.CommandResult memoryCommandResult = ShellUtil.execCmd
                (DeviceApi.SHELL.SHELL_CPU_MEMORY, false);
        String[] memoryLines = memoryCommandResult.successMsg.split("\n");
        String numMemTotal = null, numMemFree = null;

//        总共运存(kB  byte)	MemTotal
//        已用运存(kB  byte)	总共运存 - 剩余运存
//        剩余内存(kB byte)	MemFree
//        运存占用(%)	已用运存 / 总共运存

        for (String line : memoryLines) {
            // A line like "MemTotal:  2048000 kB" yields "2048000"; the loop stops once both
            // values are found.
            if (line.contains("MemTotal")) {
                numMemTotal = line.split(":")[1].replace("kB", "").trim();
            } else if (line.contains("MemFree")) {
                numMemFree = line.split(":")[1].replace("kB", "").trim();
            }
            if (!TextUtil.isEmpty(numMemTotal) && !TextUtil.isEmpty(numMemFree)) {
                break;
            }
        }

        // Missing values fall back to "0" so that the parsing below has a number to read.
        if (TextUtils.isEmpty(numMemTotal)) {
            numMemTotal = "0";
        }
        if (TextUtils.isEmpty(numMemFree)) {
            numMemFree = "0";
        }
        // 总运存占用
        try {
            // Used memory is total minus free in kB, for example 2048000 - 512000 = 1536000.
            String memoryUsed = String.valueOf(Integer.parseInt(numMemTotal) - Integer.parseInt
                    (numMemFree));
            deviceInfo.setCacheUsed(memoryUsed);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        deviceInfo.setCacheTotal(numMemTotal);
        // The ratio of used to total memory, for example 1536000 / 2048000 = 0.75, is formatted to
        // four decimals.
        float v = (float) (Integer.parseInt(numMemTotal) - Integer.parseInt(numMemFree)) / Integer
                .parseInt(numMemTotal);
        deviceInfo.setCacheUsedPercent(getDecimalFormat(v));

        // Index 0 holds total bytes and index 1 available bytes; both stay 0 if StatFs fails.
        sdcardSpace = getSDcardSpace();
        long total = sdcardSpace[0];
        long used = sdcardSpace[0] - sdcardSpace[1];
        deviceInfo.setDeviceSpaceTotal(total / 1024L / 1024L + "");
        deviceInfo.setDeviceSpaceUsed(used / 1024L / 1024L + "");
        // The ratio uses whole-megabyte values, so 6144 used of 8192 total gives 0.75.
        float usedRatio = (float) Integer.parseInt(used / 1024L / 1024L + "") / Integer.parseInt
                (total / 1024L / 1024L + "");
        deviceInfo.setSpaceUsedPercent(getDecimalFormat(usedRatio));

        // The "model" entry is the key RecordRunnable checks against AlpsManager.isFilter.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("model", "device_status");
        map.put("function", "device_info");
        map.put("cpu_temp", deviceInfo.getCpuTemperature());
        map.put("cache_total", deviceInfo.getCacheTotal());
        map.put("cache_used", deviceInfo.getCacheUsed());
        map.put("cache_used_percent", deviceInfo.getCacheUsedPercent());
        map.put("space_total", deviceInfo.getDeviceSpaceTotal());
        map.put("space_used", deviceInfo.getDeviceSpaceUsed());
        map.put("space_used_percent", deviceInfo.getSpaceUsedPercent());
        long elapsedMs = SystemClock.elapsedRealtime();

        // A value of -1 means no sample timestamp has been stored, and then the sum is neither
        // updated nor saved.
        long lastTimestamp = AlpsManager.getInstance().getAlpsPrefsHelper().getLong(Constant.SP
                .KEY_RUN_TIME_RECORD_TIMESTAMP, -1L);

        if (-1L != lastTimestamp) { // 上次已记录时间
            long sum = getCorrectRecordSumTime();

            long now = System.currentTimeMillis();
            long subtract = now - lastTimestamp;
            // Only a positive gap no larger than 1471228928 ms is added. For example, last 1000000
            // and now 1060000 add 60000 ms, turning a sum of 120000 into 180000 and
            // system_time_sum into "180".
            if (!(subtract <= 0 || subtract > 1471228928L)) { // 与上次记录时间进行比较
                sum += (now - lastTimestamp);
                map.put("system_time_sum", String.valueOf(sum / 1000));
            }
            // The new timestamp is saved even when the gap was rejected, so the next pass measures
            // from now and the rejected span never enters the sum.
            saveSumTime(sum, now);
        }
        map.put("system_run_time", String.valueOf(elapsedMs / 1000));
        AlpsManager.getInstance().record(map, "device_status");
    }

    /**
     * 读取已记录的总运行时间（ms）
     */
    private long getCorrectRecordSumTime() {
        return AlpsManager.getInstance().getAlpsPrefsHelper().getLong(Constant.SP
                .KEY_RUN_TIME_SUM, 0L);
    }


    /**
     * 需要保存进两个项，第一个是总运行时间，第二个是本次记录的时间戳
     */
    private void saveSumTime(long sumTime, long recordTimestamp) {
        AlpsManager.getInstance().getAlpsPrefsHelper().putLong(Constant.SP.KEY_RUN_TIME_SUM, sumTime).commit();
        AlpsManager.getInstance().getAlpsPrefsHelper().putLong(Constant.SP
                .KEY_RUN_TIME_RECORD_TIMESTAMP, recordTimestamp).commit();
    }


    /**
     * Returns {total, available} bytes of the external storage volume, each computed as block
     * count times block size. Any exception leaves both at 0.
     */
    public static long[] getSDcardSpace() {
        long[] buffer = new long[]{0, 0};
        try {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(pathFile.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            buffer[0] = blockCount * blockSize;
            buffer[1] = availCount * blockSize;
        } catch (Exception e) {
        }
        return buffer;
    }

    public String getDecimalFormat(float info) {
        // The pattern prints four decimal places, so 0.75 becomes 0.7500 in a locale that uses a
        // dot separator.
        String formatStr = "0.0000";

        if (TextUtil.isEmpty(String.valueOf(info))) {
            return formatStr;
        }
        DecimalFormat df = new DecimalFormat(formatStr);
        return df.format(info);
    }

}
