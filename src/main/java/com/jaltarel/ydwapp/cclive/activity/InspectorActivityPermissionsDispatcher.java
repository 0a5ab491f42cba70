/*
 * Runs InspectorActivity.doRequestMai only once camera and audio-recording permissions are held.
 * If they are missing, it shows a rationale through showRationale or asks the system. The activity
 * must forward its permission result to onRequestPermissionsResult to resume the action.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class InspectorActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DOREQUESTMAI = new String[] {
      "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  /**
   * Code 3 must not clash with the codes this activity's result callback might also receive.
   */
  private static final int REQUEST_DOREQUESTMAI = 3;

  private InspectorActivityPermissionsDispatcher() {
  }

  static void doRequestMaiWithCheck(InspectorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOREQUESTMAI)) {
      target.doRequestMai();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
        // Asking is deferred until the activity calls proceed() on this request.
        target.showRationale(new DoRequestMaiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
      }
    }
  }

  static void onRequestPermissionsResult(InspectorActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOREQUESTMAI:
        // Both camera and audio must be granted; a partial grant counts as a denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doRequestMai();
        } else {
          // A false rationale flag after denial means further asks are suppressed, so
          // onNeverAskAgain runs; otherwise nothing happens.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
            target.onNeverAskAgain();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class DoRequestMaiPermissionRequest implements PermissionRequest {
    /**
     * Weak so an unanswered rationale does not retain the activity; proceed() does nothing if it
     * is gone.
     */
    private final WeakReference<InspectorActivity> weakTarget;

    private DoRequestMaiPermissionRequest(InspectorActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      InspectorActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
    }

    @Override
    public void cancel() {
    }
  }
}
