/*
 * Lets the user pick one item from a tag list of categories and saves that choice as the stored
 * identity. initView reads the "rank" and "title" extras and attaches CertificationAdapter, bound
 * to the shared list, to the FlowTagLayout. initData shows the subject and calls getType, which
 * fetches the categories for pId "3" and appends them to that list. myTextViewClick is the
 * adapter's callback: it saves the choice and then either posts an IdentityEvent or opens
 * MainActivity. It then posts CloseEvent and finishes.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.view.View
import android.widget.TextView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.CertificationAdapter
import com.jaltarel.ydwapp.bean.LevelBean
import com.jaltarel.ydwapp.bean.RespExamBean
import com.jaltarel.ydwapp.event.CloseEvent
import com.jaltarel.ydwapp.event.IdentityEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.tag.FlowTagLayout
import java.net.ConnectException
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherCertificationRankActivity2 : BaseActivity(), CertificationAdapter.onClickMyTextView {

    private var adapter: CertificationAdapter? = null
    /**
     * The adapter is built on this same instance, and getType appends to it in place before
     * notifying the adapter.
     */
    private var list: MutableList<RespExamBean.ListBean>? = ArrayList()
    private var subject: String? = null

    override fun initView() {
        setTitle("学科")
        isVisibleBack(true, R.drawable.icon_back)
        subject = intent.getStringExtra("rank")
        findViewById<TextView>(R.id.tv_subjectTitle)!!.text = intent.getStringExtra("title")
        adapter = CertificationAdapter(this, list)
        adapter?.setOnClickMyTextView(this)
        val mTagAdapter = findViewById<FlowTagLayout>(R.id.rv_teacherCertificationRank)
        mTagAdapter.adapter = adapter
    }

    override fun initListener() {

    }

    override fun getContentView(): Int {
        return R.layout.activity_teacher_certification_rank2
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_subjectText)!!.text = subject
        getType()
    }

    private fun getType() {
        val map = mutableMapOf("pId" to "3")

        HttpUtils.getApiManager().cateGory(map).enqueue(object : Callback<RespExamBean> {
            override fun onResponse(call: Call<RespExamBean>?, response: Response<RespExamBean>?) {
                // A response can arrive after the screen is closing, so it is dropped rather than
                // touching views.
                if (isFinishing) {
                    return
                }
                val responseBean = response?.body()
                // Only code 1 counts as success; any other reply leaves the list empty and shows
                // no message.
                if ( responseBean!= null && responseBean.code == 1) {
                    list?.addAll(responseBean.list)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // Only a refused connection shows a toast; other failures pass silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@TeacherCertificationRankActivity2, "网络已断开连接")
                }
            }
        })
    }


    override fun onClick(v: View?) {

    }

    override fun myTextViewClick(position: Int) {
        // The identity is stored as JSON of a LevelBean built from the title text, subject and the
        // tapped item's name, and isFirstUse is set to false.
        SPUtils.setBooleanPreferences(this, "jswApp", "isFirstUse", false)
        SPUtils.setStringPreferences(this, "jswApp", "identity", Gson().toJson(LevelBean(findViewById<TextView>(R.id.tv_subjectTitle)!!.text.toString(), subject, list?.get(position)?.name)))
        // The flag is cleared at once, so only this selection is routed back as an IdentityEvent;
        // later entries open MainActivity unless the flag is set again.
        if (App.instance.isPersonal) {
            App.instance.isPersonal = false
            //如果是从个人中心进来的
            EventBus.getDefault().post(IdentityEvent(LevelBean(findViewById<TextView>(R.id.tv_subjectTitle)!!.text.toString(), subject, list?.get(position)?.name)))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // CloseEvent is posted on both paths.
        EventBus.getDefault().post(CloseEvent())
        finish()
    }
}
