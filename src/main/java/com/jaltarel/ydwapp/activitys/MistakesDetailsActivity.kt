/*
 * Shows the exercises of one error paper as swipeable pages, one MistakesItemFragment per
 * exercise, with a header giving the current question's type, position and score. initData reads
 * examPaperId and title from the intent, then getData requests the paper through HttpUtils and
 * fills modelList, the fragment list and the pager adapter. The page listener keeps index in step
 * with the visible page, and both headerData and the check button read that shared index. Leaving
 * by either back path posts MistakesRefreshEvent before closing.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.AdapterView
import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespExamDetailBean
import com.jaltarel.ydwapp.event.MistakesDetailItemShowEvent
import com.jaltarel.ydwapp.event.MistakesRefreshEvent
import com.jaltarel.ydwapp.fragments.MistakesItemFragment
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import kotlinx.android.synthetic.main.activity_module_details.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MistakesDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Zero-based index of the visible page; it is changed only by onPageSelected and is sent with
     * MistakesDetailItemShowEvent.
     */
    private var index = 0
    private var list: MutableList<Fragment> = ArrayList()
    /**
     * Stays empty until a successful response replaces it, so any read of modelList[index] before
     * then would fail.
     */
    private var modelList: List<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> = ArrayList()
    private var examPaperId: String = ""


    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)
                ?.statusBarColor(R.color.color_ff4e00)
                ?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_module_details
    }

    override fun initView() {
        iv_light.visibility = View.GONE
        iv_check.visibility = View.VISIBLE
        loadingLayout.showContent()
    }

    override fun initListener() {
        ll_back.setOnClickListener(this)
        iv_check.setOnClickListener(this)
        vp_module.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                // Hides the keyboard whenever the page changes.
                ToolUtils.HideKeyboard(vp_module)
                //设置当前页码
                index = i
                headerData()
            }

            override fun onPageScrollStateChanged(i: Int) {

            }

        })
    }

    /**
     * Maps execType "1" to "4" to a type label; any other value leaves the previous label in
     * place. For example, index 2 of a 5-item list shows "3/5", and an execScore of 10 shows
     * "10分".
     */
    fun headerData() {
        if (modelList[index].execType == "1") {
            tv_type.text = "单选题："

        } else if (modelList[index].execType == "2") {
            tv_type.text = "多选题："
        } else if (modelList[index].execType == "3") {
            tv_type.text = "判断题："
        } else if (modelList[index].execType == "4") {
            tv_type.text = "材料题："
        }
        tv_position.text = (index + 1).toString() + "/" + modelList.size
        tv_score.text = modelList[index].execScore.toString() + "分"
    }

    override fun initData() {
        // Both extras must be supplied, because a null from getStringExtra cannot be cast to
        // String.
        examPaperId = intent.getStringExtra("examPaperId") as String
        val title = intent.getStringExtra("title") as String
        setTitle(title)
        getData()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The on-screen back button posts the same refresh event as onBackPressed, so both
            // ways out notify listeners.
            R.id.ll_back ->{
                EventBus.getDefault().post(MistakesRefreshEvent())
                finish()
            }
            R.id.iv_check -> {
                // Passes the current page index so that the matching item can respond.
                EventBus.getDefault().post(MistakesDetailItemShowEvent(index))
            }
        }
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(MistakesRefreshEvent())
        super.onBackPressed()
    }


    private fun getData() {
        val map = mutableMapOf("examPaperId" to examPaperId)
        HttpUtils.getApiManager()
                .getErrorPaperInfo(map)
                .enqueue(object : Callback<RespExamDetailBean> {
                    override fun onResponse(call: Call<RespExamDetailBean>?, response: Response<RespExamDetailBean>?) {
                        // Skips all view updates once the activity is closing.
                        if (isFinishing) {
                            return
                        }
                        val bean = response?.body()
                        if (bean != null && bean.code == 1) {
                            if (bean.respExamPaperVo != null && bean.respExamPaperVo.listRespExerciseVo != null) {
                                // Gives each exercise its list position and builds one fragment
                                // for it, so page i shows exercise i; modelList ends up as the
                                // response list.
                                for (i in 0 until bean.respExamPaperVo.listRespExerciseVo.size) {
                                    bean.respExamPaperVo.listRespExerciseVo[i].position = i
                                    modelList = bean.respExamPaperVo.listRespExerciseVo
                                    list.add(MistakesItemFragment().newInstance(bean.respExamPaperVo.listRespExerciseVo[i], i))
                                }
                            }
                            // Only a paper of type "1" shows its caseDesc HTML above the pager.
                            if (bean.respExamPaperVo?.type == "1") {
                                web_texts.visibility = View.VISIBLE
                                ToolUtils.setWebHtml(this@MistakesDetailsActivity, bean.respExamPaperVo.caseDesc, web_texts)
                            } else {
                                web_texts.visibility = View.GONE
                            }
                            // headerData indexes modelList, so it is called only when at least one
                            // exercise arrived.
                            if (modelList.isNotEmpty()) {
                                headerData()
                            }
                            // The adapter is set after the fragment list is complete.
                            vp_module.adapter = PagerFragmentAdapter(supportFragmentManager, list, null)
                            vp_module.currentItem = 0
                        } else {
                            // Reached when the body is null or code is not 1.
                            ToastUtil.showShort(this@MistakesDetailsActivity, "获取失败")
                        }
                    }

                    override fun onFailure(call: Call<RespExamDetailBean>?, t: Throwable?) {
                        if (isFinishing) {
                            return
                        }
                        // Only a ConnectException shows a message; other failures leave the screen
                        // unchanged.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@MistakesDetailsActivity, "网络已断开连接")
                        }
                    }
                })
    }
}
