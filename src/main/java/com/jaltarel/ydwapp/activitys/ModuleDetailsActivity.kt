/*
 * Runs a practice session for one exam paper. It loads the paper's exercises from the server,
 * shows each one as a ModuleItemFragment page in a ViewPager, and logs each changed answer with
 * the time spent on it as the user pages away. initView registers for events and starts the
 * timers, initData reads the intent extras, and getData fills modelList and list before setting
 * the pager adapter. The page listener, the answer card, AutomatedNextEvent and the back handling
 * all work on the shared index, modelList and startTime. On leaving, the user may submit progress
 * through saveData, and a refresh event goes to the calling screen.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespExamDetailBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.SubmitModuleInfo
import com.jaltarel.ydwapp.event.AutomatedNextEvent
import com.jaltarel.ydwapp.event.ModuleConnectionDetailsRefreshEvent
import com.jaltarel.ydwapp.event.ModuleItemDataEvent
import com.jaltarel.ydwapp.event.ModuleItemShowEvent
import com.jaltarel.ydwapp.event.ModultDetailsCloseEvent
import com.jaltarel.ydwapp.event.PastexamPaperRefreshEvent
import com.jaltarel.ydwapp.fragments.ModuleItemFragment
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.SystemUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_module_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * modelList and list are kept index-aligned: list[i] is the fragment for modelList[i], so index
 * addresses both the ViewPager page and its exercise.
 */
class ModuleDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Fragments handed to PagerFragmentAdapter, built once in getData, one per exercise that is
     * shown.
     */
    private var list: MutableList<Fragment> = ArrayList()
    /**
     * Exercises on screen. Outside optStatus "3" this becomes the response's own list object, so
     * flags written here act on the same objects that getData handed to newInstance.
     */
    private var modelList: MutableList<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> = mutableListOf()
    /**
     * Taken from the intent, or replaced by the server's paper id on the AfterJobActivity path. It
     * is sent with the submission and the answer card event.
     */
    private var examPaperId: String = ""
    private var lesperiodId: String = ""
    /**
     * Picks the request in getData and which refresh event is posted on leaving
     * ("PastexamPaperActivity" gets PastexamPaperRefreshEvent, anything else
     * ModuleConnectionDetailsRefreshEvent).
     */
    private var fromActivity: String = ""
    /**
     * Copied from the server's examAnswerTime and only passed on to the answer card and the
     * submission.
     */
    private var userExamTime: String? = null
    private var examTotalScore = 0
    /**
     * The default is overwritten by the required intent extra. The value "3" turns off answer
     * logging, hides iv_light, filters exercises and changes the header format.
     */
    private var optStatus: String = "1"
    /**
     * Seconds at screen start. It never changes afterwards, so every log sent from this session
     * carries the same batchNo.
     */
    private var timeStamp: Long = 0L
    private var customeDialog: CustomWaitDialog? = null
    /**
     * Lets only the first unanswered exercise set the starting index in getData.
     */
    private var isFirst = true
    /**
     * Shared counter with two meanings: on back it counts exercises with a non-empty answer, and
     * in saveData it counts exercises whose execStatus is not "3".
     */
    private var ansNumber = 0
    /**
     * Screen size, captured once and sent with each log as "power", for example "1080*1920".
     */
    private var widthPixels:Int = 0
    private var heightPixels:Int = 0
    /**
     * Start in seconds of the timing for the current exercise. It is moved forward after each log,
     * so each duration covers only the time since the previous log.
     */
    private var startTime: Long = 0L
    /**
     * When optStatus is "3" and this equals "analysis", only exercises with status "2" are shown.
     */
    private var analysisType: String = ""
    /**
     * Current page. It is set from the first unanswered exercise in getData, from the answer card
     * result and from onPageSelected, and headerData reads modelList at this position.
     */
    private var index:Int = 0

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status bar text on the given colour; the safe calls do nothing when mImmersionBar
        // is null.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()

    }
    override fun getContentView(): Int {
        return R.layout.activity_module_details
    }
    override fun initView() {
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        // The wait dialog is shown in getData and dismissed when either callback returns.
        customeDialog = CustomWaitDialog(this, false)
        val mTitle = findViewById<TextView>(R.id.tv_title)
        mTitle.text = "练习"
        val ll_right = findViewById<LinearLayout>(R.id.ll_right)
        ll_right.visibility = View.VISIBLE
        loadingLayout.showContent()

        val metrics = getResources().getDisplayMetrics()
        val density: Float = metrics.density
        widthPixels= metrics.widthPixels
        heightPixels = metrics.heightPixels

        // Both timers start at the same second; timeStamp stays fixed while startTime advances
        // with each log.
        timeStamp = System.currentTimeMillis()/1000
        startTime = System.currentTimeMillis()/1000

    }

    override fun initListener() {
        iv_light.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        ll_right.setOnClickListener(this)
        vp_module.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            // index must be updated before headerData, because headerData reads modelList[index].
            override fun onPageSelected(position: Int) {
                ToolUtils.HideKeyboard(vp_module)
                index = position
                headerData()
                if(optStatus != "3") {
                    // Log the previous exercise once the user has moved past it with a changed answer
                    if ( position >= 1 && modelList!=null && (modelList[position-1].userAnswer?.length ?: 0) > 0) {
                        // Only flagged exercises are logged, and clearing the flag stops the same
                        // answer from being logged again when the user returns to the page and
                        // leaves it unchanged.
                        if(modelList[position-1].isHasChange){
                            val endTime = System.currentTimeMillis() / 1000
                            // Duration is whole seconds since the last log. For example, startTime
                            // 100 and a page change at 145 send "45".
                            saveItemData(modelList[position-1],   (endTime - startTime).toString())
                            startTime = endTime
                            modelList[position-1].isHasChange = false
                        }
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

    }

    /**
     * Sets the question-type label and the score for modelList[index]. An execType outside "1" to
     * "4" leaves the previous label in place. Callers must ensure modelList is not empty.
     */
    fun headerData(){
        if(modelList[index].execType == "1"){
            tv_type.text = "单选题："
        }else if(modelList[index].execType == "2"){
            tv_type.text = "多选题："
        }else if(modelList[index].execType == "3"){
            tv_type.text = "判断题："
        }else if(modelList[index].execType == "4"){
            tv_type.text = "材料题："
        }

        // In mode "3", exercises may be filtered out, so the page shows the exercise's paper
        // position instead of a page count. If the kept exercises sit at positions 0, 2 and 5, the
        // second page shows "3". Otherwise the header shows index+1 over the total, for example
        // "3/10".
        if(optStatus == "3"){
            tv_position.text = (modelList[index].position+1).toString()
            tv_score.text = modelList[index].execScore.toString() + "分"
        }else {
            tv_position.text = (index + 1).toString() + "/" + modelList.size.toString()
            tv_score.text = modelList[index].execScore.toString() + "分"
        }

    }

    override fun initData() {
        if(intent.hasExtra("examPaperId")) {
            // The !! is only reached after hasExtra, so a missing examPaperId just keeps the empty
            // default.
            examPaperId = intent.getStringExtra("examPaperId")!!
        }
        if(intent.hasExtra("title")) {
            tv_title.text = intent.getStringExtra("title")
        }
        // optStatus is required: !! throws when the extra is absent.
        optStatus = intent.getStringExtra("optStatus")!!
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getStringExtra("fromActivity")!!
            if (fromActivity == "AfterJobActivity") {
                // lesperiodId is read only for AfterJobActivity, the same case that makes getData
                // use the lesson-period request.
                if (intent.hasExtra("lesperiodId")) {
                    lesperiodId = intent.getStringExtra("lesperiodId")!!
                }
            }
        }
        if (intent.hasExtra("analysisType")) {
            analysisType = intent.getStringExtra("analysisType")!!
        }

        if(optStatus == "3") {
            iv_light.visibility = View.GONE
        }
        // Runs after all extras are read, because getData builds its request parameters from them.
        getData()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_right -> {
                goToAnswerCard()
            }
            R.id.iv_light -> {
                // Posts the current page index so subscribers can act on that exercise.
                EventBus.getDefault().post(ModuleItemShowEvent(index))
            }
            // Same rule as onBackPressed: if any exercise has an answer, ask before leaving;
            // otherwise post the refresh event and close. Mode "3" always closes at once.
            R.id.ll_back -> {
                if (optStatus != "3") {
                    ansNumber = 0
                    for (i in 0 until modelList.size) {
                        if ((modelList[i].userAnswer?.length ?: 0) > 0) {
                            ansNumber++
                        }
                    }
                    if (ansNumber !== 0) {
                        showSureOrCancelPop()
                    } else {
                        if (fromActivity == "PastexamPaperActivity") {
                            EventBus.getDefault().post(PastexamPaperRefreshEvent())
                        } else {
                            EventBus.getDefault().post(ModuleConnectionDetailsRefreshEvent())
                        }
                        finish()
                    }
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Logs the last exercise first so its answer is not lost. It then sums answerScore over all
     * exercises and posts everything as a sticky event, which stays available for
     * AnswerCardActivity after it starts. Request code 1003 is matched in onActivityResult.
     */
    fun goToAnswerCard() {
        saveLastItemData()
        var answerScore = 0
        for ( i in modelList.indices){
            answerScore += modelList[i].answerScore
        }
        EventBus.getDefault().postSticky(
                ModuleItemDataEvent(
                        modelList,
                        examPaperId,
                        userExamTime,
                        optStatus,
                        examTotalScore,
                        answerScore,
                        fromActivity,
                        lesperiodId
                )
        )
        startActivityForResult(
                Intent(
                        this,
                        AnswerCardActivity::class.java
                ), 1003
        )

    }

    /**
     * Both branches fill modelList and list the same way. Only the AfterJobActivity branch uses
     * lesperiodId, takes examPaperId from the response and resets isHasChange on each exercise.
     */
    private fun getData() {
        customeDialog?.show()
        if(fromActivity == "AfterJobActivity") {
            val afterClassExerciseParams = mutableMapOf(
                    "lesperiodId" to lesperiodId,
                    "optStatus" to optStatus
            )
            HttpUtils.getApiManager().getAfterClassExercise(afterClassExerciseParams)
                    .enqueue(object : Callback<RespExamDetailBean> {
                        override fun onResponse(call: Call<RespExamDetailBean>?, response: Response<RespExamDetailBean>?) {
                            // Once the activity is finishing, no views are touched and the dialog
                            // stays as it is.
                            if (isFinishing) return
                            customeDialog?.dismiss()
                            val t = response?.body()
                            // With no body, no adapter is set, so the pager stays empty.
                            if (t == null) {
                                toast("获取失败")
                                return
                            }
                            // Only code 1 is handled as success; any other code just shows the
                            // failure toast.
                            if (t!!.code === 1) {
                                rl_title.setBackgroundColor(ContextCompat.getColor(this@ModuleDetailsActivity, R.color.white))
                                if (t!!.respExamPaperVo != null) {
                                    userExamTime = t!!.respExamPaperVo!!.examAnswerTime
                                    examTotalScore = t!!.respExamPaperVo!!.examTotalScore
                                    if (t!!.respExamPaperVo!!.listRespExerciseVo != null) {
                                        examPaperId = t.respExamPaperVo!!.id
                                        for (i in 0 until t.respExamPaperVo!!.listRespExerciseVo.size) {
                                            val model = t.respExamPaperVo!!.listRespExerciseVo[i]
                                            model.position = i
                                            model.isHasChange = false
                                            // In mode "3", exercises are appended one by one,
                                            // optionally only those with status "2".
                                            // model.position keeps the paper position for
                                            // headerData.
                                            if (optStatus == "3") {
                                                if (analysisType == "analysis") {
                                                    if (model.status == "2") {
                                                        modelList.add(model)
                                                        val fragment = ModuleItemFragment().newInstance(model, i, optStatus, fromActivity)
                                                        list.add(fragment)
                                                    }
                                                } else {
                                                    modelList.add(model)
                                                    val fragment = ModuleItemFragment().newInstance(model, i, optStatus, fromActivity)
                                                    list.add(fragment)
                                                }
                                            } else {
                                                // Outside mode "3", every exercise is kept, so
                                                // modelList becomes the whole server list and stays
                                                // aligned with list.
                                                modelList = t!!.respExamPaperVo!!.listRespExerciseVo
                                                val fragment = ModuleItemFragment().newInstance(model, i, optStatus, fromActivity)
                                                list.add(fragment)
                                                // Start at the first exercise that has no answer yet
                                                if (isFirst) {
                                                    // Null, an empty string and the literal text "null"
                                                    // all count as unanswered. With answers "A", "" and
                                                    // "B", the pager opens at index 1.
                                                    if (model.userAnswer == null || model.userAnswer?.length == 0 || model.userAnswer == "null") {
                                                        isFirst = false
                                                        index = i
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Paper type "1" shows the paper's caseDesc HTML above the pager;
                                // any other type hides that view.
                                if (t!!.respExamPaperVo?.type == "1") {
                                    web_texts.visibility = View.VISIBLE
                                    ToolUtils.setWebHtml(this@ModuleDetailsActivity, t!!.respExamPaperVo!!.caseDesc, web_texts)
                                } else {
                                    web_texts.visibility = View.GONE
                                }
                                // Guards headerData, which indexes modelList directly.
                                if (modelList.isNotEmpty()) {
                                    headerData()
                                }
                                // The adapter is set only after list is complete, so every page
                                // exists when it is shown.
                                vp_module.adapter = PagerFragmentAdapter(supportFragmentManager, list, null)
                                // Index 0 is already the pager's first page. Mode "3" always
                                // starts there.
                                if(index!=0&&optStatus != "3"){
                                    vp_module.currentItem = index
                                }
                            } else {
                                toast("获取失败")
                            }
                        }

                        // Only a ConnectException shows a message; other failures just close the
                        // dialog.
                        override fun onFailure(call: Call<RespExamDetailBean>?, t: Throwable?) {
                            if (isFinishing) return
                            customeDialog?.dismiss()
                            if (t is ConnectException) {
                                ToastUtil.showShort(this@ModuleDetailsActivity, "网络已断开连接")
                            }
                        }
                    })
        }else{
            val examPaperParams = mutableMapOf(
                    "examPaperId" to examPaperId,
                    "optStatus" to optStatus
           )
            // Same handling as the lesson-period request, except that examPaperId keeps its intent
            // value and isHasChange is not reset.
            HttpUtils.getApiManager().getExamPaperAllInfo(examPaperParams)
                    .enqueue(object : Callback<RespExamDetailBean> {
                        @SuppressLint("SetJavaScriptEnabled")
                        override fun onResponse(call: Call<RespExamDetailBean>?, response: Response<RespExamDetailBean>?) {
                            if (isFinishing) return
                            customeDialog?.dismiss()
                            val t = response?.body()
                            if (t == null) {
                                toast("获取失败")
                                return
                            }
                            if (t!!.code === 1) {
                                rl_title.setBackgroundColor(ContextCompat.getColor(this@ModuleDetailsActivity, R.color.white))
                                if (t!!.respExamPaperVo != null) {
                                    userExamTime = t!!.respExamPaperVo!!.examAnswerTime
                                    examTotalScore = t!!.respExamPaperVo!!.examTotalScore
                                    if (t!!.respExamPaperVo!!.listRespExerciseVo != null) {
                                        for (i in 0 until t.respExamPaperVo!!.listRespExerciseVo.size) {
                                            val model = t.respExamPaperVo!!.listRespExerciseVo[i]
                                            model.position = i
                                            if (optStatus == "3") {
                                                if (analysisType == "analysis") {
                                                    if (model.status == "2") {
                                                        modelList.add(model)
                                                        val fragment = ModuleItemFragment().newInstance(model, i, optStatus, fromActivity)
                                                        list.add(fragment)
                                                    }
                                                } else {
                                                    modelList.add(model)
                                                    val fragment = ModuleItemFragment().newInstance(model, i, optStatus, fromActivity)
                                                    list.add(fragment)
                                                }
                                            } else {
                                                modelList = t!!.respExamPaperVo!!.listRespExerciseVo
                                                val fragment = ModuleItemFragment().newInstance(model, i, optStatus, fromActivity)
                                                list.add(fragment)
                                                // Start at the first exercise that has no answer yet
                                                if (isFirst) {
                                                    if (model.userAnswer == null || model.userAnswer?.length == 0 || model.userAnswer == "null") {
                                                        isFirst = false
                                                        index = i
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (t!!.respExamPaperVo?.type == "1") {
                                    web_texts.visibility = View.VISIBLE
                                    ToolUtils.setWebHtml(this@ModuleDetailsActivity, t!!.respExamPaperVo!!.caseDesc, web_texts)
                                } else {
                                    web_texts.visibility = View.GONE
                                }
                                if (modelList.isNotEmpty()) {
                                    headerData()
                                }
                                vp_module.adapter = PagerFragmentAdapter(supportFragmentManager, list, null)
                                if(index!=0&&optStatus != "3") {
                                    vp_module.currentItem = index
                                }
                            } else {
                                toast("获取失败")
                            }
                        }

                        override fun onFailure(call: Call<RespExamDetailBean>?, t: Throwable?) {
                            if (isFinishing) return
                            customeDialog?.dismiss()
                            if (t is ConnectException) {
                                ToastUtil.showShort(this@ModuleDetailsActivity, "网络已断开连接")
                            }
                        }

                    })
        }
    }

    /**
     * The answer card returns 1004 with the chosen "position". Setting currentItem fires
     * onPageSelected when the page actually changes, and that logs the exercise being left.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(1003 == requestCode && 1004 == resultCode && data != null){
           index = data.getIntExtra("position",0)
            vp_module.currentItem = index
        }
    }

    /**
     * Same leave rule as the ll_back click: a confirmation window appears if any exercise has a
     * non-empty answer.
     */
    override fun onBackPressed() {
        if (optStatus != "3") {
            ansNumber = 0
            for (i in 0 until modelList.size) {
                val postId = SubmitModuleInfo.ExecParam()
                if ((modelList[i].userAnswer?.length ?: 0) > 0) {
                    ansNumber++
                }
            }
            if (ansNumber !== 0) {
                showSureOrCancelPop()
            } else {
                if (fromActivity == "PastexamPaperActivity") {
                    EventBus.getDefault().post(PastexamPaperRefreshEvent())
                } else {
                    EventBus.getDefault().post(ModuleConnectionDetailsRefreshEvent())
                }
                finish()
            }
        } else {
            finish()
        }
    }
    /**
     * Kept in a field so the click handler created with the window can dismiss it.
     */
    private var popWindow: ChooseSureOrCancelWindow? = null

    @SuppressLint("NewApi")
    private fun showSureOrCancelPop() {
        popWindow = ChooseSureOrCancelWindow(this, R.string.pop_right_error_save, View.OnClickListener { v -> when (v.id) {
            com.sobot.chat.R.id.btn_cancel -> {
                popWindow?.dismiss()
                finish()
            }
            R.id.btn_confirm -> {
                saveData()
                popWindow?.dismiss()
            }
        }})
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }


    /**
     * Builds one ExecParam per exercise in modelList order. A null answer is sent as "" and a null
     * status as "3". answerNumber counts entries whose status is not "3", and score sums
     * answerScore. For statuses "1", null and "2" with scores 2, 0 and 3, the request carries
     * answerNumber "2" and score 5.
     */
    private fun saveData() {
        // Logs a pending change on the last exercise before the submission is built.
        saveLastItemData()
        ansNumber = 0
        var mPostId = SubmitModuleInfo()
        var nums = 0
        val listReqExecParameter: MutableList<SubmitModuleInfo.ExecParam> = mutableListOf()
        for (i in 0 until modelList.size) {
            val postId = SubmitModuleInfo.ExecParam()
            postId.answerScore = modelList[i].answerScore
            postId.examPaperId = examPaperId
            postId.exerciseId = modelList[i].exerciseId
            if (modelList[i].userAnswer == null) {
                postId.userAnswer = ""
            } else {
                postId.userAnswer = modelList[i].userAnswer
            }
            if (modelList[i].status == null) {
                postId.execStatus = "3"
            } else {
                postId.execStatus = modelList[i].status
            }
            if (postId.execStatus != "3") {
                ansNumber++
            }
            nums += modelList[i].answerScore
            listReqExecParameter.add(postId)
        }
        mPostId.listReqExecParameter = listReqExecParameter
        mPostId.answerNumber = ansNumber.toString()
        mPostId.examPaperId = examPaperId
        mPostId.examStatus = "1"
        mPostId.token = App.getInstance().userInfo?.token
        mPostId.userExamTime = userExamTime
        mPostId.score = nums
        val handExamPaperParams = HttpUtils.getBody(mPostId)

        HttpUtils.getApiManager().handExamPaper(handExamPaperParams).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) return
                val notFinishStateBean = response?.body()
                // Success posts the refresh event and closes. Failure keeps the screen open so the
                // user can try again.
                if (notFinishStateBean != null && notFinishStateBean.code == 1) {
                    if (fromActivity == "PastexamPaperActivity") {
                        EventBus.getDefault().post(PastexamPaperRefreshEvent())
                    } else {
                        EventBus.getDefault().post(ModuleConnectionDetailsRefreshEvent())
                    }
                    finish()
                    ToastUtil.showShort(this@ModuleDetailsActivity, "保存答题进度成功")
                } else {
                    ToastUtil.showShort(this@ModuleDetailsActivity, "保存答题进度失败")
                }
            }
            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ModuleDetailsActivity, "网络已断开连接")
                } else {
                    ToastUtil.showShort(this@ModuleDetailsActivity, "保存答题进度失败")
                }
            }
        })
    }

    /**
     * Sends one answer log per call, without waiting for a result. The device field joins brand,
     * model and system version with ":", and batchNo ties the log to this session. A successful
     * response is ignored.
     */
    private fun saveItemData(model: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean, useTime:String) {
        val SaveExerciseLogParams = mutableMapOf(
                "source" to "5",
                "token" to App.getInstance().userInfo?.token,
                "exerciseId" to model.exerciseId,
                "userAnswer" to model.userAnswer,
                "duration" to useTime,
                "device" to SystemUtil.getDeviceBrand() + ":" + SystemUtil.getSystemModel() + ":" + SystemUtil.getSystemVersion(),
                "signalType" to ToolUtils.GetNetworkType(this),
                "power" to "$widthPixels*$heightPixels",
                "batchNo" to timeStamp.toString()
        )
        HttpUtils.getApiManager().saveExerciseLog(SaveExerciseLogParams).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) return
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ModuleDetailsActivity, "网络已断开连接")
                }
            }

        })
    }

    /**
     * Paging only logs the exercise before the new page, so the last exercise is never logged by
     * swiping. This covers it. It does nothing if modelList is empty, and clearing isHasChange
     * stops a second log of the same answer.
     */
    private fun saveLastItemData() {
        if (modelList.isEmpty()) return
        if (modelList[modelList.size - 1].isHasChange) {
            val endTime = System.currentTimeMillis() / 1000
            saveItemData(modelList[modelList.size - 1], (endTime - startTime).toString())
            startTime = endTime
            modelList[modelList.size - 1].isHasChange = false
        }
    }
    override fun onDestroy() {
        // Unregistering first means no event can reach this activity during or after its teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Same exit as leaving with no answers: notify the calling screen, then close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModultDetailsCloseEvent(event: ModultDetailsCloseEvent) {
        if (fromActivity == "PastexamPaperActivity") {
            EventBus.getDefault().post(PastexamPaperRefreshEvent())
        } else {
            EventBus.getDefault().post(ModuleConnectionDetailsRefreshEvent())
        }
        finish()
    }
    /**
     * Moves to the next page, or on the last page opens the answer card. With 5 exercises, index 3
     * moves to page 4 and index 4 opens the card. With an empty list, index 0 matches neither case
     * and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutomatedNextEvent(event: AutomatedNextEvent){
        if(index < modelList.size-1){
            vp_module.currentItem = index+1
        }else{ if(index == modelList.size-1){
            goToAnswerCard()
        }
        }
    }
}
