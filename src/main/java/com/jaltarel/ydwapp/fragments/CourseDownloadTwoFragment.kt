/*
 * A fragment that lists a class's lessons from a paged API (type "1", 20 rows a page) and lets the
 * user tick rows to download. Class id, title and image URL come from a sticky MyCourseIdEvent,
 * and no request is made while classId is empty. getData shows the host's wait dialog and moves
 * currpage, then hands rows to success or undoes the page step on failure. A
 * CourseDownloadCheckEvent with index 1 ticks every row, clears every tick, or queues ticked rows:
 * each one not yet recorded in DbHolder gets a FileInfo saved and an Aria download started. The
 * host activity is cast to CourseDownloadActivity throughout.
 */
package com.jaltarel.ydwapp.fragments

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDownloadActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.event.CourseDownloadCheckEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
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
import java.io.File
import java.net.ConnectException

class CourseDownloadTwoFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Built in initView over the same list instance, so the row indexes passed to onItemClick
     * match positions in list.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    /**
     * The 1-based page last requested. A failed load-more steps it back, so a retry asks for the
     * same page again.
     */
    private var currpage = 1//当前页
    private var list: MutableList<RespCourseTaskBean.RowsBean> = ArrayList()
    private var classId = ""
    private var classTitle = ""
    private var classUrl = ""
    /**
     * String sum of the host's courseTwoNum and courseOneNum, worked out when downloads are queued
     * and stored in each saved FileInfo.
     */
    private var allNum = ""

    override fun onClick(v: View) {}

    override fun getContentView(): Int {
        return R.layout.fragment_live_lesson
    }

    override fun initView() {
        // Registering here lets an already-posted sticky MyCourseIdEvent fill classId, classTitle
        // and classUrl. onDestroy undoes the registration.
        EventBus.getDefault().register(this)
        rv_liveLesson.layoutManager = LinearLayoutManager(activity)
        adapter = object :
            BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_course_down_three, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_name, model?.title ?: "")
                holder?.text(R.id.tv_time, model?.createTime)
                // The check icon mirrors the row's isCheckDownload flag, which onItemClick and the
                // select-all and clear-all events change.
                if (model?.isCheckDownload!!) {
                    //选中
                    holder?.image(R.id.iv_check, R.drawable.icon_caurse_down_check)
                } else {
                    holder?.image(R.id.iv_check, R.drawable.icon_caurse_down_uncheck)
                }
            }
        }
        rv_liveLesson.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initData() {
        // Without a classId there is nothing to ask for, so the list stays as it is.
        if (classId.isNotEmpty()) {
            //获取课程数据
            getData(RefreshState.REFRESH)
        }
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

    override fun initImmersionBar() {
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        // Flips one row's flag and redraws the whole list. The adapter reads the same list, so
        // index i is the clicked row.
        list[i].isCheckDownload = !list[i].isCheckDownload
        adapter?.notifyDataSetChanged()
    }

    /**
     * Refresh always asks for page 1, and load-more asks for the next page. For example, after
     * pages 1 and 2, load-more requests page 3, and a failure sets currpage back to 2.
     */
    fun getData(state: RefreshState) {
        (activity as CourseDownloadActivity).showCustomWaitDialog()
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage += 1
        }
        val map = mutableMapOf<String, String>()
        //请求参数
        map["page"] = currpage.toString()
        map["classId"] = classId
        map["type"] = "1"
        map["rows"] = "20"
        HttpUtils.getApiManager().listCorsLesperiodByClassId(map).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                // The reply can arrive after the fragment has left its activity. Returning here
                // avoids touching views or casting a missing activity.
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                val bean = response?.body()
                if (bean != null && bean.code == 1) {
                    // The server's total becomes the host's courseOneNum, which is later added
                    // into allNum.
                    corsLesperiodCount = bean.total
                    (activity as CourseDownloadActivity).courseOneNum = corsLesperiodCount
                    val data = bean.rows
                    success(state, data)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true)
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore(true)
                        }
                        currpage -= 1
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }
                (activity as CourseDownloadActivity).dismissCustomWaitDialog()
            }

            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                (activity as CourseDownloadActivity).dismissCustomWaitDialog()
                if (state == RefreshState.REFRESH) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true)
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(true)
                    }
                    currpage -= 1
                }
                // Only connection failures switch to the no-network view. Its retry repeats the
                // same refresh or load-more. Any other failure just stops the spinner.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(View.OnClickListener {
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
     * A refresh replaces the list contents and shows the empty view when no rows came back.
     * Load-more appends the new rows to list and passes only those rows to adapter.loadMore.
     */
    fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true)
            }
            list.clear()
            if (data.isNotEmpty()) {
                //成功获取到数据
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            // The adapter is given list itself, so later changes to list show on the next redraw.
            adapter?.refresh(list)
        } else {
            loadingLayout.showContent()
            if (data.isNotEmpty()) {
                refreshLayout.finishLoadMore(true)
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                // An empty page ends paging, so the footer stops offering more.
                refreshLayout.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Sticky delivery means the event reaches this fragment even if it was posted before
     * registration in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        classId = event.classId
        classTitle = event.title
        classUrl = event.imgUrl
    }

    /**
     * Total row count from the last successful response.
     */
    private var corsLesperiodCount: Int = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDownloadCheckEvent(event: CourseDownloadCheckEvent){
        // Only events with index 1 are handled here. Type 1 ticks all rows, 0 clears all ticks,
        // and 2 queues the ticked rows for download.
        if (event.index == 1) {
            when (event.type) {
                1 -> {
                    //全部选中
                    for (bean in list) {
                        bean.isCheckDownload = true
                    }
                    adapter?.notifyDataSetChanged()
                }
                0 -> {
                    //全部不选中
                    for (bean in list) {
                        bean.isCheckDownload = false
                    }
                    adapter?.notifyDataSetChanged()
                }
                2 -> {
                    //添加选中的下载
                    var count = 0
                    var isHasDown = false
                    val courseTwoNum = (activity as CourseDownloadActivity).courseTwoNum
                    allNum = (courseTwoNum + (activity as CourseDownloadActivity).courseOneNum).toString()
                    list.forEachIndexed { index, rowsBean ->
                        if (rowsBean.isCheckDownload) {
                            //选中项，添加到下载
                            count++
                            //添加时间作为id 用来向数据库添加不同的数据
                            val id = System.currentTimeMillis().toString() + (index + 1)

                            // A row counts as present when DbHolder already has a record for this
                            // user id string and video URL. Such rows are not queued again and set
                            // isHasDown.
                            if (!DbHolder.getInstance(activity)
                                    .has(App.getInstance().userInfo?.user?.id.toString(), rowsBean.videoUrl)
                            ) {
                                //数据库中不存在
                                App.getInstance().singleThreadExecutor?.execute(object : Runnable {
                                    override fun run() {
                                        // The saved path is the user's directory plus the id and
                                        // the URL's extension from its last "." onward. For
                                        // example, "…/lesson.mp4" becomes "<id>.mp4".
                                        DbHolder.getInstance(activity).saveFile(
                                            FileInfo(
                                                App.getInstance().userInfo?.user?.id.toString(),
                                                rowsBean.videoUrl,
                                                File(
                                                    ToolUtils.getDir(
                                                        activity,
                                                        App.getInstance().userInfo?.user?.id.toString()
                                                    ),
                                                    id + rowsBean.videoUrl.substring(
                                                        rowsBean.videoUrl.lastIndexOf("."),
                                                        rowsBean.videoUrl.length
                                                    )
                                                ).absolutePath,
                                                0,
                                                0,
                                                rowsBean.title,
                                                "",
                                                2,
                                                44,
                                                classId,
                                                classUrl,
                                                classTitle,
                                                "",
                                                allNum,
                                                "0"
                                            )
                                        )
                                    }
                                })
                                // The download is written to the same path saved in FileInfo, so
                                // the database record and the file on disk point to the same
                                // place.
                                Aria.download(this@CourseDownloadTwoFragment)
                                    .load(rowsBean.videoUrl) //读取下载地址
                                    .setFilePath(
                                        File(
                                            ToolUtils.getDir(
                                                activity,
                                                App.getInstance().userInfo?.user?.id.toString()
                                            ),
                                            id + rowsBean.videoUrl.substring(
                                                rowsBean.videoUrl.lastIndexOf("."),
                                                rowsBean.videoUrl.length
                                            )
                                        ).absolutePath
                                    ) //设置文件保存的完整路径
                                    .start()
                            } else {
                                isHasDown = true
                            }
                        }
                    }
                    // count includes rows that were already present. So "已有下载项" shows whenever any
                    // ticked row was skipped, even if others were queued, and "请先选择下载项" shows only
                    // when nothing was ticked.
                    if (count > 0) {
                        if (isHasDown) {
                            ToastUtil.showShort(activity, "已有下载项")
                        } else {
                            ToastUtil.showShort(activity, "添加下载成功")
                        }
                    } else {
                        ToastUtil.showShort(activity, "请先选择下载项")
                    }
                }
            }
        }
    }

}
