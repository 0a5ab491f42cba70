/*
 * Shows the screen after an agreement is signed: it reads the order and class ids from the
 * launching intent, fetches the class QR code and displays it, and lets the user open the signed
 * contract PDF or the course details. initData must fill classId before getMessage sends it, and
 * shareUrl stays empty until the QR response arrives, which is what enables the long-press save.
 * Saving goes through a storage-permission request whose result comes back via
 * onRequestPermissionsResult to MPermissionUtils. The EventBus registration made in initView is
 * released in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespQrBean
import com.jaltarel.ydwapp.bean.RespSignPdfBean
import com.jaltarel.ydwapp.event.QrCodeEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_sign_success.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignSuccessActivity : BaseActivity() {
    /**
     * Stays empty when the intent lacks the extra, and the empty string is then sent as-is in the
     * contract request.
     */
    private var orderId = ""
    private var classId = ""
    /**
     * Set only by a QR response with code 1; while it is empty, a long press saves nothing.
     */
    var shareUrl = ""
    override fun getContentView(): Int = R.layout.activity_sign_success
    override fun initView() {
        // Paired with the unregister in onDestroy so the bus does not keep a finished activity
        // alive.
        EventBus.getDefault().register(this)
        setTitle("协议签订")
        isVisibleBack(true)
    }

    override fun initListener() {
        tv_course.setOnClickListener(this)
        tv_sign.setOnClickListener(this)
        // Long press on the QR code saves the image to the gallery
        ll_qr.setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                // Until the QR request has stored a URL, nothing is saved, but returning true
                // below still consumes the long press.
                if(shareUrl != null && shareUrl.length > 0){
                    // The request code passed here comes back in onRequestPermissionsResult, which
                    // hands it to MPermissionUtils to call this listener.
                    MPermissionUtils.requestPermissionsResult(this@SignSuccessActivity, 8, arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            runOnUiThread {
                                Glide.with(this@SignSuccessActivity)
                                        .asBitmap()
                                        .load(shareUrl)
                                        .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL){
                                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                // The gallery title is the text after the last
                                                // slash, so a URL ending in a/b/qr.png is titled
                                                // qr.png; insertImage returns null when the insert
                                                // fails.
                                                val savedUri = MediaStore.Images.Media.insertImage(contentResolver, resource, shareUrl.substring(shareUrl.lastIndexOf("/") + 1, shareUrl.length), null);
                                                if (savedUri == null) {
                                                    toast("保存失败")
                                                    return
                                                }
                                                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(shareUrl)));
                                                toast("保存成功")
                                            }
                                        })
                            }
                        }
                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(this@SignSuccessActivity, "开启读写手机存储")
                        }
                    })
                }
                return true
            }
        })
    }

    override fun initData() {
        tv_content.text = "协议签订成功！"
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        if (intent.hasExtra("classId")) {
            classId = intent.getStringExtra("classId")
        }
        getMessage()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }
    override fun onClick(p0: View?) {
        // Taps that arrive too soon after the previous one are dropped, so one tap cannot start
        // two screens or two contract requests.
        if (ButtonUtils.isFastDoubleClick())
            return
        when (p0?.id) {
            R.id.tv_course -> {
                // The class id is passed on under the courseId key.
                startActivity(Intent(this@SignSuccessActivity, TeacherCertificationDetailsActivity::class.java)
                        .putExtra("courseId", classId)
                        .putExtra("courseType","pay"))
            }
            R.id.tv_sign -> {
                getData()
            }
        }
    }

    fun getData() {
        var userInfo = App.instance.userInfo
        var map = mutableMapOf("orderId" to orderId,
                "token" to userInfo?.token)
        HttpUtils.getApiManager().getContract(map)
                .enqueue(object : Callback<RespSignPdfBean> {
                    override fun onFailure(call: Call<RespSignPdfBean>?, t: Throwable?) {
                        // Callbacks can arrive after the user has left, so they skip any UI work
                        // once the activity is finishing.
                        if (isFinishing) {
                            return
                        }
                        // Only a connection failure shows a message; all other failures are
                        // silent.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@SignSuccessActivity, "网络已断开连接")
                        }
                    }

                    override fun onResponse(call: Call<RespSignPdfBean>?, response: Response<RespSignPdfBean>?) {
                        if (isFinishing) {
                            return
                        }

                        var body = response?.body()
                        if (body != null) {
                            // A missing or empty path means the contract is not ready yet, so the
                            // user is told to wait instead of opening an empty PDF.
                            if (body?.signingFilePath != null && body.signingFilePath.length > 0) {
                                startActivity(Intent(this@SignSuccessActivity, PdfActivity::class.java)
                                        .putExtra("url_path", body.signingFilePath)
                                        .putExtra("title","协议详情"))
                            }else{
                                ToastUtil.showShort(this@SignSuccessActivity, "协议正在生成中，请稍后")
                            }
                        }
                    }
                })
    }

    fun getMessage() {
        val map = mutableMapOf(
                "classId" to classId)
        HttpUtils.getApiManager().getClassQrcode(map)
                .enqueue(object : Callback<RespQrBean> {
                    override fun onFailure(call: Call<RespQrBean>?, t: Throwable?) {
                        if (isFinishing) {
                            return
                        }
                    }

                    override fun onResponse(call: Call<RespQrBean>?, response: Response<RespQrBean>?) {
                        if (isFinishing) {
                            return
                        }
                        var body = response?.body()
                        if (body != null) {
                            // ll_qr is made visible only here; any other code leaves the QR
                            // section as the layout defines it and shareUrl empty.
                            if (body.code == 1) {
                                ll_qr.visibility = View.VISIBLE
                                shareUrl = body.classQrcode
                                GlideImageLoader().displayImageView(this@SignSuccessActivity, body.classQrcode, iv_qr)
                            }
                        }
                    }
                })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed for the permission listener passed in the long-press handler to be
        // called at all.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQrCodeEvent(event: QrCodeEvent){
        if(event.url == shareUrl){

        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops further main-thread events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
