package com.dalsaria.ralrerix.util.ext;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions (or permission groups) and reports granted or denied.
 */
public final class PermissionUtils {

    private static final String FRAGMENT_TAG = "ralrerix_permission_request";
    private static final int REQUEST_CODE = 0x5A1;

    private final Set<String> permissions = new LinkedHashSet<>();
    private SimpleCallback simpleCallback;

    private PermissionUtils(String... permissionsOrGroups) {
        for (String p : permissionsOrGroups) {
            Collections.addAll(permissions, expand(p));
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    public void request() {
        final List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            if (simpleCallback != null) {
                simpleCallback.onGranted();
            }
            return;
        }
        Activity activity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Utils.getTopActivity() : null;
        if (activity == null) {
            if (simpleCallback != null) {
                simpleCallback.onDenied();
            }
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.toRequest = denied.toArray(new String[0]);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void onResult() {
        boolean all = true;
        for (String p : permissions) {
            if (!isGranted(p)) {
                all = false;
                break;
            }
        }
        if (simpleCallback != null) {
            if (all) {
                simpleCallback.onGranted();
            } else {
                simpleCallback.onDenied();
            }
        }
    }

    private static boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String[] expand(String permissionOrGroup) {
        switch (permissionOrGroup) {
            case "android.permission-group.STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "android.permission-group.PHONE":
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case "android.permission-group.LOCATION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "android.permission-group.MICROPHONE":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "android.permission-group.CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            default:
                return new String[]{permissionOrGroup};
        }
    }

    /**
     * A window-less fragment that asks the system and hands the answer back.
     */
    public static class RequestFragment extends Fragment {

        PermissionUtils owner;
        String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null || toRequest == null) {
                remove();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            PermissionUtils o = owner;
            remove();
            if (o != null) {
                o.onResult();
            }
        }

        private void remove() {
            owner = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public interface SimpleCallback {

        void onGranted();

        void onDenied();
    }
}
