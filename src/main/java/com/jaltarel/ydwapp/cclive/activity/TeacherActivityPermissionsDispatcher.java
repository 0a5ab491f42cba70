/*
 * Lets TeacherActivity start its preview only once camera and microphone access are granted.
 * startPreviewWithCheck either runs the preview at once, shows a rationale, or asks the system
 * with code 6. The activity must pass the system's answer to onRequestPermissionsResult. That
 * method starts the preview if access is granted, or calls onNeverAskAgain once the system will no
 * longer ask.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TeacherActivityPermissionsDispatcher {
  private static final int REQUEST_STARTPREVIEW = 6;

  private static final String[] PERMISSION_STARTPREVIEW = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private TeacherActivityPermissionsDispatcher() {
  }

  static void startPreviewWithCheck(TeacherActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
      target.startPreview();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
        target.showRationale(new StartPreviewPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
      }
    }
  }

  static void onRequestPermissionsResult(TeacherActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTPREVIEW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startPreview();
      } else {
        // If no rationale is due after a denial, later requests will show no dialog, so
        // onNeverAskAgain is called. A denial that still allows a rationale calls nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
          target.onNeverAskAgain();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly for showRationale. proceed asks again with code 6 only if the
   * activity still exists, and cancel does nothing.
   */
  private static final class StartPreviewPermissionRequest implements PermissionRequest {
    private final WeakReference<TeacherActivity> weakTarget;

    private StartPreviewPermissionRequest(TeacherActivity target) {
      this.weakTarget = new WeakReference<TeacherActivity>(target);
    }

    @Override
    public void proceed() {
      TeacherActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
    }

    @Override
    public void cancel() {
    }
  }
}
