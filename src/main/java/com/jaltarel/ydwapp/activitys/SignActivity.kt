/*
 * Lets the user draw a signature, saves it as an image file, uploads that image, and then submits
 * the returned URL with the class and contract-user ids taken from the launching intent. The
 * confirm button first checks that the drawing is not empty. It then requests storage permissions
 * and asks for confirmation in a popup. Confirming writes the bitmap to signImg.jpg in the
 * directory from ToolUtils.getDir, shows the wait dialog and calls uploadImg, whose success path
 * chains into saveData. The wait dialog stays up across both network calls and is dismissed by
 * whichever callback ends the chain. A successful save opens SignSuccessActivity, posts three
 * EventBus events and finishes, while a back press opens a leave-confirmation popup instead of
 * closing the screen.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespSignImgBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.event.OrderRefreshEvent
import com.jaltarel.ydwapp.event.SignCloseEvent
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import com.jaltarel.ydwapp.views.SignatureView

import java.io.File
import java.net.ConnectException

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignActivity : BaseActivity() {
    /**
     * Shown just before uploading and dismissed only by a network callback or by onDestroy, so it
     * spans both the upload request and the save request.
     */
    var customeDialog: CustomWaitDialog? = null
    /**
     * Shared by both popups; each showPop or showSurePop call replaces the reference, so the
     * button handlers dismiss whichever window was created last.
     */
    var popWindow: ChooseSureOrCancelWindow? = null
    /**
     * Set to a fixed file name just before the bitmap is saved, then joined to the directory path
     * to build the path handed to uploadImg.
     */
    var imgPath = ""
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)
            ?.setOnKeyboardListener { isOpen, height ->
                if (isOpen) {
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                }
            }?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_sign
    }

    override fun initView() {
        setTitle("签字")
        isVisibleBack(true, 0, this)
        customeDialog = CustomWaitDialog(this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    /**
     * These three ids default to empty strings and stay empty when the launching intent lacks the
     * extra; saveData and the success screen receive them unchanged.
     */
    private var classId = ""

    private var orderId = ""

    private var contractUserId = ""

    override fun initData() {
        if (intent.hasExtra("classId")) {
            classId = intent.getStringExtra("classId")
        }
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        if (intent.hasExtra("contractUserId")) {
            contractUserId = intent.getStringExtra("contractUserId")
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sure -> {
                // Ignores a second tap that comes too quickly, so the permission request and the
                // confirm popup are not opened twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                val view = findViewById<SignatureView>(R.id.tv_sign)
                if (view.isEmpty) {
                    ToastUtil.showShort(this@SignActivity, "请签字")
                    return
                }
                // Storage access is requested before the bitmap is written to disk; only a grant
                // leads to the confirm popup, and a denial shows a tips dialog instead.
                MPermissionUtils.requestPermissionsResult(this, 1,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            showSurePop()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(this@SignActivity,
                                "获取手机信息、读写手机存储")
                        }
                    })
            }

            R.id.tv_cancel -> {
                val view = findViewById<SignatureView>(R.id.tv_sign)
                // Clears the drawing so the user can sign again; nothing is uploaded.
                view.reset()
            }

            R.id.ll_all -> {
                showPop()
            }
        }
    }

    /**
     * Back never closes directly; the screen finishes only through the popup's btn_confirm button.
     */
    override fun onBackPressed() {
        showPop()
    }

    fun uploadImg(filePath: String) {
        val file = File(filePath)
        //创建 RequestBody，用于封装构建RequestBody
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        // The token travels as its own request part with no media type.
        var token = RequestBody.create(
            null,
            App.instance.userInfo?.token)
        // The key closes the quoted part name and appends a filename attribute, so a header built
        // from it also names the file, for example file";filename="signImg.jpg.
        val map: MutableMap<String, RequestBody> = mutableMapOf(
            "file\";filename=\"" + file.name to requestFile,
        )

        var call = HttpUtils.getApiManager().contractImg(map, token)
        call.enqueue(object : Callback<RespSignImgBean> {
            override fun onResponse(
                call: Call<RespSignImgBean?>?,
                response: Response<RespSignImgBean?>?,
            ) {
                // The activity may have finished while the request was in flight; all UI work is
                // skipped in that case.
                if (isFinishing) {
                    return
                }
                var data = response?.body()
                // The upload counts as successful only on code 0 with a non-null URL. The dialog
                // stays open in that case because saveData dismisses it when its own request
                // returns.
                if (data != null && data.code == 0) {
                    if (data.data != null && data.data.url != null) {
                        saveData(data.data.url)
                    } else {
                        customeDialog?.dismiss()
                        ToastUtil.showShort(this@SignActivity, "上传失败")
                    }
                } else {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(this@SignActivity, "上传失败")
                }
            }

            override fun onFailure(call: Call<RespSignImgBean?>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                customeDialog?.dismiss()
                // Only a connection failure produces a message; any other error just closes the
                // dialog silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@SignActivity, "网络已断开连接")
                }
            }

        })
    }

    /**
     * Posts the uploaded image URL together with the contract-user id, the class id and the token,
     * as a body built by HttpUtils.getBody from the map.
     */
    fun saveData(img: String) {
        var map = mutableMapOf(
            "id" to contractUserId,
            "classId" to classId,
            "imgPath" to img,
            "token" to App.instance.userInfo?.token
        )
        var call = HttpUtils.getApiManager().saveContractSigning(HttpUtils.getBody(map))
        call.enqueue(object : Callback<RespStateBean> {
            override fun onResponse(
                call: Call<RespStateBean?>?,
                response: Response<RespStateBean?>?,
            ) {
                if (isFinishing) {
                    return
                }
                customeDialog?.dismiss()
                var data = response?.body()
                // Unlike the upload endpoint, this one signals success with code 1; any other code
                // or a null body only shows a toast and keeps the screen open for a retry.
                if (data != null && data.code == 1) {
                    startActivity(
                        Intent(
                            this@SignActivity,
                            SignSuccessActivity::class.java
                        ).putExtra("orderId", orderId).putExtra("classId", classId)
                    )

                    // Three events are posted so that any subscribers can react. The activity then
                    // finishes, leaving SignSuccessActivity on top.
                    EventBus.getDefault().post(SignCloseEvent())
                    EventBus.getDefault().post(OrderRefreshEvent())
                    EventBus.getDefault().post(MyCourseRefreshEvent())
                    finish()
                } else {
                    ToastUtil.showShort(this@SignActivity, "提交签名失败")
                }
            }

            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                customeDialog?.dismiss()
                if (t is ConnectException) {
                    ToastUtil.showShort(this@SignActivity, "网络已断开连接")
                }
            }

        })
    }

    /**
     * Leave-confirmation popup: btn_cancel only dismisses it, while btn_confirm dismisses it and
     * finishes the activity, dropping any signature that was not sent.
     */
    fun showPop() {
        popWindow = ChooseSureOrCancelWindow(this,
            R.string.pay_success_sign,
            "等会再签",
            "继续签字",
            "#ff999999",
            "#ff4e00",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.btn_cancel -> {
                            if (popWindow != null) {
                                popWindow?.dismiss()
                            }
                        }

                        R.id.btn_confirm -> {
                            if (popWindow != null) {
                                popWindow?.dismiss()
                            }
                            finish()
                        }
                    }
                }
            }
        )
        popWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_all),
            Gravity.CENTER,
            0,
            0)
    }

    /**
     * Submit-confirmation popup, reached only after the permission grant in onClick.
     */
    fun showSurePop() {
        popWindow = ChooseSureOrCancelWindow(this,
            R.string.commit_sure,
            "确认",
            "取消",
            "#ff999999",
            "#ff4e00",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.btn_cancel -> {
                            if (popWindow != null) {
                                popWindow?.dismiss()
                            }
                        }

                        R.id.btn_confirm -> {
                            if (popWindow != null) {
                                popWindow?.dismiss()
                            }
                            imgPath = "signImg.jpg"
                            val view = findViewById<SignatureView>(R.id.tv_sign)
                            val fileSign = ToolUtils.getDir(this@SignActivity, "")
                            // Writes the drawn bitmap into the directory; the returned flag
                            // decides whether uploading starts.
                            val result: Boolean = view.SaveBitmap(fileSign.absolutePath,
                                imgPath)
                            if (result) {
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        customeDialog?.show()
                                        // The dialog is shown before the upload call because the
                                        // callbacks of uploadImg and saveData are what dismiss it.
                                        uploadImg(fileSign.absolutePath + "/" + imgPath)
                                    }
                                })

                            } else {
                                // When saving fails the user sees nothing and the dialog is never
                                // shown; only a log entry is written.
                                Log.e("AA", "失败")
                            }
                        }
                    }
                }
            }
        )
        popWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_all),
            Gravity.CENTER,
            0,
            0)
    }

    override fun onDestroy() {
        // Dismisses the wait dialog so it does not outlive the activity window if the activity is
        // destroyed mid-request.
        customeDialog?.dismiss()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result, together with request code 1, to MPermissionUtils, which
        // received the grant and deny listener in onClick.
        MPermissionUtils.onRequestPermissionsResult(requestCode,
            permissions,
            grantResults,
            this@SignActivity)
    }
}
