/*
 * Lists the signed-in user's downloaded courses, built from local download records rather than the
 * network. getData reads every stored FileInfo for the user, groups the rows by classId into one
 * DownCourseBean per course, and success closes the refresh or load-more animation and switches
 * between the empty and content views. The data is reloaded on every resume, on pull-to-refresh
 * and on a DownLoadClassHourRefreshEvent. Tapping a course hands its file rows to
 * DownLoadClassHourActivity through a sticky event. EventBus registration happens in initView and
 * is undone in onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.DownLoadClassHourActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.DownCourseBean
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.event.DownLoadClassHourEvent
import com.jaltarel.ydwapp.event.DownLoadClassHourRefreshEvent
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
 * 下载课程
 */
class DownLoadCourseFragment : BaseLazyLoadFragment(), AdapterView.OnItemClickListener {


    private var adapter: BaseRecyclerAdapter<DownCourseBean>? = null
    /**
     * One entry per course; rebuilt from scratch on every getData call, so positions stay in step
     * with the adapter only after refresh.
     */
    private val list = ArrayList<DownCourseBean>()
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Posted sticky before the activity starts, so the activity still receives the tapped
        // course's rows when it subscribes later.
        EventBus.getDefault().postSticky(DownLoadClassHourEvent(list[position].infos))
        startActivity(Intent(activity, DownLoadClassHourActivity::class.java))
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
     * Reloading here makes the list reflect downloads changed or removed while another screen was
     * in front.
     */
    override fun onResume() {
        getData(RefreshState.REFRESH)
        super.onResume()
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; the subscriber below only fires between the
        // two.
        EventBus.getDefault().register(this)
        rv_downloadCourse.layoutManager = LinearLayoutManager(activity)
        adapter =
            object : BaseRecyclerAdapter<DownCourseBean>(list, R.layout.item_download_course, this@DownLoadCourseFragment) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: DownCourseBean?, position: Int) {
                    // Each bean is built from a non-empty group, so infos[0] always exists; the
                    // first row supplies the cover image, title and total count.
                    GlideImageLoader().displayImage(activity,
                            model?.infos!![0].classUrl,
                            holder?.findViewById(R.id.riv_itemdown) as RoundedImageView)
                    holder?.text(R.id.tv_downloadCourseName, model?.infos!![0].classTitle)
                    // Counts finished rows, e.g. three of five rows with status 46 gives p = 3.
                    var p = 0
                    for (f in model.infos) {
                        // 46: download finished
                        if (f.downloadStatus == 46) {
                            p++
                        }
                    }
                    // With allClassNum 10 and p = 3 this reads "10课程/已下载3".
                    holder?.text(R.id.tv_downloadClassHour,
                            "${model?.infos!![0].allClassNum}" + "课程/" + "已下载$p")
                }

            }
        rv_downloadCourse.adapter = adapter
        statusView.showContent()

    }

    /**
     * Both states do the same full reload from the database; only success treats them differently.
     */
    fun getData(status: RefreshState) {
        list.clear()
        // If no user is loaded, the null id becomes the text "null" and is used as the query key.
        val fileInfos =
            DbHolder.getInstance(activity).getClassList(App.getInstance().userInfo?.user?.id.toString())
        // Groups rows by classId, e.g. rows for classes A, A, B give A with two rows and B with
        // one.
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

        // HashMap iteration order is unspecified, so course order can change between reloads.
        courses.entries.forEach {
            list.add(DownCourseBean(it.value))
        }
        success(status)
    }

    /**
     * Load-more never adds rows; it only stops the animation and shows a toast saying there is no
     * more data.
     */
    private fun success(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            adapter?.refresh(list)
        } else {
            refreshLayout.finishLoadMore(true)
            ToastUtil.showShort(activity, "没有更多数据了")
        }
        // Chooses the empty view when the user has no downloaded records.
        if (list.isEmpty()) statusView.showEmpty() else statusView.showContent()
    }

    override fun initImmersionBar() {
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so getData can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadClassHourRefreshEvent(event: DownLoadClassHourRefreshEvent) {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(view: View) {

    }
}
