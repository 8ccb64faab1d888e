/*
 * Static helpers about the running app: telling whether this is the main process or whether the
 * top task's activity belongs to this package, restarting from the splash screen, ending the
 * process, finding the Activity behind a View or Context, building the query string sent with API
 * calls, and reading the last hour of usage stats. The helpers share no state; each call queries
 * the system or the application singletons afresh.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.ui.splash.SplashActivity;
import com.ralrerix.ralrerix_base_util.ActivityCollectorUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 描述：App相关的工具类
 */

public final class AppUtil {

    private AppUtil() {
    }

    /**
     * 判断当前进程是否是UI进程
     *
     * @param context
     * @return
     */
    public static boolean isUIProcess(Context context) {
        // The main process carries the package name, so this pid is looked up among running
        // processes and its name compared; if it is not found the name stays empty and the result
        // is false, and any exception, such as a null process list, also gives false.
        try {
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
            if (processName.equals(context.getPackageName())) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    public static void restartApp(Context context) {
        // 重启应用，并且清空所有的activitystack
        Intent i = new Intent(context, SplashActivity.class);     // 启动类
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP removes
        // activities above an existing SplashActivity; the "clear" extra is the string "true", not
        // a boolean.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("clear", "true");
        context.startActivity(i);
        // The activities tracked by ActivityCollectorUtil are finished only after the splash start
        // has been requested.
        ActivityCollectorUtil.finishAll();
    }

    /**
     * 判断顶部activity是不是本进程的
     *
     * @param context
     * @return
     */
    public static boolean isTheSameProcess(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; if the list is empty, the top activity is null or
            // the call throws, the catch returns true, so a failed check counts as this package
            // being in front.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 探测栈层的顶层activity，判断应用是否可见
     *
     * @param context
     * @return
     */
    public static ComponentName getTopActivityInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // Returns the top task's top activity, or null when the query throws or the list is
            // empty.
            return taskInfo.get(0).topActivity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取渠道号、版本号、系统版本号
     *
     * @return
     */
    public static String getApiParams() {
        ProviderApplicationInfo providerApplicationInfo = ProviderApplicationInfo.getInstance();
        String chanel = ChannelUtil.getChannel();
        // Example result: trans=0&chanel=C&vcode=V&sdkinfo=S&vname=N&packagename=P, with each
        // value joined in as it is, without URL encoding.
        String params = "trans=0"
                + "&chanel=" + chanel
                + "&vcode="+ providerApplicationInfo.getVersionCode()
                + "&sdkinfo="+ providerApplicationInfo.getOsVersion()
                +"&vname="+providerApplicationInfo.getVersionName()
                +"&packagename="+VideoPosterApplication.instance.getPackageName();
        return params;
    }

    /**
     * 杀掉App进程
     */
    public static void exitApp() {
        try {
            // System.exit ends the whole process without finishing activities; a SecurityException
            // thrown by it is swallowed.
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * 如果传进来的View是由Activity所container,则返回该Activity
     *
     * @param view
     * @return
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Walks down the ContextWrapper chain, since a view's context may be a wrapper around the
        // Activity, such as a ContextThemeWrapper; the loop returns null once it reaches a context
        // that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 通过ContextWrapper继承关系获取Activity
     * @param context
     * @return
     */
    public static Activity getActivityFromContext(Context context) {
        // Same unwrapping as getActivityFromView; a null context is not a ContextWrapper and
        // yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    /**
     * 获取最近一个小时的应用统计
     * @param context 上下文对象
     * @return 应用统计列表
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public final List<UsageStats> getUsageStatistics(Context context) {
        List<UsageStats> result = null;
        // 获取一个小时的统计
        final Calendar cal = Calendar.getInstance();
        // Moves the calendar back one hour, so the query window runs from one hour ago until now.
        cal.add(Calendar.HOUR_OF_DAY /*小时*/, -1);
        // 获取应用使用统计管理器

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        // If the service is missing, null is returned; queryUsageStats itself returns an empty
        // list unless the app has been granted usage access.
        if (usageStatsManager != null) {
            // 获取列表
            result = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, cal.getTimeInMillis(),
                    System.currentTimeMillis());

            result.size();
        }
        return result;
    }
}
