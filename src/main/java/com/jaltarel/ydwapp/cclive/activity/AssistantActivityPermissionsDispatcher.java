/*
 * Gates the activity's camera preview behind the camera and audio-recording permissions.
 * startPreviewWithCheck does one of three things: it starts the preview when both permissions are
 * held, hands the activity a request object so it can show a rationale when one is due, or asks
 * the system directly. The system's reply must be forwarded from the activity into
 * onRequestPermissionsResult, which matches it by request code.
 */
package com.jaltarel.ydwapp.cclive.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AssistantActivityPermissionsDispatcher {
    /**
     * Used by both request paths and by the result switch, so a reply carrying any other code is
     * ignored.
     */
    private static final int REQUEST_STARTPREVIEW = 0;

    private static final String[] PERMISSION_STARTPREVIEW = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private AssistantActivityPermissionsDispatcher() {
    }

    static void startPreviewWithCheck(AssistantActivity AssistantActivity) {
        if (PermissionUtils.hasSelfPermissions(AssistantActivity, PERMISSION_STARTPREVIEW)) {
            AssistantActivity.startPreview();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(AssistantActivity, PERMISSION_STARTPREVIEW)) {
            AssistantActivity.showRationale(new AssistantActivityPermissionsDispatcher.StartPreviewPermissionRequest(AssistantActivity));
        } else {
            ActivityCompat.requestPermissions(AssistantActivity, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
        }
    }

    static void onRequestPermissionsResult(AssistantActivity AssistantActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTPREVIEW:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    AssistantActivity.startPreview();
                } else {
                    // The request was denied and no rationale is due any more, which is read as
                    // the user having blocked further prompts. A plain denial that still allows a
                    // rationale does nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(AssistantActivity, PERMISSION_STARTPREVIEW)) {
                        AssistantActivity.onNeverAskAgain();
                    }

                }
                break;
            default:
                break;
        }
    }

    private static final class StartPreviewPermissionRequest implements PermissionRequest {
        /**
         * Weak so that a pending rationale does not keep the activity alive; proceed does nothing
         * once the activity is gone.
         */
        private final WeakReference<AssistantActivity> weakTarget;

        private StartPreviewPermissionRequest(AssistantActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            AssistantActivity target = (AssistantActivity) this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, AssistantActivityPermissionsDispatcher.PERMISSION_STARTPREVIEW, AssistantActivityPermissionsDispatcher.REQUEST_STARTPREVIEW);
        }

        /**
         * Declining the rationale does nothing, so the preview simply never starts.
         */
        public void cancel() {
        }
    }
}
