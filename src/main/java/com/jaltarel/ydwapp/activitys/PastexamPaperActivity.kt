/*
 * Shows a paged list of past exam papers that can be pulled to refresh or scrolled to load more.
 * getData asks the server for one page at a time of ten rows, using currpage as the page cursor.
 * success writes each page into items and the adapter. A tap on a row sends an analytics event and
 * then opens one of two screens, chosen by the paper's examPaperStatus. An EventBus subscription,
 * registered in initView and removed in onDestroy, lets other screens make the list reload page 1.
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
import com.jaltarel.ydwapp.bean.RespPastexamBean
import com.jaltarel.ydwapp.event.PastexamPaperRefreshEvent
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_pastexam_paper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity itself is the item click listener, and it is handed to the adapter as that
 * adapter's third constructor argument.
 */
class PastexamPaperActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespPastexamBean.ListBean>? = null
    /**
     * Holds the rows loaded so far in server order, so a click position indexes straight into it.
     */
    private var items = mutableListOf<RespPastexamBean.ListBean>()
    /**
     * Number of the last page asked for, starting at 1; it is moved back by one when a load-more
     * fails.
     */
    private var currpage = 1
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)
                ?.statusBarColor(R.color.color_ff4e00)
                ?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("历年真题")
        isVisibleBack(true,R.drawable.icon_back_grey)
        rv_pastexamPaper.layoutManager=LinearLayoutManager(this)
        rv_pastexamPaper.addItemDecoration(LinearDividerDecoration(20))
        // Binds each row: the title falls back to an empty string when examName is null, and the
        // status label and its colour depend on examPaperStatus.
        adapter=object : BaseRecyclerAdapter<RespPastexamBean.ListBean>(items, R.layout.item_pastexam_papter,this@PastexamPaperActivity){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespPastexamBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_title,if (model?.examName !=null)model?.examName else "")
                // Statuses 1 and 2 both show the practised label in orange; any other value, null
                // included, shows the grey not-practised label.
                if (model?.examPaperStatus==1||model?.examPaperStatus==2){
                    holder?.text(R.id.tv_status,"已练习")
                    holder?.textColorId(R.id.tv_status,R.color.color_FF7E00)
                }else{
                    holder?.text(R.id.tv_status,"未练习")
                    holder?.textColorId(R.id.tv_status,R.color.color_999999)

                }
            }
        }
        rv_pastexamPaper.adapter=adapter
        // Shows the content view right away; the first request is started separately, from
        // initData.
        loadingLayout.showContent()





    }

    override fun initListener() {
        // Pull-down reloads from page 1, and pull-up asks for the next page; both go through
        // getData.
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })
    }

    override fun initData() {
        getData(RefreshState.REFRESH)

    }

    override fun getContentView(): Int {
        return R.layout.activity_pastexam_paper
    }

    override fun onClick(p0: View?) {

    }

    /**
     * p2 is the clicked row's position in items, so it must match the list the adapter shows.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        val hashMap = HashMap<String, String>()

        hashMap["examName"] = items[p2].examName
        hashMap["examPaperId"] = items[p2].id.toString()
        // Records a "QuestionPaper" analytics event with the paper's name and id before
        // navigating.
        MobclickAgent.onEvent(this, "QuestionPaper", hashMap)
        // Status 1 opens ModuleDetailsActivity with optStatus "4", status 2 opens
        // ProfessionalEthicsActivity without any optStatus, and every other status opens
        // ModuleDetailsActivity with optStatus "1".
        if (items[p2].examPaperStatus == 1) {
            startActivity(Intent(this, ModuleDetailsActivity::class.java)
                    .putExtra("examPaperId", items[p2].id)
                    .putExtra("optStatus", "4")
                    .putExtra("fromActivity", "PastexamPaperActivity")
            )
        }
        else if (items[p2].examPaperStatus == 2) {
            startActivity(
                    Intent(this, ProfessionalEthicsActivity::class.java)

                            .putExtra("examPaperId", items[p2].id)
                            .putExtra("fromActivity", "PastexamPaperActivity")
            )

        }
        else {
            startActivity(Intent(this, ModuleDetailsActivity::class.java)
                    .putExtra("examPaperId", items[p2].id)
                    .putExtra("optStatus", "1")
                    .putExtra("fromActivity", "PastexamPaperActivity")

            )
        }

    }


    /**
     * Moves the page cursor before sending the request: a refresh resets it to 1, and a load-more
     * adds one. For example, after page 3 has loaded, a load-more asks for page 4, and a failure
     * puts the cursor back to 3 so the next try asks for page 4 again.
     */
    private fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val requestParams = mutableMapOf(
                Pair("currPage", currpage.toString()),
                Pair("pageSize", "10")

        )
        val apiManager = HttpUtils.getApiManager()
        apiManager.listExecBankOldPaper(requestParams).enqueue(object : Callback<RespPastexamBean> {
            override fun onResponse(call: Call<RespPastexamBean>?, response: Response<RespPastexamBean>?) {
                // The callback can arrive after the activity has started finishing; returning here
                // keeps it from touching views that are going away.
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                // Only code 1 counts as success; any other code, or a missing body, ends the
                // spinner and shows a failure toast.
                if (body?.code == 1) {
                    success(state, body.list)
                } else {
                    toast("获取失败")
                    if (state == RefreshState.REFRESH) {
                        // The layout is looked up and null-checked before use, so a missing view
                        // does not throw here.
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    } else {
                        currpage--
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                        }
                    }
                }

            }

            override fun onFailure(call: Call<RespPastexamBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (state == RefreshState.REFRESH) {
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                } else {
                    currpage--
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null){
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    }
                }
                // Only a connection error switches to the no-network view. Its retry action
                // repeats the same kind of request, and since the cursor has already been moved
                // back, a retried load-more asks for the same page again.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork {
                        if (state == RefreshState.REFRESH) {
                            this@PastexamPaperActivity.getData(RefreshState.REFRESH)
                        }
                        else {
                            this@PastexamPaperActivity.getData(RefreshState.LOADMORE)
                        }
                    }
                }
            }

        })
    }

    /**
     * A refresh replaces the whole list with page 1 and gives the adapter the full list. A
     * load-more appends only the new rows, and when the page is empty it shows a no-more-data
     * toast instead.
     */
    private fun success(state: RefreshState, data: List<RespPastexamBean.ListBean>) {
        loadingLayout.showContent()
        if (state == RefreshState.REFRESH) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            items.clear()
            if (!data.isNullOrEmpty()) {
                items.addAll(data)
            }
            adapter?.refresh(items)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            if (!data.isNullOrEmpty()) {
                items.addAll(data)
                adapter?.loadMore(data)
            }
            else {
                toast("没有更多数据了")
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so it can start a reload that later updates the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onPastexamPaperRefreshEvent(requestEvent: PastexamPaperRefreshEvent){
        getData(RefreshState.REFRESH)
    }

}
