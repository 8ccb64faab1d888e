package com.dalsaria.carpo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dalsaria.carpo.paulwalker.OnInstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device around the install queue: the system's package installer screen, the app's
 * FileProvider as the manifest declares it, and the sample APK of the update stand-in.
 */
final class CarpoTestSupport {

    static final String SAMPLE_PACKAGE = "com.dalsaria.ralrerix.sampleapp";
    static final ComponentName SYSTEM_INSTALLER = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");

    private CarpoTestSupport() {
    }

    static void installDevice(Application app) {
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(SYSTEM_INSTALLER);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataScheme("file");
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(pm).addIntentFilterForActivity(SYSTEM_INSTALLER, filter);

        ProviderInfo provider = new ProviderInfo();
        provider.authority = app.getPackageName() + ".provider";
        provider.name = "android.support.v4.content.FileProvider";
        provider.packageName = app.getPackageName();
        provider.applicationInfo = app.getApplicationInfo();
        provider.grantUriPermissions = true;
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", com.dalsaria.ralrerix.videoposter.R.xml.services_file_paths);
        shadowOf(pm).addOrUpdateProvider(provider);
    }

    static File sampleApk(Application app, String name) throws Exception {
        File apk = new File(app.getFilesDir(), name);
        Files.copy(new File("stubs/com/dalsaria/update/stub/data/sampleapp-9.9.9.apk").toPath(), apk.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return apk;
    }

    static Intent waitForStartedActivity(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void waitFor(List<String> events, String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    /** writes every installer event as "name taskId packageName ..." */
    static class RecordingListener implements OnInstallerListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onInstall(String taskId, String packageName, String filePath, boolean isUpdate) {
            events.add("installed " + taskId + " " + packageName);
        }

        @Override
        public void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType type, String errMsg) {
            events.add("failed " + taskId + " " + type);
        }

        @Override
        public void onCancelInstll(String taskId, String packageName) {
            events.add("cancelInstall " + taskId);
        }

        @Override
        public void onCancelUninstall(String taskId, String packageName) {
            events.add("cancelUninstall " + taskId);
        }

        @Override
        public void onUninstall(String taskId, String packageName) {
            events.add("uninstalled " + taskId);
        }

        @Override
        public void onInstallerExecing(String taskId, String packageName, boolean isInstall) {
            events.add("execing " + taskId + " " + packageName);
        }

        @Override
        public void onInstallerWaiting(String taskId, String packageName, boolean isInstall) {
            events.add("waiting " + taskId);
        }
    }
}
