package com.dalsaria.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.dalsaria.update.bean.UpdateInfo;
import com.dalsaria.update.http.HttpHelper;
import com.dalsaria.update.parser.UpdateInfoParser;
import com.dalsaria.update.util.LogUtil2;
import com.dalsaria.update.view.UpdateDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The updater's entry: asks the update server whether a newer version exists and shows
 * UpdateDialog when it does.
 */
public final class Update {

    /** the update server; its host[:port] is read from the setting videoposter.host.update */
    public static final String HOST = "update.primary.example";
    public static final String CHECK_PATH = "/update/check";

    /** told when the update dialog shows and goes */
    public static UpdateCallback updateCallback;

    private static final Update INSTANCE = new Update();

    private Update() {
    }

    public static Update getInstance() {
        return INSTANCE;
    }

    public static String host() {
        return System.getProperty("videoposter.host.update", HOST);
    }

    /**
     * Asks for an update. A version that the user skipped is not offered again unless the check
     * is manual or the update is forced. The listener hears true when the dialog is shown.
     */
    public void check(final Activity activity, String appKey, String channel, final boolean manual, final CheckListener listener) {
        UpdateManager.getInstance().register(activity);
        final Context app = activity.getApplicationContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appkey", appKey);
        params.put("channel", channel);
        params.put("packagename", app.getPackageName());
        int versionCode = 0;
        String versionName = "";
        boolean systemApp = false;
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            systemApp = pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            LogUtil2.log("no package info: " + e);
        }
        params.put("vcode", String.valueOf(versionCode));
        params.put("vname", String.valueOf(versionName));
        params.put("sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));

        final boolean isSystemApp = systemApp;
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicInteger failures = new AtomicInteger();
        HttpHelper.get("http://" + host() + CHECK_PATH, params, new HttpHelper.Callback2() {
            @Override
            public <T> void onSuccess(T data) {
                final UpdateInfo info = (UpdateInfo) data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done.compareAndSet(false, true)) {
                            deliver(activity, info, manual, isSystemApp, listener);
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                onFailure(msg);
            }

            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onException(String msg) {
                onFailure(msg);
            }

            // The primary host's failure is followed by one try at the fallback host: the
            // answer is "no update" only when that one fails too.
            private void onFailure(String msg) {
                LogUtil2.log("update check failed: " + msg);
                if (failures.incrementAndGet() >= 2) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (done.compareAndSet(false, true) && listener != null) {
                                listener.onResult(false);
                            }
                        }
                    });
                }
            }
        }, new UpdateInfoParser());
    }

    private static void deliver(Activity activity, UpdateInfo info, boolean manual, boolean systemApp, CheckListener listener) {
        boolean show = info != null && !"-1".equals(info.getCode()) && "1".equals(info.getUpdate());
        if (show && !manual && !"1".equals(info.getUpdateMdl())) {
            SharedPreferences sp = activity.getSharedPreferences("isSkip", Context.MODE_PRIVATE);
            String skipped = sp.getString("skip", "");
            for (String code : skipped.split(",")) {
                if (code.length() > 0 && code.equals(info.getCode())) {
                    show = false;
                    break;
                }
            }
        }
        if (show && !activity.isFinishing()) {
            Intent intent = new Intent(activity, UpdateDialog.class);
            intent.putExtra("apkMessage", info);
            intent.putExtra("IS_SYSTEM_APP", systemApp);
            activity.startActivity(intent);
        } else {
            show = false;
        }
        if (listener != null) {
            listener.onResult(show);
        }
    }

    /**
     * Leaves the app after a forced update was refused.
     */
    public void exit() {
        UpdateManager.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public interface CheckListener {
        void onResult(boolean hasUpdate);
    }

    public interface UpdateCallback {
        void onUpdateDialogShow();

        void onUpdateDialogDismiss();
    }
}
