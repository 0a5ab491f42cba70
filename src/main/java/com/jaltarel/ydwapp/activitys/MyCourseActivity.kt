/*
 * Loads the user's classes ten per page from listClassByPage into a local list that feeds a
 * BaseRecyclerAdapter. Pull-to-refresh asks for page 1 and replaces the list, while load more asks
 * for currpage + 1 and appends to it. A MyCourseRefreshEvent on the bus also reloads page 1. The
 * activity registers with EventBus in initView and unregisters in onDestroy, so the subscriber
 * lives as long as the screen.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespMineCourseBean
import com.jaltarel.ydwapp.event.CourseAppraiseEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_course.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException

/**
 * 我的课程: the user's classes, page by page. A tap opens the class's details; the class id and
 * title travel as the sticky MyCourseIdEvent that CourseDetailsActivity and its tabs wait for.
 * The row's 评价 hands the row to CourseAppraiseActivity as the sticky CourseAppraiseEvent.
 */
class MyCourseActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Built in initView; nullable so the network callbacks reach it through ?. calls.
     */
    private var adapter: BaseRecyclerAdapter<RespMineCourseBean.RowsBean>? = null
    /**
     * The activity's own copy of the rows. The adapter keeps a separate copy, so each change here
     * is pushed with adapter.refresh(list).
     */
    private val list = mutableListOf<RespMineCourseBean.RowsBean>()
    /**
     * The last page that loaded successfully. It stays put when a request fails, so a retried load
     * more asks for the same next page.
     */
    private var currpage = 1

    override fun getContentView(): Int {
        return R.layout.activity_my_course
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // Registered before any MyCourseRefreshEvent can be handled; matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        setTitle("我的课程")
        isVisibleBack(true, R.drawable.icon_back_grey)
        rv_my_course.layoutManager = LinearLayoutManager(this)
        // The adapter is handed this activity as its OnItemClickListener, which onItemClick below
        // implements.
        adapter = object : BaseRecyclerAdapter<RespMineCourseBean.RowsBean>(list, R.layout.item_my_course, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMineCourseBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_course_name, model?.name)
                holder?.text(R.id.tv_teacher_name, model?.teacherName)
                GlideImageLoader().displayImageView(this@MyCourseActivity, model?.imgUrl, holder?.findViewById(R.id.iv_course_img) as ImageView)
                // Each bind sets a fresh listener that captures this row's model, so a recycled
                // view posts the class it now shows.
                holder?.findViewById(R.id.tv_appraise)?.setOnClickListener {
                    // Posted sticky before the next screen starts, so a subscriber that registers
                    // later still receives it.
                    EventBus.getDefault().postSticky(CourseAppraiseEvent(model))
                    startActivity(Intent(this@MyCourseActivity, CourseAppraiseActivity::class.java))
                }
            }
        }
        rv_my_course.adapter = adapter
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
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the activity's list, which matches the adapter's rows because every
        // successful load ends with adapter.refresh(list).
        val course = list[position]
        val event = MyCourseIdEvent()
        event.classId = course.id.toString()
        event.title = course.name
        event.imgUrl = course.imgUrl
        EventBus.getDefault().postSticky(event)
        startActivity(Intent(this, CourseDetailsActivity::class.java))
    }

    private fun getData(state: RefreshState) {
        // Refresh always asks for page 1. Load more asks for one past the last loaded page; for
        // example, after pages 1 and 2 it asks for page 3.
        val page = if (state == RefreshState.REFRESH) 1 else currpage + 1
        val body = HttpUtils.getBody(mutableMapOf<String, Any?>("page" to page, "rows" to 10))
        HttpUtils.getApiManager().listClassByPage(body).enqueue(object : Callback<RespMineCourseBean> {
            override fun onResponse(call: Call<RespMineCourseBean>?, response: Response<RespMineCourseBean>?) {
                val bean = response?.body()
                // The spinner is stopped before the reply is checked, so it ends even when the
                // reply is an error.
                if (state == RefreshState.REFRESH) refreshLayout?.finishRefresh(true) else refreshLayout?.finishLoadMore(true)
                // A missing body or a code other than 1 leaves list and currpage untouched.
                if (bean == null || bean.code != 1) {
                    ToastUtil.showShort(this@MyCourseActivity, "获取失败")
                    return
                }
                // currpage advances only here, after a good reply; a refresh then drops the old
                // rows and a load more keeps them.
                currpage = page
                if (state == RefreshState.REFRESH) list.clear()
                list.addAll(bean.rows)
                // The empty view is shown only when nothing is loaded at all. An empty later page
                // keeps the content because the earlier rows remain.
                if (list.isEmpty()) loadingLayout.showEmpty() else loadingLayout.showContent()
                adapter?.refresh(list)
            }

            override fun onFailure(call: Call<RespMineCourseBean>?, t: Throwable?) {
                if (state == RefreshState.REFRESH) refreshLayout?.finishRefresh(true) else refreshLayout?.finishLoadMore(true)
                // Only a failed connection shows the no-network view, and its retry reloads page
                // 1. Other failures just stop the spinner.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(View.OnClickListener { getData(RefreshState.REFRESH) })
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyCourseRefreshEvent(event: MyCourseRefreshEvent) {
        // Reloads from page 1, so any pages added by load more are dropped.
        getData(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
