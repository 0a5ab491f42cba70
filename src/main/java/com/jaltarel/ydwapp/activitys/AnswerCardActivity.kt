/*
 * Shows a six-column grid of question numbers for an exam paper, marks the questions that have an
 * answer, and on confirmation sends every answer to the server. The list and exam fields come from
 * a sticky ModuleItemDataEvent that EventBus delivers after initView registers the activity, and
 * the adapter built there reads the same modelList. Tapping submit opens a confirm window whose
 * confirm button calls saveData. saveData counts the answers, builds a SubmitModuleInfo and posts
 * it with Retrofit. A response with code 1 closes the details screen through
 * ModultDetailsCloseEvent, starts ProfessionalEthicsActivity with the counts and finishes this
 * one.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.SubmitModuleInfo
import com.jaltarel.ydwapp.event.ModuleItemDataEvent
import com.jaltarel.ydwapp.event.ModultDetailsCloseEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import java.net.ConnectException
import kotlinx.android.synthetic.main.activity_answer_card.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnswerCardActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var examPaperId = ""
    private var fromActivity = ""
    /**
     * When this equals "3" the card is read-only: numbers come from each model's own position, the
     * submit button is hidden and the legend labels change.
     */
    private var optStatus = ""
    private var lesperiodId = ""
    /**
     * These four counts are reset and recomputed by every saveData call, then sent as extras to
     * the next screen.
     */
    private var mistakeNumber = 0
    private var rightNum = 0
    private var allNumber = 0
    private var ansNumber = 0
    private var score = 0
    private var examTotalScore = 0
    private var userExamTime: String? = null
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private val modelList = mutableListOf<ListRespExerciseVoBean>()
    var gridLayoutManager: GridLayoutManager? = null

    override fun getContentView(): Int {
        return R.layout.activity_answer_card
    }


    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.common_main_black)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("答题卡")
        isVisibleBack(true, R.drawable.icon_back_grey)
        // Six columns, so question 7 starts the second row.
        gridLayoutManager = GridLayoutManager(this, 6)
        gridLayoutManager?.orientation = GridLayoutManager.VERTICAL
        rv_card.layoutManager = gridLayoutManager
        rv_card.adapter = object : BaseRecyclerAdapter<ListRespExerciseVoBean>(modelList, R.layout.item_answer_card, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ListRespExerciseVoBean?, position: Int) {
                // In mode "3" the label is the model's zero-based position plus one, so position 4
                // shows "5" whatever row it sits in; otherwise the adapter row index plus one is
                // used.
                if ("3" == optStatus) {
                    holder?.text(R.id.tv_card, (model?.position?.plus(1)).toString())
                } else {
                    holder?.text(R.id.tv_card, (position + 1).toString())
                }
                // Answered questions are highlighted
                if (!model?.userAnswer.isNullOrEmpty() && "null" != model?.userAnswer) {
                    holder?.textColorId(R.id.tv_card, R.color.white)
                    holder?.backgroundResource(R.id.tv_card, R.drawable.shape_ellipse_solid_rectangle_ff7992fc)
                } else {
                    holder?.textColorId(R.id.tv_card, R.color.color_ff333333)
                    holder?.backgroundResource(R.id.tv_card, R.drawable.shape_ellipse_solid_rectangle_gray)
                }
            }
        }
        loadingLayout.showContent()
    }

    override fun initListener() {
        tv_submit.setOnClickListener(this)
    }

    override fun initData() {
        // onClick checks the same status, so the button is disabled even if it stays visible.
        if ("3" == optStatus) {
            tv_submit.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tv_submit -> {//提交
                if ("3" != optStatus) {
                    showSureOrCancelPop()
                }
            }
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Returns the tapped position to the caller under result code 1004.
        setResult(1004, Intent().putExtra("position", position))
        finish()
    }

    /**
     * Because the event is sticky, one posted before this activity registered is still delivered
     * at registration; MAIN lets the handler update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onModuleItemDataEvent(event: ModuleItemDataEvent) {
        val listData = event.listData

        // An empty list leaves the earlier data and all exam fields as they were.
        if (listData.isNotEmpty()) {
            modelList.clear()
            modelList.addAll(listData!!)
            examPaperId = event.examPaperId
            userExamTime = event.userExamTime
            optStatus = event.optStatus
            score = event.score
            lesperiodId = event.lesperiodId
            examTotalScore = event.examTotalScore
            fromActivity = event.fromActivity
            if ("3" == optStatus) {
                tv_answer_true.text = "答错"
                tv_answer_false.text = "未答"
            }

        }
    }

    override fun onDestroy() {
        // Unregistering keeps EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @SuppressLint("NewApi")
    private fun showSureOrCancelPop() {
        // Confirm saves before it dismisses, so the window closes while the request is still
        // running.
        popWindow = ChooseSureOrCancelWindow(this, R.string.pop_right_error_submit, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_cancel -> {
                    popWindow?.dismiss()
                }
                R.id.btn_confirm -> {
                    saveData()
                    popWindow?.dismiss()
                }
            }
        })
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }

    private var popWindow: ChooseSureOrCancelWindow? = null

    private fun saveData() {
        // The counts are reset so that a second submit after a failed save does not add to the
        // first tally.
        ansNumber = 0
        allNumber = 0
        rightNum = 0
        mistakeNumber = 0
        var sumScore = 0
        val submitModuleInfo = SubmitModuleInfo()
        val listReqExecParameter = mutableListOf<SubmitModuleInfo.ExecParam>()
        for (i in 0 until modelList.size) {
            val execParam = SubmitModuleInfo.ExecParam()
            // Example: statuses "1", "2", null with execTypes "1", "3", "4" give ansNumber 2,
            // allNumber 2, rightNum 1 and mistakeNumber 1; allNumber counts execTypes 1 to 3
            // whether or not they were answered.
            if (modelList[i].status == "1" || modelList[i].status == "2") {//判断对错的题
                ansNumber += 1
            }
            if (modelList[i].execType == "1" || modelList[i].execType == "2" || modelList[i].execType == "3") {//判断对错的题的总数
                allNumber += 1
            }
            if (modelList[i].status == "1") {
                rightNum += 1 //正确的数量
            }
            if (modelList[i].status == "2") {
                mistakeNumber += 1 //错误的数量
            }

            execParam.answerScore = modelList[i].answerScore//答案得分
            execParam.examPaperId = examPaperId
            execParam.exerciseId = modelList[i].exerciseId
            // A missing answer is sent as an empty string.
            if (modelList[i].userAnswer == null) {
                execParam.userAnswer = ""//用户答案
            } else {
                execParam.userAnswer = modelList[i].userAnswer!!//用户答案
            }
            // A missing status is sent as "3".
            if (modelList[i].status == null) {
                execParam.setExecStatus("3")//执行状态
            } else {
                execParam.setExecStatus(modelList[i].status)//执行状态
            }
            // sumScore adds every answerScore whatever the status, and it is sent as the paper
            // score.
            sumScore += modelList[i].answerScore
            listReqExecParameter.add(execParam)
        }

        submitModuleInfo.listReqExecParameter = listReqExecParameter
        submitModuleInfo.answerNumber = ansNumber.toString()//答案数量
        submitModuleInfo.examPaperId = examPaperId
        // The paper is always submitted with examStatus "2".
        submitModuleInfo.examStatus = "2"
        submitModuleInfo.token = App.getInstance().userInfo?.token
        submitModuleInfo.userExamTime = userExamTime//用户做题时间
        submitModuleInfo.score = sumScore
        val body = HttpUtils.getBody(submitModuleInfo)
        HttpUtils.getApiManager().handExamPaper(body).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                // Callbacks can arrive after the activity has closed, so they return early when it
                // is finishing.
                if (isFinishing) {
                    return
                }
                val dataBean = response?.body()

                // Only code 1 counts as success; a null body or any other code shows a save-failed
                // toast and keeps the card open.
                if (dataBean != null && dataBean.code == 1) {

                    // The close event is posted before the result screen starts, so the details
                    // screen behind this one goes away.
                    EventBus.getDefault().post(ModultDetailsCloseEvent())
                    startActivity(Intent(this@AnswerCardActivity, ProfessionalEthicsActivity::class.java)
                            .putExtra("examPaperId", examPaperId)
                            .putExtra("fromActivity", fromActivity)
                            .putExtra("allNumber", allNumber)
                            .putExtra("rightNum", rightNum)
                            .putExtra("lesperiodId", lesperiodId)
                            .putExtra("mistakeNumber", mistakeNumber)
                    )

                    finish()
                } else {
                    ToastUtil.showShort(this@AnswerCardActivity, "保存答题失败")

                }
            }


            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // Only a lost connection shows a message; other failures pass silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@AnswerCardActivity, "网络已断开连接")
                }
            }
        })


    }
}
