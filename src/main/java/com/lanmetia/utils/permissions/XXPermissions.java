/*
 * Checks and requests runtime permissions for one activity through a builder: with creates it,
 * permission adds names, and request does the work. request first confirms that each name is
 * declared in the manifest. If all are granted it calls back at once; otherwise it asks the system
 * for the missing ones. The result of a system request arrives in the activity's
 * onRequestPermissionsResult with code 1024, not through the OnPermission callback.
 */
package com.lanmetia.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 权限检查与申请
 */
public final class XXPermissions {

    private static final int REQUEST_CODE = 1024;

    private final Activity mActivity;
    private List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * 被拒绝后继续申请：每次request都向系统申请未授予的权限
     */
    public XXPermissions constantRequest() {
        return this;
    }

    public XXPermissions permission(String... permissions) {
        // Names accumulate across calls; duplicates are kept.
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * 申请权限：已全部授予时直接回调，否则向系统申请未授予的权限
     */
    public void request(OnPermission call) {
        // Throws ManifestRegisterException before any request when a name is not declared.
        checkManifest(mActivity, mPermissions);
        List<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            call.hasPermission(mPermissions, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the names still denied are asked for: with STORAGE where read is already
            // granted, only write is requested.
            mActivity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against this process's own pid and uid, so the answer reflects what the app
            // itself holds now.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void checkManifest(Context context, List<String> permissions) {
        List<String> registered;
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares none; the empty list then
            // makes every name fail the check below.
            registered = requested == null ? new ArrayList<String>() : Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is reported with a null permission name.
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            if (!registered.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }
}
