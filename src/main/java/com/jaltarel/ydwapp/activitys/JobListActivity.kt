/*
 * Lists the exam papers of one question bank and opens the chosen paper. The bank id comes from
 * the launching intent. getData sends it to the server, and success copies the returned papers
 * into list, which backs the RecyclerView adapter, and switches the status view between content
 * and empty. Pull-to-refresh and a ModuleConnectionDetailsRefreshEvent from EventBus each cause a
 * full reload, while load-more only closes its spinner. A tap on an item logs an analytics event
 * and opens a screen chosen by the paper's examPaperStatus, and the EventBus registration in
 * initView is paired with the unregister in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespExecBankPaperBean
import com.jaltarel.ydwapp.event.ModuleConnectionDetailsRefreshEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.util.HashMap

class JobListActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun getContentView(): Int {
        return R.layout.activity_module_connection_details
    }

    private var adapter: BaseRecyclerAdapter<RespExecBankPaperBean.ListBean>? = null
    /**
     * Shared by the adapter, success and onItemClick; onItemClick reads it by position, so it must
     * hold the same items in the same order as the adapter shows.
     */
    private var list = mutableListOf<RespExecBankPaperBean.ListBean>()
    /**
     * getData resets it to 1 on refresh and increments it for any other state.
     */
    private var currpage = 1
    /**
     * Kept as a string because it goes straight into the request map; an intent without execBankId
     * gives "0".
     */
    private var execBankId=""



    override fun initImmersionBar() {
        super.initImmersionBar()
        // The null-safe chain skips the status bar setup when mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // Registration here is matched by the unregister in onDestroy, which keeps the bus from
        // holding on to this activity after it is gone.
        EventBus.getDefault().register(this)
        var title = intent.getStringExtra("title")
        setTitle(title)
        execBankId= intent.getIntExtra("execBankId", 0).toString()
        isVisibleBack(true, R.drawable.icon_back_grey)
        findViewById<RecyclerView>(R.id.rv_moduleConnectionDetails).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_moduleConnectionDetails).addItemDecoration(LinearDividerDecoration(20))
        adapter = object : BaseRecyclerAdapter<RespExecBankPaperBean.ListBean>(list, R.layout.item_module_connect_details, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExecBankPaperBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_moduleTitle, model?.examName ?: "")
                // Shows answered over total, for example 3/10; a null model prints null/null.
                holder?.text(R.id.tv_num, "${model?.answerNumber}/${model?.execTotal}")
            }

        }
        findViewById<RecyclerView>(R.id.rv_moduleConnectionDetails).adapter = adapter
        // Starts on the content view; success and the failure handler switch it later.
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Sends no request and only ends the spinner, so the list changes only through
                // refresh.
                refreshLayout.finishLoadMore(true)
            }
        })
    }

    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val params = HashMap<String, String>()
        // These params go to the analytics event, and execBankName is added only when it is not
        // null.
        params["examName"] = list[position].examName
        params["examPaperId"] = list[position].id.toString()
        if (list[position].execBankName!=null) {
            params["execBankName"] = list[position].execBankName
        }
        MobclickAgent.onEvent(this, "ExerciseQTestPaper", params)
        // Status 1 opens ModuleDetailsActivity with optStatus "4", status 2 opens
        // ProfessionalEthicsActivity without optStatus, and every other value opens
        // ModuleDetailsActivity with optStatus "1".
        if (list[position].examPaperStatus == 1) {
            startActivity(Intent(this, ModuleDetailsActivity::class.java)
                    .putExtra("examPaperId", list[position].id)
                    .putExtra("optStatus", "4"))

        } else if (list[position].examPaperStatus == 2) {
            startActivity(Intent(this, ProfessionalEthicsActivity::class.java)
                    .putExtra("examPaperId", list[position].id))
        } else {
            startActivity(Intent(this, ModuleDetailsActivity::class.java)
                    .putExtra("examPaperId", list[position].id)
                    .putExtra("optStatus", "1"))
        }

    }

    fun getData(state: RefreshState) {
        // Refresh goes back to page 1; any other state moves currpage on by one, for example from
        // 1 to 2.
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        var map = mutableMapOf<String,String>("bankId" to execBankId)
        val apiManager = HttpUtils.getApiManager()
        apiManager.getPaperByBankId(map)
                .enqueue(object : Callback<RespExecBankPaperBean> {
                    override fun onResponse(call: Call<RespExecBankPaperBean>?, response: Response<RespExecBankPaperBean>?) {
                        if (isFinishing) return
                        val body = response?.body()
                        // A missing body or a code other than 1 skips success, so list and the
                        // status view keep their earlier state and only the spinner is closed,
                        // after showing the server message if there is one.
                        if (body != null && body.code == 1) {
                            success(state, body.list)
                        } else {
                            if (body != null && body.msg != null) {
                                ToastUtil.showShort(this@JobListActivity, body.msg)
                            }
                            if (state == RefreshState.REFRESH) {
                                // findViewById can return null here, so the spinner is closed only
                                // when the view exists.
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                            } else {
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                            }
                        }
                    }

                    override fun onFailure(call: Call<RespExecBankPaperBean>?, t: Throwable?) {
                        if (isFinishing) return
                        if (state == RefreshState.REFRESH) {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                        } else {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                        }
                        // Only a ConnectException switches to the no-network view. Its retry click
                        // repeats the same state, so retrying a failed load-more increments
                        // currpage once more.
                        if (t is ConnectException){
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    if (state==RefreshState.REFRESH){
                                        getData(RefreshState.REFRESH)
                                    }else{
                                        getData(RefreshState.LOADMORE)
                                    }
                                }
                            })
                        }
                    }

                })
    }

    fun success(state: RefreshState, data: List<RespExecBankPaperBean.ListBean>) {
        // Refresh replaces the whole list and shows the empty view when the server returns no
        // papers; load-more appends and leaves the status view as it is.
        if (state == RefreshState.REFRESH) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            } else {
                findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            if (adapter != null)
                adapter?.refresh(list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            if (data.isNotEmpty()) {
                // The new items go into list as well as the adapter, so positions in onItemClick
                // still match what is shown.
                list.addAll(data)
                if (adapter != null)
                    adapter?.loadMore(data)
            } else {
                // An empty page ends load-more with a no-more-data toast and leaves the list
                // untouched.
                toast("没有更多数据了")
            }
        }
    }


    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no refresh event reaches the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where getData's view updates can run;
     * each event reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleConnectionDetailsRefreshEvent(event: ModuleConnectionDetailsRefreshEvent) {
        getData(RefreshState.REFRESH)
    }

}
