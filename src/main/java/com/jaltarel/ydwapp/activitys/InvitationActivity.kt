/*
 * Shows the user's invitation card: on start it fetches a QR code image URL, a short link and a
 * share URL from the server, displays the first two and keeps the share URL in shareUrl. Tapping
 * the save button asks for storage permissions and, once they are granted, loads the image at
 * shareUrl through Glide at full size and inserts it into the media store. Tapping the copy button
 * puts the shown link text on the clipboard. Saving depends on the fetch having set shareUrl
 * first, and permission results reach MPermissionUtils through onRequestPermissionsResult.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespQrCodeBean
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException

class InvitationActivity : BaseActivity() {
    /**
     * Set only by a successful fetch whose response carries a share URL; while it is null the save
     * button does nothing.
     */
    var shareUrl: String? = null

    override fun getContentView(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        setTitle("邀请卡")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_save_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_copy_right).setOnClickListener(this)
    }

    override fun initData() {
        getUserDistributionQrCodeUrl()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_save_left -> {
                // Ignores a tap that comes before the fetch has set shareUrl, which also keeps the
                // shareUrl!! calls below from throwing.
                if (shareUrl == null) return
                // Request code 7 goes to MPermissionUtils, and the result forwarded from
                // onRequestPermissionsResult leads it to call either onPermissionGranted or
                // onPermissionDenied below.
                MPermissionUtils.requestPermissionsResult(this, 7, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        , object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        // Starts the Glide load on the main thread, whichever thread the
                        // permission listener is called on.
                        runOnUiThread {
                            Glide.with(this@InvitationActivity)
                                    .asBitmap()
                                    .load(shareUrl)
                                    .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            // The image title is the text after the last slash of
                                            // shareUrl, so a URL ending in /img/card.png gives
                                            // card.png; with no slash lastIndexOf returns -1 and
                                            // the whole string is used.
                                            val savedUri = MediaStore.Images.Media.insertImage(contentResolver, resource, shareUrl!!.substring(shareUrl!!.lastIndexOf("/") + 1, shareUrl!!.length), null)
                                            // insertImage returns null when the media store insert
                                            // fails, so the broadcast and success toast are
                                            // skipped.
                                            if (savedUri == null) {
                                                toast("保存失败")
                                                return
                                            }
                                            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(shareUrl)))
                                            toast("保存成功")
                                        }
                                    })
                        }
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@InvitationActivity, "开启读写手机存储")
                    }
                })
            }

            R.id.iv_copy_right -> {
                val tvLink: TextView = findViewById(R.id.tv_link)
                // Copies whatever text the link view holds at tap time.
                copy(tvLink.text.toString())

            }
        }
    }

    private fun getUserDistributionQrCodeUrl() {
        val apiManager = HttpUtils.getApiManager()
        apiManager.getUserDistributionQrCodeUrl()
                .enqueue(object : Callback<RespQrCodeBean> {
                    override fun onResponse(call: Call<RespQrCodeBean>?, response: Response<RespQrCodeBean>?) {
                        // Drops the result if the activity is closing, so no views are touched
                        // after the user leaves.
                        if (isFinishing) return
                        val body = response?.body()
                        // Only code 1 counts as success; any other code or a missing body leaves
                        // the QR image, link text and shareUrl as they were, with no message.
                        if (body != null && body.code == 1) {
                            GlideImageLoader().displayIvHasError(this@InvitationActivity, body.qrcodeUrl, findViewById(R.id.iv_qrCode))
                            if (body.shortUrl != null) {
                                findViewById<TextView>(R.id.tv_link).text = body.shortUrl
                            } else {
                                findViewById<TextView>(R.id.tv_link).text = "WWW.INVITE.EXAMPLE"
                            }
                            // A missing share URL keeps any earlier value instead of clearing it.
                            if (body.shareUrl != null) {
                                shareUrl = body.shareUrl
                            }
                        }
                    }

                    override fun onFailure(call: Call<RespQrCodeBean>?, t: Throwable?) {
                        if (isFinishing) return
                        // Only connection failures produce a message; other errors are silent.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@InvitationActivity, "网络已断开连接")
                        }
                    }

                })
    }

    /**
     * 复制文本到剪切板
     */
    fun copy(copyStr: String): Boolean {
        // Any exception while reaching the clipboard is caught, reported with a toast and turned
        // into a false result.
        try {
            //获取剪贴板管理器
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", copyStr)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            toast("复制成功")
            return true
        } catch (e: Exception) {
            toast("复制失败")
            return false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
