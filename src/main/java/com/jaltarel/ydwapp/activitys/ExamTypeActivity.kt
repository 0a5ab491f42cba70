/*
 * Shows a list of exam categories and turns a tap on one into either a sub-list screen or a saved
 * identity choice. getType fills the shared list from the cateGory endpoint with pId "1" and
 * refreshes the adapter. A tap calls hasList, which asks the same endpoint with pId "2" and the
 * tapped item's id. If that returns entries, it opens TeacherCertificationRankActivity. Otherwise
 * it stores the item as the user's identity, routes onward and closes itself. The activity
 * registers with EventBus in initView and unregisters in onDestroy, so a CloseEvent from any
 * poster finishes it.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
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
import kotlinx.android.synthetic.main.activity_exam_type.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExamTypeActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Null until initView builds it, which is why later calls go through `?.`.
     */
    internal var adapter: BaseRecyclerAdapter<RespExamBean.ListBean>? = null
    /**
     * One instance backs both the adapter and onItemClick. getType clears and refills it in place
     * instead of replacing it, so the reference handed to the adapter stays the one being shown.
     */
    internal var list: MutableList<RespExamBean.ListBean> = ArrayList()

    override fun initView() {
        // Paired with unregister in onDestroy. Needed so onCloseEvent receives CloseEvent,
        // including the one hasList posts itself.
        EventBus.getDefault().register(this)

        setTitle("考试类型")
        isVisibleBack(false)

        rv_exam.layoutManager = LinearLayoutManager(this)

        // Binds each item's name to txtExamTitle and loads its iconUrl into ivIcon. The cast
        // assumes item_exam holds an ImageView with that id.
        adapter = object : BaseRecyclerAdapter<RespExamBean.ListBean>(list, R.layout.item_exam, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExamBean.ListBean?, position: Int) {
                holder?.text(R.id.txtExamTitle, model?.name)
                GlideImageLoader().displayImageView(this@ExamTypeActivity, model?.iconUrl, holder?.findViewById(R.id.ivIcon) as ImageView)
            }
        }
        rv_exam.adapter = adapter
        // Shows the content state before getType's response arrives; the callback then switches to
        // content or empty.
        loadingLayout.showContent()
    }

    override fun initListener() {

    }

    override fun initData() {
        getType()
    }

    override fun getContentView(): Int {
        return R.layout.activity_exam_type
    }

    override fun onClick(view: View?) {
        when (view?.id) {
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes list directly, so it must match the adapter's order, which holds
        // because the adapter is refreshed from this same list.
        hasList(list[position])
    }

    fun getType() {
        val map = mutableMapOf<String, String>("pId" to "1")
        HttpUtils.getApiManager().cateGory(map).enqueue(object : Callback<RespExamBean> {
            override fun onResponse(call: Call<RespExamBean>?, response: Response<RespExamBean>?) {
                // Callbacks arrive after enqueue, possibly after the user has left, so a finishing
                // activity skips all view updates.
                if (isFinishing) return

                val bean = response?.body()
                // Only code 1 counts as success; a null body or any other code shows the empty
                // state.
                if (bean?.code == 1) {
                    list.clear()
                    list.addAll(bean.list!!)
                    adapter?.refresh(list)
                    loadingLayout.showContent()
                } else {
                    loadingLayout.showEmpty()
                }
            }

            override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                if (isFinishing) return

                // Only a ConnectException gets a toast and a no-network layout whose click re-runs
                // getType. Other failures leave the layout as it was.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ExamTypeActivity, "网络已断开连接")
                    loadingLayout.showNoNetwork(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            this@ExamTypeActivity.getType()
                        }
                    })
                }

            }
        })
    }

    private fun hasList(item: RespExamBean.ListBean) {
        // relationId carries the tapped item's id, which may be null since the map allows nullable
        // values.
        val map = mutableMapOf<String, String?>("pId" to "2", "relationId" to item.id)
        HttpUtils.getApiManager().cateGory(map).enqueue(object : Callback<RespExamBean> {
            override fun onResponse(call: Call<RespExamBean>?, response: Response<RespExamBean>?) {
                if (isFinishing) return
                response?.body()?.let { bean ->
                    when (bean.code) {
                        1 -> {
                            // A non-empty result means the category has children, so the next
                            // screen opens with id, title and isArea while this activity stays
                            // open.
                            if (bean.list != null && bean.list!!.isNotEmpty()) {
                                var intent = Intent(this@ExamTypeActivity, TeacherCertificationRankActivity::class.java)
                                intent.putExtra("id", item.id)
                                intent.putExtra("title", item.name)
                                intent.putExtra("isArea", item.isArea)
                                startActivity(intent)
                            } else {
                                // An empty or null result makes this item the final choice. It is
                                // saved under "jswApp" as isFirstUse false plus identity JSON of a
                                // LevelBean with the name and two empty strings.
                                SPUtils.setBooleanPreferences(this@ExamTypeActivity, "jswApp", "isFirstUse", false)
                                SPUtils.setStringPreferences(this@ExamTypeActivity, "jswApp", "identity", Gson().toJson(LevelBean(item.name, "", "")))
                                // When isPersonal is set, it is cleared and the choice is posted
                                // as an IdentityEvent instead of starting MainActivity. A later
                                // selection with the flag cleared therefore takes the MainActivity
                                // path.
                                if (App.instance.isPersonal) {
                                    App.instance.isPersonal = false
                                    EventBus.getDefault().post(IdentityEvent(LevelBean(item.name, "", "")))
                                } else {
                                    startActivity(Intent(this@ExamTypeActivity, MainActivity::class.java))
                                }
                                // Reaches every registered subscriber, this activity's own
                                // onCloseEvent included; the direct finish follows either way.
                                EventBus.getDefault().post(CloseEvent())
                                finish()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                if (isFinishing) return

                // Unlike getType, no retry layout is offered here; the user can simply tap again.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ExamTypeActivity, "网络已断开连接")
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode makes finish run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(event: CloseEvent) {
        finish()
    }
}
