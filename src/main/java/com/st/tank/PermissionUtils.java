/*
 * Checks and requests Android runtime permissions and tells DeviceHelper when phone-state access
 * is available. openMultiPermission checks each permission in the fixed list, reports the granted
 * ones at once and requests the rest in one batch. The activity's permission result must then be
 * passed to onRequestPermissionsResult, which reports newly granted ones through
 * setGamePermission. Single requests use their own request code, and their grants are not
 * reported.
 */
package com.st.tank;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity.checkSelfPermission and requestPermissions exist from API 23 onward, hence the target
 * annotation.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtils {

    /**
     * Separate request codes let onRequestPermissionsResult tell single requests from batched
     * ones.
     */
    private static final int CODE_SINGLE = 1;
    private static final int CODE_MULTI = 2;

    private static List<String> permissionList = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    );

    public static void setGamePermission(String permission) {
        if (permission != null) {
            // Only READ_PHONE_STATE has an effect. Any other permission, including
            // WRITE_EXTERNAL_STORAGE, is ignored.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    DeviceHelper.setPermission(true);
                    break;
            }
        }
    }

    public static boolean permissionIsOpen(Activity activity, String permission) {
        if (activity.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 申请单个操作权限
     *
     * @param activity
     * @param permission 权限
     */
    public static void openSinglePermission(Activity activity, String permission) {
        if (!permissionIsOpen(activity, permission)) {
            activity.requestPermissions(new String[]{permission}, CODE_SINGLE);
        }
    }

    /**
     * 申请多个操作权限
     *
     * @param activity
     */
    public static void openMultiPermission(Activity activity) {

        if (permissionList != null && permissionList.size() > 0) {
            List<String> permissionsNotOpen = new ArrayList<>();

            for (int i = 0; i < permissionList.size(); i++) {

                // Example: with phone state granted and storage not granted,
                // DeviceHelper.setPermission(true) runs now, and the request holds only the
                // storage permission under code 2.
                if (!permissionIsOpen(activity, permissionList.get(i))) {
                    permissionsNotOpen.add(permissionList.get(i));
                } else {
                    setGamePermission(permissionList.get(i));
                }
            }

            //禁止的权限空闲申请

            if (permissionsNotOpen != null && permissionsNotOpen.size() > 0) {
                activity.requestPermissions(permissionsNotOpen.toArray(new String[permissionsNotOpen.size()]), CODE_MULTI);
            }

        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as Android delivers when the request is cancelled, skips all
        // handling.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case CODE_SINGLE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    }
                    break;
                case CODE_MULTI:
                    // permissions[i] and grantResults[i] describe the same permission, so each
                    // granted entry is reported by its own name.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            setGamePermission(permissions[i]);
                        }
                    }
                    break;
            }
        }
    }
}
