/*
 * Reports memory in megabytes and stops other apps' processes. Available memory comes from
 * ActivityManager, and total memory from the first line of /proc/meminfo. killProcesses first
 * tries a root shell when ADB is true, then always asks ActivityManager to kill the package's
 * background processes.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class NeiCunUtil {
    /**
     * When true, killProcesses runs force-stop and kill through a su shell before the
     * ActivityManager call.
     */
    private static boolean ADB = true;

    /**
     * 获取当前空闲内存（MB）
     */
    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小

        // availMem is in bytes, so dividing by 1024 * 1024 gives whole megabytes, rounded down.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存

        return mi.availMem / (1024 * 1024);
    }

    /**
     * 获取系统总内存（MB）
     */
    public static long getTotalMemory(Context context) {

        long mTotal = 0;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        try {
            BufferedReader br = new BufferedReader(new FileReader(path), 8192);
            // Example: a first line "MemTotal:  2048000 kB" splits on whitespace into three parts;
            // parts[1] "2048000" times 1024 gives 2,097,152,000 bytes, and the return is 2000 MB.
            // Any read or parse error leaves the total at 0.
            String[] parts = br.readLine().split("\\s+");
            try {
                String content = parts[1];
                // 去掉可能带有的 kb 后缀
                if (content != null && content.length() > 2
                        && content.substring(content.length() - 2).equalsIgnoreCase("kb")) {
                    // Handles a value with the unit attached, e.g. "2048000kB" becomes "2048000".
                    content = content.substring(0, content.length() - 2).trim();
                }
                //把内存的KB变成字节
                mTotal = Integer.valueOf(content) * 1024L;
            } catch (Exception e) {
                e.printStackTrace();
            }

            br.close();
        } catch (IOException e) {
        }

        return mTotal / (1024 * 1024);
    }

    public static void killProcesses(Context context, int pid, String packagename){
        if(ADB){
            try {
                String killCommand = "kill -9 " + pid;
                String amCommand = "am force-stop " + packagename + "\n";
                // The shell is sent force-stop, then kill -9 of the pid, then exit, and waitFor
                // blocks until it ends; any failure, such as no su binary, is printed and ignored.
                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                os.writeBytes(amCommand+"\n");
                os.writeBytes(killCommand+"\n");
                os.writeBytes("exit\n");
                os.flush();
                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ActivityManager activityManager =(ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        try{
            // A process name like "app:remote" is cut at the colon to "app", since
            // killBackgroundProcesses takes a package name.
            if(packagename.contains(":")){
                String[] name = packagename.split(":");
                packagename = name[0];
            }

            activityManager.killBackgroundProcesses(packagename);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void killAllApp(Context context){
    }

    public static void forceStopProccess(String packagename){
    }

    public static void killPackageName(ActivityManager activityManager, String pkgName) {
        try {

            // Calls ActivityManager's hidden forceStopPackage by reflection; if the method is
            // absent or the call is refused, the exception is printed and nothing else happens.
            Method forceStopPackage = activityManager.getClass().getDeclaredMethod(
                    "forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void killmarket(Context context) {
        // Kills the background processes of one fixed package name.
        ActivityManager ama=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ama.killBackgroundProcesses("com.tv.kuaisou");
    }

}
