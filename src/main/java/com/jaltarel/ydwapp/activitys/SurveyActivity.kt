/*
 * Shows a course survey and submits the user's answers. initData reads the "courseId" extra and
 * calls getData, which loads the questions, keeps the returned survey id and refills the shared
 * list that SurveyAdapter renders. Tapping submit runs saveData. It walks the same list, checks
 * every question by type, builds a SurveyBean with the stored surveyId and the user's token, and
 * posts it. A successful response closes the activity.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.SurveyAdapter
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespSurveyBean
import com.jaltarel.ydwapp.bean.SurveyBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SurveyActivity : BaseActivity() {

    private var adapter: SurveyAdapter? = null
    /**
     * The adapter is given this same instance, and saveData later reads each question's isCheck
     * flags and answer from it, so it is cleared and refilled in place rather than reassigned.
     */
    private var list: MutableList<RespSurveyBean.ResultBean.SurveyQuestionsBean> = ArrayList()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var courseId: String? = ""
    /**
     * Filled from the load response in getData and sent back on submit. It stays "" until a load
     * succeeds.
     */
    private var surveyId: String? = ""

    override fun getContentView(): Int {
        return R.layout.activity_survey
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar icons on an orange bar, each call skipped if mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("问卷调查")
        isVisibleBack(true, R.drawable.icon_back_grey)
        adapter = SurveyAdapter(list, this)
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_survey).layoutManager=linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_survey).adapter=adapter
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_survey_submit).setOnClickListener(this)
    }

    override fun initData() {
        // May be null if the extra is absent, and is then sent as null under "courselesId".
        courseId = intent.getStringExtra("courseId")
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_survey_submit -> {
                // Hides the keyboard first, since a text answer may still be in focus when submit
                // is tapped.
                ToolUtils.HideKeyboard(v)
                saveData()
            }
        }
    }

    /**
     * 获取问卷详情
     */
    fun getData() {
        val map = mutableMapOf("courselesId" to courseId)
        HttpUtils.getApiManager().getSurveyByCourselesId(map)
                .enqueue(object : Callback<RespSurveyBean> {
                    override fun onFailure(call: Call<RespSurveyBean>?, t: Throwable?) {
                        // The callback can arrive after the user has left, so a closing activity
                        // shows no toast.
                        if (isFinishing) return
                        // Only a dropped connection is reported. Other failures end silently.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@SurveyActivity,"网络已断开连接")
                        }
                    }

                    override fun onResponse(
                            call: Call<RespSurveyBean>?,
                            response: Response<RespSurveyBean>?
                    ) {
                        if (isFinishing) return
                        val homeBean = response?.body()
                        // A code of 1 marks success. Any other code, or a missing body, falls
                        // through to the message toast.
                        if (homeBean != null && 1 == homeBean.code) {
                            surveyId = homeBean.result.id
                            success(homeBean)
                        } else {
                            if (homeBean != null) {
                                if (homeBean.msg != null) {
                                    // The server's own message is preferred, with a fixed fallback
                                    // text when msg or the whole body is null.
                                    toast(homeBean.msg)
                                } else {
                                    toast("保存数据失败")
                                }
                            } else {
                                toast("保存数据失败")
                            }
                        }
                    }

                })
    }


    private fun success(homeBean: RespSurveyBean) {
        // A null or empty question list leaves whatever is already shown untouched.
        if (homeBean.result.surveyQuestions != null && homeBean.result.surveyQuestions.size > 0) {
            list?.clear()
            list?.addAll(homeBean.result.surveyQuestions)
            adapter?.setList(list)
        }

    }

    /**
     *  保存/提交 数据
     */
    fun saveData() {
        // Nothing to submit until getData has filled the list.
        if (list.isNullOrEmpty()) return
        val reqSurveyBean = SurveyBean()
        //问卷具体数据
        val reqSurveyQuestionVosBean = ArrayList<SurveyBean.ReqSurveyQuestionVosBean>()
        // Questions are checked in order. The first unanswered one shows a toast, scrolls the list
        // to it and aborts the whole submit, so nothing is sent.
        for (i in list!!.indices) {
            val vosBean = SurveyBean.ReqSurveyQuestionVosBean()
            //单选问题
            if (list!![i].type == "1") {
                //判断是否回答的判别
                var answerFlag = 0
                //选中答案存储
                for (j in list!![i].surveyQuestionOptions.indices) {
                    // For a single-choice question, if several options are checked, the last
                    // checked one overwrites the earlier ones.
                    if (list!![i].surveyQuestionOptions[j].isCheck) {
                        //单选答案
                        vosBean.answer = list!![i].surveyQuestionOptions[j].description
                        //单选问题回答判别
                        answerFlag = 1
                    }
                }
                //是否有未回答的题目
                if (answerFlag == 0) {
                    toast("存在尚未回答的问题")
                    findViewById<RecyclerView>(R.id.rv_survey).smoothScrollToPosition(i)
                    return
                }
            } else if (list!![i].type == "2") {
                //判断是否回答的判别
                var answerFlag = 0
                //选中答案存储
                val sb = StringBuffer()
                for (j in list!![i].surveyQuestionOptions.indices) {
                    if (list!![i].surveyQuestionOptions[j].isCheck) {
                        //多选答案
                        sb.append(list!![i].surveyQuestionOptions[j].description).append(";")
                        //多选问题回答判别
                        answerFlag = 1
                    }
                    // Rewritten after every option, trimming the trailing separator. For example,
                    // with options A and C checked the buffer becomes "A;C;" and the answer "A;C".
                    if (sb.toString().length > 1) {
                        vosBean.answer = sb.toString().substring(0, sb.toString().length - 1)
                    }
                }
                //是否有未回答的题目
                if (answerFlag == 0) {
                    toast("存在尚未回答的问题")
                    findViewById<RecyclerView>(R.id.rv_survey).smoothScrollToPosition(i)
                    return
                }
            } else if (list!![i].type == "3") {
                // Type "3" is a free-text question whose answer is held on the question object
                // itself.
                if (list!![i].answer == null) {
                    toast("存在尚未回答的问题")
                    findViewById<RecyclerView>(R.id.rv_survey).smoothScrollToPosition(i)
                    return
                }
                //去除空格判断
                val answer = list!![i].answer
                // A whitespace-only answer counts as unanswered, but the untrimmed text is what
                // gets sent.
                if (answer.trim().isEmpty()) {
                    toast("存在尚未回答的问题")
                    findViewById<RecyclerView>(R.id.rv_survey).smoothScrollToPosition(i)
                    return
                }
                vosBean.answer = list!![i].answer
            }
            // Every question gets an entry. A type other than "1", "2" or "3" is sent with only
            // its questionId and no answer.
            vosBean.questionId = list!![i].id
            reqSurveyQuestionVosBean.add(vosBean)
        }
        reqSurveyBean.surveyId = surveyId
        val userInfo = App.instance.userInfo
        // The token is null when no user info is stored, and the request is still sent.
        reqSurveyBean.token = userInfo?.token
        reqSurveyBean.reqSurveyQuestionVos = reqSurveyQuestionVosBean
        HttpUtils.getApiManager().saveSurvey(HttpUtils.getBody(reqSurveyBean))
                .enqueue(object : Callback<RespStateBean> {
                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                        if (isFinishing) return
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@SurveyActivity,"网络已断开连接")
                        }
                    }

                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        if (isFinishing) return
                        val homeBean = response?.body()

                        if (homeBean != null && 1 == homeBean.code) {
                            toast("提交成功")
                            // The activity closes only after the server confirms with code 1. On
                            // failure it stays open so the user can retry.
                            this@SurveyActivity.finish()
                        } else {
                            if (homeBean != null) {
                                if (homeBean.msg != null) {
                                    toast(homeBean.msg)
                                } else {
                                    toast("保存数据失败")
                                }
                            } else {
                                toast("保存数据失败")
                            }
                        }
                    }
                })
    }
}
