/*
 * Shows the result screen after a course purchase. It reads the class id from the launching intent
 * and asks the server for that class's QR code. If the server answers with code 1, it shows the QR
 * image and keeps its URL in shareUrl. A long press on the QR area asks for storage permission and
 * then saves that image to the gallery. The screen registers with EventBus in initView and
 * unregisters in onDestroy, and its two buttons open the certificate screen or return to the main
 * screen.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.gyf.barlibrary.ImmersionBar
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespQrBean
import com.jaltarel.ydwapp.event.QrCodeEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaySuccessActivity : BaseActivity() {


    /**
     * Uses dark status-bar icons on the orange bar, so they stay readable.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()

    }
    /**
     * Stays empty if the intent has no extra. It is sent both to getClassQrcode and to the
     * certificate screen.
     */
    private var classId = ""
    private var orderId = ""
    override fun getContentView(): Int {
        return R.layout.activity_pay_success
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired to
        // avoid a leaked subscriber.
        EventBus.getDefault().register(this)
        setTitle("支付成功")
        isVisibleBack(true)

    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_look).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_home).setOnClickListener(this)
        // Returns true in every case, so the press is consumed even when nothing is saved.
        findViewById<LinearLayout>(R.id.ll_qr).setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {

                // shareUrl stays empty until a code-1 server reply arrives, so a long press before
                // then does nothing.
                if (shareUrl.isNotEmpty()){
                    // Request code 8; the grant or denial reaches the listener only because
                    // onRequestPermissionsResult below forwards the result.
                    MPermissionUtils.requestPermissionsResult(this@PaySuccessActivity, 8, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            runOnUiThread {
                                Glide.with(this@PaySuccessActivity)
                                    .asBitmap().load(shareUrl).into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                                        override fun onResourceReady( resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            //存入相册,需要WRITE_EXTERNAL_STORAGE权限
                                            val name = shareUrl.substring(shareUrl.lastIndexOf("/") + 1, shareUrl.length)
                                            // insertImage returns null when the gallery insert
                                            // fails, which is the only failure path reported to
                                            // the user.
                                            val savedUri = MediaStore.Images.Media.insertImage(contentResolver, resource, name, null)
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
                            MPermissionUtils.showTipsDialog(this@PaySuccessActivity, "开启读写手机存储")
                        }
                    })
                }


                return true
            }

        })
    }

    /**
     * The extras must be read before getData, because getData sends classId to the server.
     */
    override fun initData() {
        if (intent.hasExtra("classId")){
            classId = intent.getStringExtra("classId")
        }
        if (intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId")
        }
        getData()
        var tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = "恭喜您，课程购买成功"
    }

    override fun onClick(v: View?) {
        // Drops taps that come too soon after the previous one, so a double tap does not open two
        // screens.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_look -> {
                // 查看证书
                startActivity(Intent(this, TeacherCertificationDetailsActivity::class.java)
                    .putExtra("courseId",classId)
                    .putExtra("courseType","pay"))
            }
            R.id.tv_home -> {
                startActivity(Intent(this,MainActivity::class.java))
                // Closes this screen, so Back from the main screen does not return here.
                finish()
            }
        }
    }

    /**
     * The request runs asynchronously. isFinishing is checked in both callbacks, so no views are
     * touched once the screen is closing.
     */
    fun getData() {
        var hashMap = mutableMapOf<String, String>()
        hashMap["classId"] = classId

        HttpUtils.getApiManager().getClassQrcode(hashMap).enqueue(object : Callback<RespQrBean> {
            override fun onResponse(call: Call<RespQrBean>?, response: Response<RespQrBean>?) {
                if (isFinishing) return
                val respQrBean = response?.body()
                if (respQrBean != null) {
                    // Only code 1 reveals the QR area and sets shareUrl; any other code, or an
                    // empty body, leaves both unchanged.
                    if (respQrBean.code == 1) {
                        findViewById<LinearLayout>(R.id.ll_qr).visibility = View.VISIBLE
                        shareUrl = respQrBean.classQrcode
                        GlideImageLoader().displayImageView(this@PaySuccessActivity,respQrBean.classQrcode,findViewById(R.id.iv_qr))
                    }

                }

            }

            // A network failure is ignored, so shareUrl stays empty and the long press stays
            // inactive.
            override fun onFailure(call: Call<RespQrBean>?, t: Throwable?) {
                if (isFinishing) return
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to MPermissionUtils is what calls onPermissionGranted or
        // onPermissionDenied in the long-press listener.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    var shareUrl :String = ""
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQrCodeEvent(event: QrCodeEvent) {
        if (event.url == shareUrl){
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
