/*
 * Lists the signed-in user's downloaded course materials, grouped per course, using the same
 * layout and row binding as the course download screen. getData queries the local download store
 * with an extra "1" argument plus the user id, builds one DownCourseBean per classId, and success
 * ends the refresh or load-more animation and picks the empty or content view. The list reloads on
 * every resume, on pull-to-refresh and on a DownLoadMaterialRefreshEvent. A tap passes the
 * course's rows to DownLoadMaterialActivity through a sticky event, and EventBus registration
 * spans initView to onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.DownLoadMaterialActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.DownCourseBean
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.event.DownLoadMaterialEvent
import com.jaltarel.ydwapp.event.DownLoadMaterialRefreshEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_download_course.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 下载课件
 */
class DownLoadMaterialFragment : BaseFragment(), AdapterView.OnItemClickListener {


    private var adapter: BaseRecyclerAdapter<DownCourseBean>? = null
    /**
     * Rebuilt entirely on every getData call; indexes match the adapter after each refresh.
     */
    private val list = ArrayList<DownCourseBean>()
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Sticky posting lets DownLoadMaterialActivity pick up the rows after it starts and
        // registers.
        EventBus.getDefault().postSticky(DownLoadMaterialEvent(list[position].infos))
        startActivity(Intent(activity, DownLoadMaterialActivity::class.java))
    }

    override fun getContentView(): Int = R.layout.fragment_download_course

    override fun initData() {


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

    /**
     * Each return to this screen rereads the database, picking up materials downloaded or deleted
     * elsewhere.
     */
    override fun onResume() {
        getData(RefreshState.REFRESH)
        super.onResume()
    }

    override fun initView() {
        // Must be matched by the unregister in onDestroy; the refresh subscriber is active only in
        // between.
        EventBus.getDefault().register(this)
        rv_downloadCourse.layoutManager = LinearLayoutManager(activity)
        adapter =
                object : BaseRecyclerAdapter<DownCourseBean>(list, R.layout.item_download_course, this@DownLoadMaterialFragment) {
                    override fun onBindViewHolder(holder: SmartViewHolder?, model: DownCourseBean?, position: Int) {
                        // infos is never empty because every group starts with one row, so index 0
                        // is valid and supplies image, title and total.
                        GlideImageLoader().displayImage(activity,
                                model?.infos!![0].classUrl,
                                holder?.findViewById(R.id.riv_itemdown) as RoundedImageView)
                        holder?.text(R.id.tv_downloadCourseName, model?.infos!![0].classTitle)
                        // Counts rows whose status is 46; for example four rows with two finished
                        // gives p = 2.
                        var p = 0
                        for (f in model.infos) {
                            // 46: download finished
                            if (f.downloadStatus == 46) {
                                p++
                            }
                        }
                        // allClassNum 8 and p = 2 produce "8课程/已下载2".
                        holder?.text(R.id.tv_downloadClassHour,
                                "${model?.infos!![0].allClassNum}" + "课程/" + "已下载$p")
                    }

                }
        rv_downloadCourse.adapter = adapter
        statusView.showContent()

    }

    /**
     * Refresh and load-more perform the same complete reload; they differ only in how success
     * finishes.
     */
    fun getData(status: RefreshState) {
        list.clear()
        // A missing user turns the null id into the string "null" for the query.
        val fileInfos =
                DbHolder.getInstance(activity).getClassList("1", App.getInstance().userInfo?.user?.id.toString())
        // classId keys the groups, e.g. rows X, Y, X become X with two rows and Y with one.
        val courses = HashMap<String, MutableList<FileInfo>>()
        fileInfos.forEach {
            var a = courses[it.classId]
            if (a == null) {
                a = ArrayList()
                a.add(it)
                courses[it.classId] = a
            } else {
                a.add(it)
            }
        }

        // Courses appear in HashMap order, which has no defined sequence and may differ between
        // loads.
        courses.entries.forEach {
            list.add(DownCourseBean(it.value))
        }
        success(status)
    }

    /**
     * Decides which animation to end and whether to push the rebuilt list to the adapter.
     */
    private fun success(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            adapter?.refresh(list)
        } else {
            // No extra rows are fetched here; the user just sees a toast saying there is no more
            // data.
            refreshLayout.finishLoadMore(true)
            ToastUtil.showShort(activity, "没有更多数据了")
        }
        // The empty view appears when the store holds no rows for this user.
        if (list.isEmpty()) statusView.showEmpty() else statusView.showContent()
    }

    override fun initImmersionBar() {
    }

    override fun onDestroy() {
        // Unregistering here stops events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so reloading and redrawing the list from here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun DownLoadMaterialRefreshEvent(event: DownLoadMaterialRefreshEvent) {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(view: View) {

    }
}
