/*
 * Runs HomeActivity's goScan or goByLink only once the camera, audio-recording and
 * external-storage read permissions are all held. Each *WithCheck method acts at once when they
 * are granted. Otherwise it either passes the activity a request object for showing a rationale,
 * or asks the system directly. The activity must forward its permission result to
 * onRequestPermissionsResult, which uses the request code to pick which action to resume. Both
 * flows ask for the same three permissions and differ only in request code and action.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  private static final String[] PERMISSION_GOSCAN = new String[] {
      "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Request codes 1 and 2 tell onRequestPermissionsResult which action to resume, so they must
   * stay distinct; the inspector dispatcher uses 3.
   */
  private static final int REQUEST_GOSCAN = 1;

  private static final String[] PERMISSION_GOBYLINK = new String[] {
      "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_GOBYLINK = 2;

  private HomeActivityPermissionsDispatcher() {
  }

  static void goScanWithCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOSCAN)) {
      target.goScan();
    } else {
      // The rationale is shown instead of asking; the system request happens only if the activity
      // later calls proceed() on the passed object, while cancel() drops the action silently.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOSCAN)) {
        target.showRationaleForCamera(new GoScanPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GOSCAN, REQUEST_GOSCAN);
      }
    }
  }

  static void goByLinkWithCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOBYLINK)) {
      target.goByLink();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOBYLINK)) {
        target.showRationaleForCamera(new GoByLinkPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GOBYLINK, REQUEST_GOBYLINK);
      }
    }
  }

  /**
   * Only grantResults and the code are checked, not the permission names, and an unrecognised code
   * is ignored.
   */
  static void onRequestPermissionsResult(HomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOSCAN:
        // Every entry in grantResults must be granted; one denial out of three counts as a
        // refusal.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.goScan();
        } else {
          // After a denial, the rationale flag being false means the user chose not to be asked
          // again, so the activity is told; if a rationale can still be shown, nothing happens.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOSCAN)) {
            target.onCameraNeverAskAgain();
          }
        }
        break;
      case REQUEST_GOBYLINK:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.goByLink();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOBYLINK)) {
            target.onCameraNeverAskAgain();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class GoScanPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog cannot keep a destroyed activity alive; proceed()
     * becomes a no-op once it is collected.
     */
    private final WeakReference<HomeActivity> weakTarget;

    private GoScanPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_GOSCAN, REQUEST_GOSCAN);
    }

    @Override
    public void cancel() {
    }
  }

  private static final class GoByLinkPermissionRequest implements PermissionRequest {
    private final WeakReference<HomeActivity> weakTarget;

    private GoByLinkPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_GOBYLINK, REQUEST_GOBYLINK);
    }

    @Override
    public void cancel() {
    }
  }
}
