/*
 * Shows a class's exercise banks in a pull-to-refresh list and opens a job list screen for a
 * tapped bank. A sticky EventBus event supplies the class id and triggers a refresh request. The
 * Retrofit callback closes the host's wait dialog and the refresh indicator, then either replaces
 * the list through success or shows a toast or a no-network view. Load-more is disabled and its
 * callback is empty, so the list is filled only by refreshes. The host activity must be a
 * CourseDetailsActivity, because getData and its callbacks cast to it.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDetailsActivity
import com.jaltarel.ydwapp.activitys.JobListActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespConnectionBean
import com.jaltarel.ydwapp.bean.RespConnectionBean.ListBean
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_lesson.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException

class LiveLessonFourFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Empty until the course-id event sets it, and sent as the "clazzId" request parameter.
     */
    private var clazzId = ""
    /**
     * The adapter is built on this list, and item clicks index into it by position, so it must
     * match what the adapter shows.
     */
    private var list = mutableListOf<ListBean>()
    private var adapter: BaseRecyclerAdapter<ListBean>? = null

    override fun getContentView(): Int {
        return R.layout.fragment_live_lesson
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        // EventBus delivers sticky events that were already posted when this registers. A pending
        // class id can therefore start the first load right after setup.
        EventBus.getDefault().register(this)
        rv_liveLesson.layoutManager = LinearLayoutManager(activity)
        refreshLayout.setEnableLoadMore(false)
        // The fragment is passed in as the click listener, since it implements
        // OnItemClickListener. A null bank name is shown as an empty title.
        adapter = object : BaseRecyclerAdapter<ListBean>(list, R.layout.item_module_jobs, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ListBean?, position: Int) {
                holder?.text(R.id.tv_moduleTitle, model?.execBankName ?: "")
            }
        }
        rv_liveLesson.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initData() {
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

        })
    }

    override fun onClick(view: View) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A second tap that comes too quickly is dropped, so one gesture cannot open the screen
        // twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // The bank's name goes in as the screen title and its id as "execBankId".
        startActivity(Intent(activity, JobListActivity::class.java).
        putExtra("title",list[position].execBankName).putExtra("execBankId",list[position].id))

    }

    /**
     * Shows the host's wait dialog and requests the bank list for the current clazzId. The state
     * decides which indicator is closed, and whether success replaces the list.
     */
    fun getData(state: RefreshState) {
        (activity as CourseDetailsActivity).showCustomWaitDialog()
        val params = mutableMapOf(
                "clazzId" to clazzId
        )
        HttpUtils.getApiManager().getExerciseBankList(params).enqueue(object : Callback<RespConnectionBean> {
            override fun onFailure(call: Call<RespConnectionBean>?, t: Throwable?) {
                // The response can arrive after the fragment has detached or while the activity is
                // closing. Touching views or casting the activity at that point would fail, so
                // both cases return early.
                if (this@LiveLessonFourFragment.activity == null) {
                    return
                }
                if (this@LiveLessonFourFragment.activity!!.isFinishing) {
                    return
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                if (state == RefreshState.REFRESH) {
                    refreshLayout?.finishRefresh(true)
                } else {
                    refreshLayout?.finishLoadMore(true)
                }
                // Only a connection failure switches to the no-network view; any other failure
                // just closes the dialog and the indicator.
                if (t is ConnectException) {
                    // Retry with the same kind of request when the user taps the no-network view
                    loadingLayout.showNoNetwork(View.OnClickListener {
                        if (state == RefreshState.REFRESH) {
                            getData(RefreshState.REFRESH)
                        } else {
                            getData(RefreshState.LOADMORE)
                        }
                    })
                }
            }

            override fun onResponse(call: Call<RespConnectionBean>?, response: Response<RespConnectionBean>?) {
                if (this@LiveLessonFourFragment.activity == null) {
                    return
                }
                if (this@LiveLessonFourFragment.activity!!.isFinishing) {
                    return
                }
                val result = response?.body()
                // A code of 1 means success. Any other code, or a missing body, closes the
                // indicator and shows the server's message if there is one.
                if (null != result && result.code == 1) {
                    success(state, result.list)
                } else {
                    if (state == RefreshState.REFRESH) {
                        refreshLayout?.finishRefresh(true)
                    } else {
                        refreshLayout?.finishLoadMore(true)
                    }
                    if (null != result && null != result.msg) {
                        ToastUtil.showShort(this@LiveLessonFourFragment.activity, result.msg)
                    }
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }
        })
    }


    /**
     * The list changes only on a refresh, where it is cleared and refilled. If the server sends no
     * items, the empty view is shown; any other state leaves the list as it was.
     */
    fun success(state: RefreshState, data: List<ListBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
        }

    }

    override fun onDestroy() {
        // Unregistering before destruction stops EventBus from keeping a reference to this
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Because the subscription is sticky, an event posted before registration still arrives here.
     * Each event replaces clazzId and reloads the list from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        clazzId = event.classId
        getData(RefreshState.REFRESH)
    }
}
