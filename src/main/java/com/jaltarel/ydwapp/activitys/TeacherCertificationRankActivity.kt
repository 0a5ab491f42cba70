/*
 * Lists the levels under one category in a two-column grid and records the user's chosen level.
 * The title, relationId and isArea come from the launching intent. initData then requests
 * categories with pId 2 and that relationId, and a response with code 1 replaces the list and
 * refreshes the adapter. Choosing an item either forwards the title and level name to
 * CheckAddressActivity when isArea is "1", or saves the choice as JSON in preferences, notifies or
 * opens the main screen, posts CloseEvent and finishes. The activity stays registered on EventBus
 * from initView to onDestroy and closes on every CloseEvent.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.LevelBean
import com.jaltarel.ydwapp.bean.RespExamBean
import com.jaltarel.ydwapp.event.CloseEvent
import com.jaltarel.ydwapp.event.IdentityEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import kotlinx.android.synthetic.main.activity_teacher_certification_rank.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response

class TeacherCertificationRankActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespExamBean.ListBean>? = null
    /**
     * Starts empty and is reassigned to the server's list, so onItemClick positions index into the
     * latest response; the adapter gets the new list through refresh.
     */
    private var list: MutableList<RespExamBean.ListBean>? = ArrayList()
    private var relationId: String? = null
    private var isArea: String? = null

    override fun initView() {
        // Pairs with the unregister in onDestroy; without it onCloseEvent never runs.
        EventBus.getDefault().register(this);
        setTitle("级别")
        isVisibleBack(true, R.drawable.icon_back)
        val titleName: TextView = findViewById<TextView>(R.id.tv_title_teacher)
        // The title shown here is reused in onItemClick as level1 and as the first LevelBean
        // field, so it becomes part of the saved identity.
        titleName.text = intent.getStringExtra("title")
        relationId = intent.getStringExtra("id")
        isArea = intent.getStringExtra("isArea")
        rv_teacherCertificationRank.layoutManager = GridLayoutManager(this, 2)
        adapter = object : BaseRecyclerAdapter<RespExamBean.ListBean>(list, R.layout.item_teacher_certification_rank1, this) {
            @SuppressLint("WrongViewCast")
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExamBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_rankTitle, model?.name)
                // The view is cast to ImageView? and then forced non-null, so the item layout must
                // contain tv_rankImg as an ImageView.
                Glide.with(this@TeacherCertificationRankActivity).load(model?.iconUrl).into((holder?.findViewById(R.id.tv_rankImg) as ImageView?)!!)
            }
        }
        rv_teacherCertificationRank.adapter = adapter
    }

    override fun initData() {
        getType()
    }

    override fun initListener() {
    }

    private fun getType() {
        // pId is fixed at "2", and relationId is the "id" extra of the launching intent.
        var maps = mutableMapOf("pId" to "2", "relationId" to relationId) as MutableMap<String, String>
        HttpUtils.getApiManager().cateGory(maps).enqueue(object : Callback<RespExamBean> {
            override fun onResponse(call: Call<RespExamBean>?, response: Response<RespExamBean>?) {
                // Results arriving while the activity is finishing are dropped, so no refresh or
                // toast reaches a closing screen.
                if (isFinishing) return
                // Only code 1 counts as success; other codes or a missing body leave the current
                // list untouched and show nothing.
                if (null != response?.body() && response.body()!!.code == 1) {
                    list = response.body()!!.list
                    adapter?.refresh(list)
                }
            }

            override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                if (isFinishing) return
                // Only connection failures produce a toast; every other error is silent.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@TeacherCertificationRankActivity, "网络已断开连接")
                }
            }
        })
    }

    override fun onClick(v: View?) {
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        // With isArea "1" this screen stays open and passes the category title as level1 and the
        // picked item's name as level2.
        if (null != isArea && isArea == "1") {
            val intent: Intent = Intent(this, CheckAddressActivity::class.java)
            startActivity(intent.putExtra("level1", tv_title_teacher.text.toString()).putExtra("level2", list?.get(p2)?.name))
        } else {
            // Marks first use done in the "jswApp" preferences, then stores the identity as JSON,
            // for example LevelBean(title, item name, "").
            SPUtils.setBooleanPreferences(this, "jswApp", "isFirstUse", false);
            var levelBean = LevelBean(tv_title_teacher.text.toString(), list?.get(p2)?.name, "")
            var levelJson = Gson().toJson(levelBean)
            SPUtils.setStringPreferences(this, "jswApp", "identity", levelJson)
            // If App's isPersonal flag is set, it is cleared and an IdentityEvent carries the new
            // level to subscribers instead of launching MainActivity.
            if (App.getInstance().isPersonal) {
                App.getInstance().isPersonal = false;
                EventBus.getDefault().post(IdentityEvent(LevelBean(tv_title_teacher.text.toString(), list?.get(p2)?.name, "")))
            } else {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }

            // Other subscribed screens close on this event; this activity's own onCloseEvent also
            // receives it.
            EventBus.getDefault().post(CloseEvent())
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so finish runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCloseEvent(event: CloseEvent) {
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_teacher_certification_rank
    }
}
