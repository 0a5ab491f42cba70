/*
 * Handles the save button of the QR dialog, and only when the activity's shareUrl is non-empty. It
 * closes qrSureWindow, requests storage read and write permission with request code 8, and then
 * downloads the url at original size with Glide and inserts the bitmap into the device gallery.
 * Denied permission shows a tip dialog instead. A null or empty url does nothing, and the dialog
 * stays open.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.MPermissionUtils

class QrSaveClickListener(private val activity: TeacherCertificationDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.saveQr -> {
                if (null != activity.shareUrl && activity.shareUrl!!.isNotEmpty()) {
                    // The dialog is dismissed before the permission prompt, so it is gone whether
                    // or not permission is later granted.
                    activity.qrSureWindow?.dismiss()
                    MPermissionUtils.requestPermissionsResult(activity, 8, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            , object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            // Glide's load is started from the UI thread.
                            activity.runOnUiThread {
                                Glide.with(activity).asBitmap().load(activity.shareUrl).into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                    // The gallery title is the text after the last slash: for
                                    // ".../qr/code.png" it is "code.png". A url without a slash
                                    // gives the whole url, because lastIndexOf returns -1 and the
                                    // substring starts at 0.
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        // saved under the last path segment of the share url
                                        MediaStore.Images.Media.insertImage(activity.contentResolver, resource, activity.shareUrl!!.substring(activity.shareUrl!!.lastIndexOf("/") + 1, activity.shareUrl!!.length), null)
                                        // The scan broadcast carries the share url itself as its
                                        // data Uri.
                                        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(activity.shareUrl)))
                                    }
                                })
                            }
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(activity, "开启读写手机存储")
                        }
                    })
                }
            }
        }
    }
}
