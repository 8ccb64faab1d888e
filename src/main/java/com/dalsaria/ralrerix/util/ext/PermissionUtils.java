package com.dalsaria.ralrerix.util.ext;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: permission(...).callback(...).request() asks the user (through the activity
 * in front) for the permissions not granted yet; the callback hears onGranted when all are
 * granted, else onDenied. Permission groups ("android.permission-group.STORAGE") stand for their
 * permissions.
 */
public final class PermissionUtils {
    private static final String GROUP_STORAGE = "android.permission-group.STORAGE";
    private static final String GROUP_PHONE = "android.permission-group.PHONE";
    private static final int REQUEST_CODE = 0x7e11;

    private final Set<String> permissions = new LinkedHashSet<>();
    private SimpleCallback callback;

    private PermissionUtils(String... permissionsOrGroups) {
        for (String p : permissionsOrGroups) {
            if (GROUP_STORAGE.equals(p)) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (GROUP_PHONE.equals(p)) {
                permissions.add("android.permission.READ_PHONE_STATE");
            } else {
                permissions.add(p);
            }
        }
    }

    public static PermissionUtils permission(String... permissionsOrGroups) {
        return new PermissionUtils(permissionsOrGroups);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity activity = Utils.getTopActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.owner = this;
        fragment.toRequest = denied.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    void onResult() {
        if (callback == null) {
            return;
        }
        if (deniedPermissions().isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /** Headless fragment that asks for the permissions and hands on the answer. */
    public static class PermissionFragment extends Fragment {
        PermissionUtils owner;
        String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.onResult();
        }
    }
}
