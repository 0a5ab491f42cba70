/*
 * Shows a paged list fetched from listUserErrorExecBank, ten rows per request, with
 * pull-to-refresh, load-more and a switch whose state is kept in preferences. getData requests a
 * page and advances the page counter, then its Retrofit callback either rolls the counter back or
 * hands the rows to success. success fills the shared list and the adapter built in initView. A
 * MistakesRefreshEvent from EventBus reloads from page one. Tapping a row opens
 * MistakesItemActivity for that row's execBankId. The EventBus registration made in initView is
 * removed in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.Switch

import vellador.zhixing.com.vellador.utils.SPUtils

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespMistakesBean
import com.jaltarel.ydwapp.event.MistakesRefreshEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MistakesActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespMistakesBean.ListBean>? = null
    /**
     * Backing rows for the adapter and for onItemClick. It is cleared on refresh and appended to
     * on load-more, so a position always indexes the rows on screen.
     */
    private val list = mutableListOf<RespMistakesBean.ListBean>()
    /**
     * The page that was last requested. It is reset to 1 on refresh, raised by one on load-more,
     * and lowered again when a load-more fails.
     */
    private var currpage = 1
    override fun initImmersionBar() {
        super.initImmersionBar()
        getMImmersionBar()?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // The switch starts from the stored "MistakesDelete" flag and defaults to off when nothing
        // is stored. initListener writes each change back under the same file and key.
        findViewById<Switch>(R.id.sw_mistakes).isChecked = SPUtils.getBooleanPreference(this, "jswApp", "MistakesDelete", false)
        EventBus.getDefault().register(this)
        setTitle("我的错题")
        isVisibleBack(true, R.drawable.icon_back_grey)
        findViewById<RecyclerView>(R.id.rv_mistakes).layoutManager = LinearLayoutManager(this)
        // Rows show the bank name, with an empty string when it is null, and the number field.
        adapter = object : BaseRecyclerAdapter<RespMistakesBean.ListBean>(list, R.layout.item_mistakes, this@MistakesActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMistakesBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_moduleTitle, model?.execBankName ?: "")
                holder?.text(R.id.tv_number, model?.number)
            }
        }
        findViewById<RecyclerView>(R.id.rv_mistakes).adapter = adapter
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()

    }

    override fun getContentView(): Int {
        return R.layout.activity_mistakes
    }

    override fun initListener() {
        findViewById<Switch>(R.id.sw_mistakes).setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.setBooleanPreferences(this, "jswApp", "MistakesDelete", isChecked)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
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

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is read from list directly, so it relies on list matching the adapter's
        // rows.
        startActivity(Intent(this, MistakesItemActivity::class.java)
                .putExtra("execBankId", list[position].execBankId))
    }

    /**
     * 获取数据
     */
    private fun getData(state: RefreshState) {
        // Example: after a refresh, currpage is 1. A load-more then asks for page 2. If that
        // fails, currpage goes back to 1, so a retry asks for page 2 again.
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val map = mutableMapOf<String, String>()
        map["currPage"] = currpage.toString()
        map["pageSize"] = 10.toString()

        HttpUtils.getApiManager().listUserErrorExecBank(map)
                .enqueue(object : Callback<RespMistakesBean> {
                    override fun onFailure(call: Call<RespMistakesBean>?, t: Throwable?) {
                        // The reply can arrive after the screen has closed. Returning early avoids
                        // touching views that are being torn down.
                        if (isFinishing) {
                            return
                        }
                        if (state == RefreshState.REFRESH) {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                            }
                        } else {
                            // Undoes the increment from getData so the failed page is requested
                            // again next time.
                            currpage--
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                            }
                        }
                        // A toast is shown for connection failures only. Other errors just stop
                        // the spinner.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@MistakesActivity, "网络已断开连接")
                        }
                    }

                    override fun onResponse(call: Call<RespMistakesBean>?, response: Response<RespMistakesBean>?) {
                        if (isFinishing) {
                            return
                        }
                        val bean = response?.body()
                        // A missing body or any code other than 1 is handled like a network
                        // failure, and a generic failure toast is shown.
                        if (bean == null || bean.code != 1) {
                            if (state == RefreshState.REFRESH) {
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                                }
                            } else {
                                currpage--
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                                }
                            }
                            ToastUtil.showShort(this@MistakesActivity, "获取失败")
                        } else {
                            success(state, bean.list)
                        }
                    }
                })
    }

    private fun success(state: RefreshState, data: MutableList<RespMistakesBean.ListBean>) {
        if (state == RefreshState.REFRESH) {
            // The refresh spinner is stopped before the rows are replaced, whether or not rows
            // came back.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            } else {
                // An empty first page switches to the empty-state view instead of showing a blank
                // list.
                findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            // Passes the list itself to the adapter, so the adapter and onItemClick read the same
            // rows.
            adapter?.refresh(list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            if (data.isNotEmpty()) {
                list.addAll(data)
                // Only the new rows go to the adapter. list already holds them too, which keeps
                // positions in step.
                adapter?.loadMore(data)
            } else {
                // An empty page ends paging with a toast. currpage is not lowered, so the next
                // load-more asks for the following page.
                ToastUtil.showShort(this@MistakesActivity, "没有更多数据了")
            }

        }
    }

    override fun onDestroy() {
        // Matches the registration in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread because getData's callbacks and success update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMistakesRefreshEvent(event: MistakesRefreshEvent) {
        getData(RefreshState.REFRESH)
    }
}
