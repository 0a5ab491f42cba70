/*
 * Shows the result screen for a submitted set of exercises, fetches the graded answer list and
 * sums it up as a point score or a percentage of correct answers. initData reads the intent extras
 * and then picks one of two requests by fromActivity. Both callbacks count correct, wrong and
 * gradable items and fill the percentage, info and share labels. The counters and ids they leave
 * behind are read later by the click handlers, which open ModuleDetailsActivity for review or a
 * retake. Sharing first asks for storage permission, loads the logo bitmap through Glide as a
 * thumbnail and then shows ChooseShareWindow; the Umeng callbacks report the outcome as toasts.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespExamDetailBean
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseShareWindow
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfessionalEthicsActivity : BaseActivity(), UMShareListener, View.OnClickListener {
    /**
     * Chooses the behaviour: "PastexamPaperActivity" shows raw points and keeps the percentage
     * hint hidden, and "AfterJobActivity" loads by lesperiodId. It stays empty when the extra is
     * absent.
     */
    private var fromActivity: String = ""
    /**
     * Read from the intent only on the "AfterJobActivity" path, but it is forwarded in every
     * ModuleDetailsActivity intent, so it may be sent empty.
     */
    private var lesperiodId: String = ""
    private var examPaperId: String = ""
    /**
     * Replaced as a whole by each successful response and scanned to build the counters below.
     */
    private var modelList: List<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> = ArrayList()
    /**
     * Number of items with status "1"; it is the numerator of the percentage.
     */
    private var ansNumber = 0
    /**
     * Number of items with status "2"; it stays 0 until a response arrives, so tv_analysis shows
     * only a toast before then.
     */
    private var mistakeNumber = 0
    /**
     * Number of items whose execType is "1", "2" or "3"; it is the denominator of the percentage.
     */
    private var allNumber = 0
    /**
     * Kept so a second share tap returns early while the window is showing.
     */
    var popWindow: ChooseShareWindow? = null
    /**
     * Kept for the same reason as popWindow, so that only one retake prompt is shown at a time.
     */
    private var checkPopWindow: ChooseSureOrCancelWindow? = null
    override fun initImmersionBar() {
        super.initImmersionBar()
        // mImmersionBar is nullable, so the safe-call chain does nothing when the base class has
        // not created it.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    /**
     * Nothing is shown when a share starts; only the end results produce toasts.
     */
    override fun onStart(p0: SHARE_MEDIA?) {
    }


    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }


    override fun onCancel(p0: SHARE_MEDIA?) {
        // Hides the keyboard tied to ll_parent before reporting the cancelled share.
        ToolUtils.HideKeyboard(findViewById(R.id.ll_parent))
        ToastUtil.showShort(this, "取消了分享")
    }


    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }


    override fun getContentView(): Int {
        return R.layout.activity_professional
    }

    /**
     * Static title and back button; the score labels are filled later by the network callbacks.
     */
    override fun initView() {
        setTitle("职业理念")
        isVisibleBack(true)
    }

    override fun initListener() {
        // All four labels route to this activity's onClick, which switches on the view id.
        findViewById<TextView>(R.id.tv_analysis).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all_analysis).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
    }

    override fun initData() {
        // The percentage info and hint are shown unless the caller is the past-exam screen; a
        // missing extra counts as not past-exam.
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getStringExtra("fromActivity")
            if (fromActivity != "PastexamPaperActivity") {
                findViewById<TextView>(R.id.tv_percentage_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_percentage_hint).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tv_percentage_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_percentage_hint).visibility = View.VISIBLE
        }
        // examPaperId is read on both paths, so the analysis and retake intents carry it even
        // after getJobData.
        if (intent.hasExtra("examPaperId")) {
            examPaperId = intent.getStringExtra("examPaperId")
        }
        // Only the "AfterJobActivity" caller loads by lesperiodId; every other caller, including
        // an empty fromActivity, loads by examPaperId.
        if (fromActivity == "AfterJobActivity") {
            if (intent.hasExtra("lesperiodId")) {
                lesperiodId = intent.getStringExtra("lesperiodId")
            }
            getJobData()
        } else {
            getData()
        }

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_analysis -> {
                // Wrong-answer review is offered only when at least one item has status "2". It
                // opens the detail screen in review mode (optStatus "3") with analysisType
                // "analysis".
                if (mistakeNumber > 0) {
                    startActivity(Intent(this, ModuleDetailsActivity::class.java).putExtra("examPaperId", examPaperId)
                        .putExtra("optStatus", "3").putExtra("lesperiodId", lesperiodId)
                        .putExtra("title", "错题解析").putExtra("fromActivity", fromActivity).putExtra("analysisType", "analysis"))
                } else {
                    ToastUtil.showShort(this, "不错,继续保持哦~")
                }
            }
            R.id.tv_all_analysis -> {
                // The full review uses the same review mode but sends no analysisType.
                startActivity(Intent(this, ModuleDetailsActivity::class.java).putExtra("examPaperId", examPaperId)
                    .putExtra("title", "全部解析").putExtra("optStatus", "3").putExtra("lesperiodId", lesperiodId)
                    .putExtra("fromActivity", fromActivity))
            }
            R.id.tv_next -> {
                showSelectPop()
            }
            R.id.tv_share -> {
                // Asks for both storage permissions under request code 3. The answer comes back
                // through onRequestPermissionsResult below, which hands it to MPermissionUtils,
                // and that then calls one of these listener methods.
                MPermissionUtils.requestPermissionsResult(
                    this, 3,
                    arrayOf<String>(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            showPhotoPop()
                        }

                        override fun onPermissionDenied() {
                            // On denial, a tips dialog is shown and the share window is not
                            // opened.
                            MPermissionUtils.showTipsDialog(
                                this@ProfessionalEthicsActivity,
                                "开启相机、获取手机信息、读写手机存储"
                            )
                        }
                    })
            }
        }

    }

    /**
     * Requests the whole paper for examPaperId with optStatus "3" and fills the result labels when
     * the response arrives asynchronously.
     */
    private fun getData() {
        val map = mutableMapOf<String, String>()
        map["examPaperId"] = examPaperId
        map["optStatus"] = "3"
        HttpUtils.getApiManager().getExamPaperAllInfo(map).enqueue(object : Callback<RespExamDetailBean> {
            override fun onResponse(call: Call<RespExamDetailBean>?, response: Response<RespExamDetailBean>?) {
                // The response can arrive after the activity is finishing; returning early keeps
                // the callback from touching its views.
                if (this@ProfessionalEthicsActivity.isFinishing) {
                    return
                }
                val bean = response?.body()
                // Only code 1 counts as success. A successful body with a null paper or list
                // changes nothing and shows no message.
                if (bean != null && bean.code == 1) {
                    if (bean.respExamPaperVo != null && bean.respExamPaperVo.listRespExerciseVo != null) {
                        // The correct and wrong counts are cleared before the list is counted
                        // again.
                        ansNumber = 0
                        mistakeNumber = 0
                        modelList = bean.respExamPaperVo.listRespExerciseVo
                        var score = 0
                        for (i in modelList.indices) {
                            if (modelList[i].status == "1") {
                                ansNumber++
                            }
                            if (modelList[i].status == "2") {
                                mistakeNumber++
                            }
                            // Only these three execType values enter the denominator; items of
                            // other types still add to score below.
                            if (modelList[i].execType == "1" || modelList[i].execType == "2" || modelList[i].execType == "3") {
                                allNumber++
                            }
                            // Every item adds its answerScore, whatever its status or type.
                            score += modelList[i].answerScore
                        }
                        // Past-exam results show points against a threshold of 90; for example a
                        // total of 88 gets the encouraging text and "求安慰" on the share button.
                        if (fromActivity == "PastexamPaperActivity") {
                            findViewById<TextView>(R.id.tv_percentage).text = score.toString() + "分"
                            if (score >= 90) {
                                findViewById<TextView>(R.id.tv_info).text = "不错,继续保持哦~"
                                findViewById<TextView>(R.id.tv_share).text = "求围观"
                            } else {
                                findViewById<TextView>(R.id.tv_info).text = "不要灰心，继续努力哦~"
                                findViewById<TextView>(R.id.tv_share).text = "求安慰"
                            }
                        } else {
                            // The percentage uses integer division: 7 correct of 12 gradable gives
                            // 700 / 12 = 58, shown as "58%", which is under 60. 8 of 12 gives 66,
                            // which reaches the threshold.
                            if (allNumber != 0) {
                                findViewById<TextView>(R.id.tv_percentage).text =
                                    (ansNumber * 100 / allNumber).toString() + "%"
                                if (ansNumber * 100 / allNumber >= 60) {
                                    findViewById<TextView>(R.id.tv_info).text = "不错,继续保持哦~"
                                    findViewById<TextView>(R.id.tv_share).text = "求围观"
                                } else {
                                    findViewById<TextView>(R.id.tv_info).text = "不要灰心，继续努力哦~"
                                    findViewById<TextView>(R.id.tv_share).text = "求安慰"
                                }
                            } else {
                                // With no gradable items the division is skipped and the lowest
                                // result text is shown.
                                findViewById<TextView>(R.id.tv_percentage).text = "0%"
                                findViewById<TextView>(R.id.tv_info).text = "不要灰心，继续努力哦~"
                                findViewById<TextView>(R.id.tv_share).text = "求安慰"
                            }
                        }
                    }
                } else {
                    toast("获取失败")

                }

            }

            // Only a ConnectException shows a message; other failures leave the labels unchanged
            // and silent.
            override fun onFailure(call: Call<RespExamDetailBean>?, t: Throwable?) {
                if (this@ProfessionalEthicsActivity.isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ProfessionalEthicsActivity, "网络已断开连接")
                }

            }
        })
    }

    /**
     * Same flow as getData, but it calls getAfterClassExercise keyed by lesperiodId, again with
     * optStatus "3".
     */
    private fun getJobData() {
        val map = mutableMapOf<String, String>()
        map["lesperiodId"] = lesperiodId
        map["optStatus"] = "3"
        HttpUtils.getApiManager().getAfterClassExercise(map).enqueue(object : Callback<RespExamDetailBean> {
            override fun onResponse(call: Call<RespExamDetailBean>?, response: Response<RespExamDetailBean>?) {
                if (this@ProfessionalEthicsActivity.isFinishing) {
                    return
                }
                val bean = response?.body()
                if (bean != null && bean.code == 1) {
                    // The counting and label rules here match getData case by case, so a change to
                    // one usually needs the same change in the other.
                    if (bean.respExamPaperVo != null && bean.respExamPaperVo.listRespExerciseVo != null) {
                        ansNumber = 0
                        mistakeNumber = 0
                        modelList = bean.respExamPaperVo.listRespExerciseVo
                        var score = 0
                        for (i in modelList.indices) {
                            if (modelList[i].status == "1") {
                                ansNumber++
                            }
                            if (modelList[i].status == "2") {
                                mistakeNumber++
                            }
                            if (modelList[i].execType == "1" || modelList[i].execType == "2" || modelList[i].execType == "3") {
                                allNumber++
                            }
                            score += modelList[i].answerScore
                        }
                        if (fromActivity == "PastexamPaperActivity") {
                            findViewById<TextView>(R.id.tv_percentage).text = score.toString() + "分"
                            if (score >= 90) {
                                findViewById<TextView>(R.id.tv_info).text = "不错,继续保持哦~"
                                findViewById<TextView>(R.id.tv_share).text = "求围观"
                            } else {
                                findViewById<TextView>(R.id.tv_info).text = "不要灰心，继续努力哦~"
                                findViewById<TextView>(R.id.tv_share).text = "求安慰"
                            }
                        } else {
                            // Same 60 percent threshold and integer division as in getData.
                            if (allNumber != 0) {
                                findViewById<TextView>(R.id.tv_percentage).text =
                                    (ansNumber * 100 / allNumber).toString() + "%"
                                if (ansNumber * 100 / allNumber >= 60) {
                                    findViewById<TextView>(R.id.tv_info).text = "不错,继续保持哦~"
                                    findViewById<TextView>(R.id.tv_share).text = "求围观"
                                } else {
                                    findViewById<TextView>(R.id.tv_info).text = "不要灰心，继续努力哦~"
                                    findViewById<TextView>(R.id.tv_share).text = "求安慰"
                                }
                            } else {
                                findViewById<TextView>(R.id.tv_percentage).text = "0%"
                                findViewById<TextView>(R.id.tv_info).text = "不要灰心，继续努力哦~"
                                findViewById<TextView>(R.id.tv_share).text = "求安慰"
                            }
                        }
                    }
                } else {
                    toast("获取失败")
                }

            }

            // Same failure handling as getData: a message only for a lost connection.
            override fun onFailure(call: Call<RespExamDetailBean>?, t: Throwable?) {
                if (this@ProfessionalEthicsActivity.isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ProfessionalEthicsActivity, "网络已断开连接")
                }
            }
        })
    }

    /**
     * Builds the shared web page with a fixed title and description. The popup is created only
     * inside onResourceReady, so nothing appears until Glide has decoded the logo at its original
     * size.
     */
    private fun showPhotoPop() {
        var web = UMWeb("https://share.example/li/index.html")
        web.title = "【示例平台】全国职业教育一站式服务平台"//标题
        web.setDescription("名师讲解，海量题库，全方位知识体系搭建，祝您考试无忧，轻松取证！")//描述
        Glide.with(this).asBitmap().load(R.mipmap.icon_logo).into(object : SimpleTarget<Bitmap>(
            Target.SIZE_ORIGINAL,
            Target.SIZE_ORIGINAL
        ) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The logo is turned into bytes by ToolUtils.bitmap2Bytes with argument 32 and
                // wrapped as the page thumbnail.
                var umImage = UMImage(this@ProfessionalEthicsActivity, ToolUtils.bitmap2Bytes(resource, 32))
                web.setThumb(umImage)
                // If a share window is already showing, this newly built page is dropped and the
                // open window stays as it is.
                if (popWindow != null && popWindow!!.isShowing) {
                    return
                }
                // Each of the four rows starts a ShareAction for its platform with this activity
                // as the UMShareListener, then closes the window.
                popWindow = ChooseShareWindow(this@ProfessionalEthicsActivity, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            R.id.ll_wxCircleFriends//发送朋友圈
                            -> {
                                ShareAction(this@ProfessionalEthicsActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(web).setCallback(this@ProfessionalEthicsActivity).share()
                                if (popWindow != null) {
                                    popWindow!!.dismiss()
                                }
                            }
                            R.id.ll_sendWxFriend//发送微信好友
                            -> {
                                ShareAction(this@ProfessionalEthicsActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(web).setCallback(this@ProfessionalEthicsActivity).share()
                                if (popWindow != null) {
                                    popWindow!!.dismiss()
                                }
                            }
                            R.id.ll_microblog//新浪微博
                            -> {
                                ShareAction(this@ProfessionalEthicsActivity).setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(web).setCallback(this@ProfessionalEthicsActivity).share()
                                if (popWindow != null) {
                                    popWindow!!.dismiss()
                                }
                            }
                            R.id.ll_QQFriend//QQ好友
                            -> {
                                ShareAction(this@ProfessionalEthicsActivity).setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(web).setCallback(this@ProfessionalEthicsActivity).share()
                                if (popWindow != null) {
                                    popWindow!!.dismiss()
                                }
                            }
                        }
                    }

                })
                // The window is anchored to the bottom of ll_parent.
                popWindow?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.BOTTOM, 0, 0)
            }
        })

    }

    /**
     * Asks for confirmation before a retake; a second call while the prompt is showing does
     * nothing.
     */
    private fun showSelectPop() {
        if (checkPopWindow != null && checkPopWindow!!.isShowing) {
            return
        }
        checkPopWindow = ChooseSureOrCancelWindow(this, R.string.re_answer,
            "确定", "取消", "#ff4e00",
            "#ff999999", object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    when (p0?.id) {
                        R.id.btn_confirm -> {
                            // A retake opens the detail screen in answering mode (optStatus "2"),
                            // unlike the review mode "3" used by the analysis buttons.
                            startActivity(
                                Intent(this@ProfessionalEthicsActivity, ModuleDetailsActivity::class.java).putExtra(
                                    "examPaperId",
                                    examPaperId
                                ).putExtra("optStatus", "2").putExtra("fromActivity", fromActivity)
                                    .putExtra("lesperiodId", lesperiodId)
                            )
                            checkPopWindow?.dismiss()
                            // Finishing removes this result screen, so returning from the retake
                            // does not land on the old results.
                            finish()
                        }
                        R.id.btn_cancel -> {
                            // Cancel only closes the prompt and keeps the current results.
                            checkPopWindow?.dismiss()
                        }
                    }

                }
            }
        )
        checkPopWindow?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.BOTTOM, 0, 0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to MPermissionUtils is what triggers onPermissionGranted or
        // onPermissionDenied for the share request.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results to the Umeng share API, which feeds this activity's onResult,
        // onCancel and onError callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
