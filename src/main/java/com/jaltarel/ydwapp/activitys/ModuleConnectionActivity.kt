/*
 * Lists the exercise banks of category 1 in pages and opens a bank's detail screen on tap,
 * recording an analytics event first. Pull-to-refresh, load-more and a
 * ModuleConnectionDetailsRefreshEvent all call getData, which sets currpage and sends an
 * asynchronous request. The callback passes a good page to success, which replaces or extends list
 * and the adapter together. A connection failure swaps in a no-network view whose retry repeats
 * the failed request. EventBus registration lasts from initView to onDestroy.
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
import com.jaltarel.ydwapp.bean.RespConnectionBean
import com.jaltarel.ydwapp.event.ModuleConnectionDetailsRefreshEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_module_connection.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @describe:模块练习
 *
 */
class ModuleConnectionActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<RespConnectionBean.ListBean>? = null
    /**
     * Mirror of the adapter's items; onItemClick reads it by position, so it must change in step
     * with every refresh or loadMore call.
     */
    private val list = mutableListOf<RespConnectionBean.ListBean>()
    /**
     * Page last requested; a refresh sets 1, each load-more adds 1, and a failed load-more takes
     * it back.
     */
    private var currpage = 1

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // Paired with the unregister in onDestroy so that events stop once the screen is gone.
        EventBus.getDefault().register(this)
        setTitle("模块练习")
        isVisibleBack(true, res = R.drawable.icon_back_grey)
        rv_moduleConnection.layoutManager = LinearLayoutManager(this)
        rv_moduleConnection.addItemDecoration(LinearDividerDecoration(20))
        adapter = object : BaseRecyclerAdapter<RespConnectionBean.ListBean>(list, R.layout.item_module_connection, this) {


            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespConnectionBean.ListBean?, position: Int) {
                // The iv_give marker is shown only for status 4 and hidden for all others,
                // including a null model, so recycled rows never keep a stale marker.
                if (model?.execBankStatus == 4) {
                    holder?.text(R.id.tv_moduleTitle, model.execBankName ?: "")
                    holder?.findViewById<View>(R.id.iv_give)!!.visibility = View.VISIBLE
                } else {
                    holder?.text(R.id.tv_moduleTitle, model?.execBankName ?: "")
                    holder?.findViewById<View>(R.id.iv_give)!!.visibility = View.GONE
                }
                // Shows done over total, e.g. 3 and 10 give "3/10"; a missing count counts as 0,
                // so two nulls give "0/0".
                holder?.text(R.id.tv_number, (model?.userExamPaperNum ?: 0).toString() + "/" + (model?.examPaperNum
                        ?: 0))
            }
        }
        rv_moduleConnection.adapter = adapter
        loadingLayout.showContent()

    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })
    }

    override fun initData() {
        // Unlike the mistakes screen, this load needs no intent extra and always starts at page 1.
        getData(RefreshState.REFRESH)
    }

    /**
     * The category is fixed at "1" and the page size at 10, so each request asks for page currpage
     * of that category.
     */
    fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val map = mutableMapOf<String, String>()
        map["currPage"] = currpage.toString()
        map["execBankCatg"] = "1"
        map["pageSize"] = "10".toString()
        HttpUtils.getApiManager().listExerciseByType(map)
                .enqueue(object : Callback<RespConnectionBean> {
                    override fun onResponse(call: Call<RespConnectionBean>?, response: Response<RespConnectionBean>?) {
                        // Skips view updates for a reply that arrives after the activity has
                        // started finishing.
                        if (isFinishing) return
                        val data = response?.body()
                        if (data?.code == 1) {
                            // Code 1 is the only success; any other code or a missing body shows a
                            // toast and ends the spinner.
                            success(state, data?.list!!)
                        } else {
                            ToastUtil.showShort(this@ModuleConnectionActivity, "获取失败")
                            if (state == RefreshState.REFRESH) {
                                refreshLayout?.finishRefresh(isSuccess = true)
                            } else {
                                currpage--
                                refreshLayout?.finishLoadMore(isSuccess = true)
                            }
                        }
                    }

                    // The spinner is ended for every error; only a ConnectException replaces the
                    // content with the no-network view.
                    override fun onFailure(call: Call<RespConnectionBean>?, t: Throwable?) {
                        if (isFinishing) return
                        if (state == RefreshState.REFRESH) {
                            refreshLayout?.finishRefresh(isSuccess = true)
                        } else {
                            currpage--
                            refreshLayout?.finishLoadMore(isSuccess = true)
                        }
                        if (t is ConnectException) {
                            // The retry repeats the failed mode: after a failed load-more currpage
                            // was already stepped back, say from 3 to 2, so the retry raises it to
                            // 3 again and fetches the same page.
                            loadingLayout?.showNoNetwork(View.OnClickListener {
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

    /**
     * A refresh clears and refills the list, or shows the empty view if page 1 is empty; a
     * load-more appends, or only shows a toast when the page is empty.
     */
    fun success(state: RefreshState, data: List<RespConnectionBean.ListBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(isSuccess = true)
            list?.clear()
            if (data.isNotEmpty()) {
                list?.addAll(data)
                loadingLayout?.showContent()
            } else {
                loadingLayout?.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            refreshLayout.finishLoadMore(isSuccess = true)
            // Restores the content view after a successful load-more, as a failed load-more may
            // have shown the no-network view.
            loadingLayout?.showContent()
            if (data.isNotEmpty()) {
                list?.addAll(data)
                adapter?.loadMore(data)
            } else {
                ToastUtil.showShort(this, "没有更多数据了")
            }
        }

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Sends the bank's name and id as a Umeng analytics event before opening the details
        // screen.
        val map = HashMap<String, String>()
        val mModuleConnectionActivity = this
        val id = list[position].execBankName
        map.put("execBankName", id)
        map.put("execBankId", list.get(position).id.toString())
        MobclickAgent.onEvent(mModuleConnectionActivity, "ExerciseQBank", map)

        // The detail screen gets the bank name as its title and the bank id as execBankId.
        startActivity(Intent(this, ModuleConnectionDetailsActivity::class.java)
                .putExtra("title", list.get(position).execBankName)
                .putExtra("execBankId", list[position].id))
    }

    override fun onClick(p0: View?) {

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getContentView(): Int {
        return R.layout.activity_module_connection
    }


    /**
     * Delivered on the main thread; any such event reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleConnectionDetailsRefreshEvent(connectionDetailsRefreshEvent: ModuleConnectionDetailsRefreshEvent) {
        getData(RefreshState.REFRESH)
    }

}
