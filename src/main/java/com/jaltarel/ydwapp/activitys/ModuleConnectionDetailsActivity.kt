/*
 * Shows the papers of one exercise bank in a refreshable list and opens the paper the user picks.
 * initView reads the title and execBankId extras, registers with EventBus and binds an adapter
 * over the shared list field. initData and pull-to-refresh call getData, whose Retrofit callback
 * passes the rows to success, which replaces or extends that list. onItemClick reads rows from the
 * same list by position and picks the next screen. An EventBus event reloads the first page, and
 * onDestroy undoes the registration made in initView.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespExecBankPaperBean
import com.jaltarel.ydwapp.event.ModuleConnectionDetailsRefreshEvent
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_module_connection_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModuleConnectionDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespExecBankPaperBean.ListBean>? = null
    /**
     * Backs both the adapter rows and the position lookups in onItemClick, so it must change
     * together with the adapter.
     */
    private val list = mutableListOf<RespExecBankPaperBean.ListBean>()
    private var currpage = 1
    private var execBankId = ""
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_module_connection_details
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val stringExtra = intent.getStringExtra("title")
        setTitle(stringExtra)
        // The bank id arrives as an Int extra and is kept as a string request parameter; a missing
        // extra becomes "0".
        execBankId = intent.getIntExtra("execBankId", 0).toString()
        isVisibleBack(true, R.drawable.icon_back_grey)
        rv_moduleConnectionDetails.layoutManager = LinearLayoutManager(this)
        rv_moduleConnectionDetails.addItemDecoration(LinearDividerDecoration(20))
        adapter = object : BaseRecyclerAdapter<RespExecBankPaperBean.ListBean>(list, R.layout.item_module_connect_details, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExecBankPaperBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_moduleTitle, model?.examName ?: "")
                // Shows answered over total, for example "3/10"; null fields print as "null".
                holder?.text(R.id.tv_num, "${model?.answerNumber}/${model?.execTotal}")
            }

        }
        rv_moduleConnectionDetails.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more ends at once without a request, so only pull-to-refresh, initData and
                // the refresh event fetch rows.
                refreshLayout.finishLoadMore(true)
            }

        })
    }

    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
    }

    /**
     * p2 indexes the list field, so it has to match the adapter's row order.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        val map = HashMap<String, String>()
        map["examName"] = list[p2].examName
        map["examPaperId"] = list[p2].id.toString()
        // execBankName goes into the analytics map only when present, so the map has no null
        // value.
        if (list[p2].execBankName != null) {
            map["execBankName"] = list[p2].execBankName
        }
        MobclickAgent.onEvent(this, "ExerciseQTestPaper", map)
        // Status 1 opens ModuleDetailsActivity with optStatus "4", status 2 opens
        // ProfessionalEthicsActivity, and any other status opens ModuleDetailsActivity with
        // optStatus "1".
        if (list[p2].examPaperStatus == 1) {
            startActivity(Intent(this, ModuleDetailsActivity::class.java).putExtra("examPaperId", list[p2].id).putExtra("optStatus", "4"))
        } else if (list[p2].examPaperStatus == 2) {
            startActivity(Intent(this, ProfessionalEthicsActivity::class.java).putExtra("examPaperId", list[p2].id))
        } else {
            startActivity(Intent(this, ModuleDetailsActivity::class.java).putExtra("examPaperId", list[p2].id).putExtra("optStatus", "1"))
        }

    }

    /**
     * REFRESH resets currpage to 1 and any other state adds one to it, but the request sends only
     * execBankId.
     */
    internal fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val map = mutableMapOf("execBankId" to execBankId)
        HttpUtils.getApiManager().listExecBankPaper(map).enqueue(object : Callback<RespExecBankPaperBean> {
            override fun onResponse(call: Call<RespExecBankPaperBean>?, response: Response<RespExecBankPaperBean>?) {
                // The guard stops the callback from touching views after the activity has begun
                // finishing.
                if (isFinishing) return
                val body = response?.body()
                // A missing body or any code other than 1 counts as failure: it shows a toast and
                // stops the matching refresh or load-more indicator, and the list stays as it was.
                if (body == null || body.code != 1) {
                    toast("获取失败")
                    if (state == RefreshState.REFRESH) {
                        refreshLayout?.finishRefresh(true)
                    } else {
                        refreshLayout?.finishLoadMore(true)
                    }
                } else {
                    // This local list shadows the list field; success copies its rows into the
                    // field.
                    val list = body.list
                    success(state, list)
                }
            }

            override fun onFailure(call: Call<RespExecBankPaperBean>?, t: Throwable?) {
                if (isFinishing) return
                if (state == RefreshState.REFRESH) {
                    refreshLayout?.finishRefresh(true)
                } else {
                    refreshLayout?.finishLoadMore(true)
                }
                // Only a ConnectException switches to the no-network view. Its retry repeats the
                // same kind of load, and other errors just stop the indicator.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork({
                        if (state == RefreshState.REFRESH) {
                            getData(RefreshState.REFRESH)
                        } else {
                            getData(RefreshState.LOADMORE)
                        }
                    })
                }
            }
        })
    }

    internal fun success(state: RefreshState, data: List<RespExecBankPaperBean.ListBean>) {

        // REFRESH clears the list and fills it again, or shows the empty view when the server
        // returns no rows. Load-more appends the new rows to both the list and the adapter, or
        // shows a no-more-data toast.
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)

        } else {
            refreshLayout.finishLoadMore(true)
            if (data.isNotEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                toast("没有更多数据了")
            }
        }
    }

    override fun onDestroy() {
        // This undoes the register call in initView, so the event handler does not run on a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**刷新数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleConnectionDetailsRefreshEvent(event: ModuleConnectionDetailsRefreshEvent) {
        // Runs on the main thread and always reloads the first page.
        getData(RefreshState.REFRESH)
    }
}
