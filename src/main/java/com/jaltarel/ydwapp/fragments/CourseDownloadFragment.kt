/*
 * Shows one class's course materials as a list of rows and queues the checked items for download.
 * A sticky event supplies the class id, title and image url, and getData fetches the rows that
 * success places into the list shared with the adapter. A check event either sets every check flag
 * or walks the list. For each checked item not already pending or stored, it writes a record on
 * the app's single-thread executor and starts an Aria download into a per-user directory.
 * pendingUrls covers the time between starting a save and the record being visible to
 * DbHolder.has.
 */
package com.jaltarel.ydwapp.fragments

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDownloadActivity
import com.jaltarel.ydwapp.adapter.DownLevelOneAdapter
import com.jaltarel.ydwapp.bean.CourseDownInfo
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.event.CourseDownloadCheckEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.io.File

import kotlinx.android.synthetic.main.fragment_live_lesson.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDownloadFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Stays null until initView runs, so the later notify calls are guarded.
     */
    private var adapter: DownLevelOneAdapter? = null
    /**
     * The adapter is built on this same instance, so it must be changed in place with clear and
     * addAll and never reassigned, or the view would stop seeing updates.
     */
    private val list: MutableList<CourseDownInfo.RowsBean> = java.util.ArrayList()
    // Urls queued for saving since the screen last resumed, whose rows may not be stored yet.
    private val pendingUrls: MutableSet<String> = java.util.Collections.synchronizedSet(java.util.HashSet<String>())
    /**
     * Empty until onMyCourseIdEvent sets it; initData sends no request while it is empty.
     */
    private var classId: String = ""
    private var classTitle: String = ""
    /**
     * classId, classUrl and classTitle are copied into every saved download record.
     */
    private var classUrl: String = ""
    /**
     * Holds the total from the last successful response and goes into each saved record; it stays
     * empty if no request has succeeded yet.
     */
    var corsLesperiodCount = ""
    override fun getContentView(): Int {
        return R.layout.fragment_live_lesson
    }

    override fun initView() {
        // Registering delivers any sticky MyCourseIdEvent already posted, which is how the class
        // fields get filled.
        EventBus.getDefault().register(this)
        // Both pull gestures are off, so in the code shown, getData runs only from initData and
        // from the no-network retry.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        rv_liveLesson.layoutManager = LinearLayoutManager(activity)
        adapter = DownLevelOneAdapter(list, activity)
        rv_liveLesson.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initImmersionBar() {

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
        if (classId.isNotEmpty()) {
            getData(RefreshState.REFRESH)
        }
    }

    fun getData(state: RefreshState) {
        (activity as CourseDownloadActivity).showCustomWaitDialog()
        val map = mutableMapOf("classId" to classId)
        HttpUtils.getApiManager().listCoursewareCategoryByClassId(map).enqueue(object :
                Callback<CourseDownInfo> {
            override fun onResponse(call: Call<CourseDownInfo>?, response: Response<CourseDownInfo>?) {
                // The callback can arrive after the fragment has detached, so the activity is
                // checked before any view is touched.
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                val data = response?.body()
                // Only code 1 counts as success; a null body or any other code shows the empty
                // state on refresh.
                if (data != null && data?.code == 1) {
                    corsLesperiodCount = data.total
                    success(state, data.rows)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true)
                        }
                        loadingLayout.showEmpty()
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore(true)
                        }
                    }
                }
                (activity as CourseDownloadActivity).dismissCustomWaitDialog()
            }

            // Network failures close the refresh or load-more indicator, and only a
            // ConnectException changes the layout.
            override fun onFailure(call: Call<CourseDownInfo>?, t: Throwable?) {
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
                }
                // Other failures, such as a timeout, leave the current content in place with no
                // retry prompt.
                if (t is java.net.ConnectException) {
                    //网络异常，点击刷新
                    loadingLayout.showNoNetwork(View.OnClickListener {
                        // The retry repeats the same mode that failed.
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
     * On REFRESH the rows replace the list; on LOADMORE they are appended. For example, 3 rows
     * plus a load-more of 2 gives 5, and a load-more of 0 marks the end and shows a toast.
     */
    fun success(state: RefreshState, data: List<CourseDownInfo.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true)
            }
            // The list is cleared even when the new data is empty, so old rows never remain beside
            // the empty view.
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
        } else {
            if (data.isNotEmpty()) {
                refreshLayout.finishLoadMore(true)
                list.addAll(data)
                if (adapter != null) {
                    adapter?.notifyDataSetChanged()
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    override fun onClick(view: View) {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume.
        pendingUrls.clear()
    }

    override fun onDestroy() {
        // Matches the register call in initView, so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Because it is sticky, this receives the last posted event even if it was posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        this.classId = event.classId
        this.classTitle = event.title
        this.classUrl = event.imgUrl
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDownloadCheckEvent(event: CourseDownloadCheckEvent) {
        // Events carrying any index other than 0 are ignored here.
        if (event.index != 0) {
            return
        }
        // Type 0 clears every check, 1 sets every check and 2 downloads the checked items; other
        // types do nothing.
        when (event.type) {
            0 -> setAllCheck(false)
            1 -> setAllCheck(true)
            2 -> {
                //添加下载
                var num = 0
                var repeat = false
                for (messageOne in list) {
                    // Nested items are read through category and then courseware; a null or empty
                    // list at any level is skipped.
                    if (messageOne.coursewareCategroyVoList != null && messageOne.coursewareCategroyVoList.isNotEmpty()) {
                        for (messageTwo in messageOne.coursewareCategroyVoList) {
                            if (messageTwo.coursewareList != null && messageTwo.coursewareList.isNotEmpty()) {
                                for (messageThree: CourseDownInfo.RowsBean.CoursewareCategroyVoListBean.CoursewareListBean in messageTwo.coursewareList) {
                                    if (messageThree.isCheck) {
                                        num++
                                        if (pendingUrls.contains(messageThree.url) || DbHolder.getInstance(activity).has(App.getInstance().userInfo?.user?.id.toString(), messageThree.url)) {
                                            //已有下载项
                                            repeat = true
                                        } else {
                                            //没有下载项
                                            pendingUrls.add(messageThree.url)
                                            // The url is added to pendingUrls before the save is
                                            // queued. A later item with the same url, in this pass
                                            // or another, then counts as a repeat.
                                            val app = App.getInstance()
                                            val executor = app.singleThreadExecutor
                                            // The save runs off the main thread in submission
                                            // order. If the executor is null, no record is
                                            // written, but the download below still starts.
                                            executor?.execute(object : Runnable {
                                                override fun run() {
                                                    val dbHolder = DbHolder.getInstance(activity)
                                                    if (dbHolder != null) {
                                                        // The file path is the user's directory plus the
                                                        // text after the url's last slash. For example,
                                                        // ".../a/b/lesson1.mp4" becomes "lesson1.mp4".
                                                        dbHolder.saveFile(FileInfo(App.getInstance().userInfo?.user?.id.toString(), messageThree.url, File(ToolUtils.getDir(activity, App.getInstance().userInfo?.user?.id.toString()), messageThree.url.substring(messageThree.url.lastIndexOf("/") + 1, messageThree.url.length)).absolutePath, 0, 0, messageThree.name, "", 1, 44, classId, classUrl, classTitle, "",corsLesperiodCount, "0"))
                                                    }
                                                }
                                            })
                                            // The download starts at once, whether or not the
                                            // record save has finished.
                                            Aria.download(this).load(messageThree.url) .setFilePath(File(ToolUtils.getDir(activity, App.getInstance().userInfo?.user?.id.toString()), messageThree.url.substring(messageThree.url.lastIndexOf("/") + 1, messageThree.url.length)).absolutePath).start()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Coursewares attached directly to a row go through the same pending, stored
                    // and save steps as the nested ones.
                    if (messageOne.coursewares != null && messageOne.coursewares.isNotEmpty()) {
                        for (messageThree: CourseDownInfo.RowsBean.CoursewaresBean in messageOne.coursewares) {
                            if (messageThree.isCheck) {
                                num++
                                if (pendingUrls.contains(messageThree.url) || DbHolder.getInstance(activity).has(App.getInstance().userInfo?.user?.id.toString(), messageThree.url)) {
                                    //已有下载项
                                    repeat = true
                                } else {
                                    //没有下载项
                                    pendingUrls.add(messageThree.url)
                                    val app = App.getInstance()
                                    val executor = app.singleThreadExecutor
                                    executor?.execute(object : Runnable {
                                        override fun run() {
                                            val dbHolder = DbHolder.getInstance(activity)
                                            if (dbHolder != null) {
                                                dbHolder.saveFile(FileInfo(App.getInstance().userInfo?.user?.id.toString(), messageThree.url, File(ToolUtils.getDir(activity, App.getInstance().userInfo?.user?.id.toString()), messageThree.url.substring(messageThree.url.lastIndexOf("/") + 1, messageThree.url.length)).absolutePath, 0, 0, messageThree.name, "", 1, 44, classId, classUrl, classTitle, "",corsLesperiodCount, "0"))
                                            }
                                        }
                                    })
                                    Aria.download(this).load(messageThree.url) .setFilePath(File(ToolUtils.getDir(activity, App.getInstance().userInfo?.user?.id.toString()), messageThree.url.substring(messageThree.url.lastIndexOf("/") + 1, messageThree.url.length)).absolutePath).start()
                                }
                            }
                        }
                    }
                }
                // The toast is chosen only after every row has been visited, so one message sums
                // up the whole pass.
                if (num > 0) {
                    if (repeat) {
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

    /**
     * 将全部的check设为true or false
     */
    private fun setAllCheck(boolean: Boolean) {
        // The same flag is set on each row, each of its categories, each nested courseware and
        // each direct courseware, and the adapter is notified once at the end.
        for (messageOne in list) {
            messageOne.isCheck = boolean
            if (messageOne.coursewareCategroyVoList != null && messageOne.coursewareCategroyVoList.isNotEmpty()) {
                for (messageTwo in messageOne.coursewareCategroyVoList) {
                    messageTwo.setCheck(boolean)
                    if (messageTwo.coursewareList != null && messageTwo.coursewareList.isNotEmpty()) {
                        for (messageThree in messageTwo.coursewareList) {
                            messageThree.setCheck(boolean)
                        }
                    }
                }
            }

            if (messageOne.coursewares != null && messageOne.coursewares.isNotEmpty()) {
                for (messageThree in messageOne.coursewares) {
                    messageThree.isCheck = boolean
                }
            }
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Left empty.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {

    }

}
