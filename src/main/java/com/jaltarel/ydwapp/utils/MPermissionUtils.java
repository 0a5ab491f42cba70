/*
 * Wraps the runtime permission flow for an activity or a support fragment: a request first checks
 * each permission, answers at once when all are held, and otherwise stores the request code and
 * listener in static fields and asks the system for the missing ones. The host must forward its
 * onRequestPermissionsResult here, where the stored listener is matched by request code, cleared
 * and told the outcome. One request is pending at a time; a newer one replaces the older listener.
 */
package com.jaltarel.ydwapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class MPermissionUtils {

    /**
     * Stays -1 until the first request that has to ask the system.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener callback) {
        requestPermissions(activity, activity, requestCode, permissions, callback);
    }

    public static void requestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, OnPermissionListener callback) {
        // Permission checks run against the fragment's activity.
        requestPermissions(fragment, fragment.getActivity(), requestCode, permissions, callback);
    }

    /**
     * Grants at once when every permission is held; else asks for the missing ones and keeps the
     * callback for onRequestPermissionsResult.
     */
    private static void requestPermissions(Object host, Context context, int requestCode, String[] permissions, OnPermissionListener callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet held are asked for: with camera and microphone requested
            // and camera already granted, just the microphone goes to the system.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = callback;
        String[] ask = denied.toArray(new String[0]);
        // A fragment asks through itself, so the answer reaches the fragment's own
        // onRequestPermissionsResult.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(ask, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, ask, requestCode);
        }
    }

    /**
     * Called from the host's onRequestPermissionsResult: the kept callback hears granted only when
     * all were granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object host) {
        if (mOnPermissionListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // Cleared before notifying, so a second delivery of the same result is ignored and the
        // listener may start a new request.
        mOnPermissionListener = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        // An empty result array counts as denied rather than granted.
        if (grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * Says which permissions are missing and offers the app's settings page.
     */
    public static void showTipsDialog(final Context context, String permissions) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前应用缺少" + permissions + "权限，该功能暂时无法使用。如需使用，请点击“设置”前往开启权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where the user can
                        // switch permissions on.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                }).show();
    }
}
