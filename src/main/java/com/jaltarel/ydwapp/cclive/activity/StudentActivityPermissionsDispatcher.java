/*
 * Runs StudentActivity's chat and mai actions only once camera, microphone and storage permissions
 * are granted. Each ...WithCheck method does one of three things: it calls the action at once,
 * hands the activity a rationale request, or asks the system for the permissions. The activity
 * must forward the system's answer to onRequestPermissionsResult. That method uses the request
 * code to choose between the action and onNeverAskAgain. Both actions ask for the same four
 * permissions but under different codes, so their results can be told apart.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudentActivityPermissionsDispatcher {
  /**
   * onRequestPermissionsResult routes only by this number, so it must differ from
   * REQUEST_DOREQUESTMAI and from any other code the activity passes to requestPermissions.
   */
  private static final int REQUEST_DOCHAT = 4;

  private static final String[] PERMISSION_DOCHAT = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_DOREQUESTMAI = 5;

  private static final String[] PERMISSION_DOREQUESTMAI = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private StudentActivityPermissionsDispatcher() {
  }

  /**
   * If all four permissions are held, doChat runs now. If one is missing and a rationale is due,
   * showRationale gets a request whose proceed asks again. Otherwise the system dialog opens with
   * code 4, and doChat waits for the answer in onRequestPermissionsResult.
   */
  static void doChatWithCheck(StudentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOCHAT)) {
      target.doChat();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOCHAT)) {
        target.showRationale(new DoChatPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOCHAT, REQUEST_DOCHAT);
      }
    }
  }

  static void doRequestMaiWithCheck(StudentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOREQUESTMAI)) {
      target.doRequestMai();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
        target.showRationale(new DoRequestMaiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
      }
    }
  }

  static void onRequestPermissionsResult(StudentActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOCHAT:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doChat();
      } else {
        // After a denial, a false rationale check means the system will not show the dialog again,
        // so onNeverAskAgain is called. A denial that still allows a rationale calls nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOCHAT)) {
          target.onNeverAskAgain();
        }
      }
      break;
      case REQUEST_DOREQUESTMAI:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doRequestMai();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
          target.onNeverAskAgain();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Passed to showRationale. It holds the activity weakly, so an open rationale does not keep a
   * destroyed activity alive, and proceed does nothing once the activity has been collected.
   * cancel is empty, so declining the rationale produces no callback.
   */
  private static final class DoChatPermissionRequest implements PermissionRequest {
    private final WeakReference<StudentActivity> weakTarget;

    private DoChatPermissionRequest(StudentActivity target) {
      this.weakTarget = new WeakReference<StudentActivity>(target);
    }

    @Override
    public void proceed() {
      StudentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOCHAT, REQUEST_DOCHAT);
    }

    @Override
    public void cancel() {
    }
  }

  /**
   * Works like DoChatPermissionRequest but asks again under code 5, so the answer reaches
   * doRequestMai instead of doChat.
   */
  private static final class DoRequestMaiPermissionRequest implements PermissionRequest {
    private final WeakReference<StudentActivity> weakTarget;

    private DoRequestMaiPermissionRequest(StudentActivity target) {
      this.weakTarget = new WeakReference<StudentActivity>(target);
    }

    @Override
    public void proceed() {
      StudentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
    }

    @Override
    public void cancel() {
    }
  }
}
