/*
 * Shows a paged list of lesson periods for one class, lets the user tick rows, and queues the
 * ticked rows for download. A sticky MyCourseIdEvent supplies classId, title and image URL, and
 * initData fetches page one only once classId is set. getData requests pages of 20 rows, and
 * success replaces or appends them in the list that the adapter, the item clicks and the batch
 * events all share. CourseDownloadCheckEvent with index 2 clears, selects all or downloads the
 * ticked rows. Package rows go to Aria with a DB record; other rows are recorded and then resolved
 * through VodSite, whose onVodObject callback hands the stream to VodDownloadManager.
 */
package com.jaltarel.ydwapp.fragments

import android.view.View
import android.widget.AdapterView
import android.support.v7.widget.LinearLayoutManager
import com.arialyy.aria.core.Aria
import com.gensee.common.ServiceType
import com.gensee.entity.ChatMsg
import com.gensee.entity.InitParam
import com.gensee.entity.QAMsg
import com.gensee.entity.VodObject
import com.gensee.vod.VodSite
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDownloadActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.event.CourseDownloadCheckEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.VodDownloadManager
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import java.io.File
import java.net.ConnectException
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_live_lesson.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDownloadThreeFragment : BaseFragment(), AdapterView.OnItemClickListener, VodSite.OnVodListener {

    /**
     * Created in initData and released in onDestroy; only rows that are not package types use it,
     * to resolve a stream before download.
     */
    private var vodSite: VodSite? = null
    /**
     * Total row count from the last successful response; it is also written to the activity's
     * courseTwoNum, which feeds allNum.
     */
    var corsLesperiodCount: Int = 0
    /**
     * Rolled back by one when a load-more request fails, so the next load-more asks for the same
     * page again.
     */
    private var currpage = 1 // 分页当前页码
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    private var classId: String = ""
    private var classTitle: String = ""
    private var classUrl: String = ""
    /**
     * Filled just before a batch download and stored unchanged in every FileInfo that batch saves.
     */
    private var allNum = "" // 全部集数

    /**
     * Selection lives in each row's isCheckDownload flag, so clearing or replacing this list also
     * drops the selection.
     */
    private var list = mutableListOf<RespCourseTaskBean.RowsBean>()

    override fun getContentView(): Int {
        return R.layout.fragment_live_lesson
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        rv_liveLesson.layoutManager = LinearLayoutManager(activity)
        // Passing this as the listener routes row taps to onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_course_down_three,this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_name, model?.title ?: "")
                val fmat = SimpleDateFormat("yyyy-MM-dd")
                // Only the leading yyyy-MM-dd part of each string is parsed, so this tests whether
                // start and end fall on the same day; if so the end shows as HH:mm:ss only, which
                // needs invalidDate in full yyyy-MM-dd HH:mm:ss form.
                if (fmat.format(fmat.parse(model?.startTime)) == fmat.format(fmat.parse(model?.invalidDate))) {
                    holder?.text(R.id.tv_startTime, "${model?.startTime}~${SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.invalidDate))}")
                } else {
                    holder?.text(R.id.tv_startTime, "${model?.startTime}~${model?.invalidDate}")
                }
                //判断是否选中
                if (model?.isCheckDownload!!) {
                    holder?.image(R.id.iv_checkDown, R.drawable.icon_caurse_down_check)
                } else {
                    holder?.image(R.id.iv_checkDown, R.drawable.icon_caurse_down_uncheck)
                }
            }
        }

        rv_liveLesson.adapter = adapter
        // The synthetic view can be null if the layout is not attached, hence the check.
        if (loadingLayout!=null)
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
        vodSite = VodSite(activity)
        if (classId.isNotEmpty()) {
            getData(RefreshState.REFRESH)
        }
    }

    override fun onClick(view: View) {
    }

    /**
     * Flips one row's flag; the whole list is rebound to redraw its check icon.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        list[position].isCheckDownload = !list[position].isCheckDownload
        adapter?.notifyDataSetChanged()
    }

    /**
     * 获取数据
     */
    private fun getData(state: RefreshState) {
        (activity as CourseDownloadActivity).showCustomWaitDialog()
        // A refresh always restarts at page 1; load-more advances first and relies on the failure
        // paths to undo the step.
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage += 1
        }
        // Type "5" and 20 rows per page are sent with every request for this tab.
        val datas = mutableMapOf(
                "page" to currpage.toString(),
                "classId" to classId,
                "type" to "5",
                "rows" to "20")
        HttpUtils.getApiManager().listCorsLesperiodByClassId(datas).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                // The callback can outlive the activity; returning here also skips dismissing the
                // wait dialog.
                if (activity==null){
                    return
                }
                if (activity!!.isFinishing){
                    return
                }
                (activity as CourseDownloadActivity).dismissCustomWaitDialog()
                if (state == RefreshState.REFRESH) {
                    if (refreshLayout !=null) {
                        refreshLayout.finishRefresh(true)
                    }
                } else {
                    // Undoes the increment made in getData, e.g. a failed load of page 3 leaves
                    // currpage at 2.
                    currpage -= 1
                    if (refreshLayout !=null) {
                        refreshLayout.finishLoadMore(true)
                    }
                }
                // Only connection failures swap to the no-network view; its retry repeats the same
                // state, and a load-more retry increments back to the failed page.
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

            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                if (activity==null){
                    return
                }
                if (activity!!.isFinishing){
                    return
                }
                val response1 = response?.body()
                // A null body fails this check too and falls into the error branch.
                if (response1?.code == 1) {
                    success(state, response1.rows)
                    // Stored only on success, so a failed refresh leaves the previous total in
                    // place.
                    corsLesperiodCount = response1.total //获取集数
                    (activity as CourseDownloadActivity).courseTwoNum = corsLesperiodCount
                } else {
                    // Any other code restores the refresh layout and page number the same way
                    // onFailure does, without the no-network view.
                    ToastUtil.showShort(activity, "获取失败")
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout !=null) {
                            refreshLayout.finishRefresh(true)
                        }
                    } else {
                        currpage -= 1
                        if (refreshLayout !=null) {
                            refreshLayout.finishLoadMore(true)
                        }
                    }
                }
                (activity as CourseDownloadActivity).dismissCustomWaitDialog()
            }
        })
    }

    /**
     * Refresh replaces the list and chooses content or empty view; load-more appends, and an empty
     * page marks the end of data.
     */
    fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            if (refreshLayout !=null) {
                refreshLayout.finishRefresh(true)
            }
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                if (loadingLayout!=null)
                loadingLayout.showContent()
            } else {
                if (loadingLayout!=null)
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            // Unlike the refresh branch, this path uses loadingLayout and refreshLayout without
            // null checks.
            loadingLayout.showContent()
            if (data.isNotEmpty()) {
                refreshLayout.finishLoadMore(true)
                list.addAll(data)
                adapter?.refresh(list)
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initView; clearing the listener stops VodSite from
        // calling back into a destroyed fragment.
        EventBus.getDefault().unregister(this)
        vodSite?.setVodListener(null)
        vodSite=null
        super.onDestroy()
    }

    /**
     * Sticky delivery means an event posted before this fragment registered still arrives at
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        classId = event.classId
        classTitle = event.title
        classUrl = event.imgUrl
    }

    /**
     * 课程下载批量下载事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDownloadCheckEvent(event: CourseDownloadCheckEvent) {
        // Index 2 selects this tab; events for other indices are ignored.
        if (event.index != 2) {
            return
        }
        when (event.type) {
            0 -> { //取消
                for (item in list) {
                    item.isCheckDownload = false
                }
                adapter?.notifyDataSetChanged()
            }
            1 -> {  //全选
                for (item in list) {
                    item.isCheckDownload = true
                }
                adapter?.notifyDataSetChanged()
            }
            2 -> {
                // Sum of both tabs' totals, e.g. courseTwoNum 12 and courseOneNum 8 give "20".
                allNum = (((activity as CourseDownloadActivity).courseTwoNum) + ((activity as CourseDownloadActivity).courseOneNum)).toString()
                // isexistence records that a ticked row is already in the DB, isAddFile counts
                // ticked rows minus those lacking a package URL, and isUrlnotnull records such a
                // missing URL.
                var isexistence = false
                var isAddFile = 0
                var isUrlnotnull = false
                for (item in list) {
                    if (item.isCheckDownload) {
                        isAddFile += 1
                        // Current milliseconds plus the row id; only the VodSite branch stores
                        // this tag.
                        val action = "action_" + System.currentTimeMillis()+"_${item.id}"
                        var loadUrl = item.videoUrl
                        // Types 20 and 21 download their offline package; every other type uses
                        // videoUrl, which is also the DB lookup key for the current user.
                        if (item.type == "20" || item.type == "21") {
                            loadUrl = item.offlinePackageUrl
                        }
                        var tDBFileInfo = DbHolder.getInstance(activity)?.has(App.instance.userInfo?.user?.id.toString(),loadUrl)
                        // Already recorded rows are skipped but stay counted in isAddFile, which
                        // selects the "已有下载项" message.
                        if (tDBFileInfo == true) {
                            isexistence = true
                            continue
                        }
                        if (item.type == "20" || item.type == "21"){
                            if (item.offlinePackageUrl!=null){
                                // The DB write runs on the shared single-thread executor, and the
                                // download below starts without waiting for it.
                                App.instance.singleThreadExecutor?.execute{
                                    // The file name is the URL's last path segment, e.g.
                                    // ".../pkg/a.zip" becomes "a.zip" in the user's directory.
                                    DbHolder.getInstance(activity).saveFile(FileInfo(App.instance.userInfo?.user?.id.toString(),item.offlinePackageUrl, File(ToolUtils.getDir(activity,App.instance.userInfo?.user?.id.toString()), item.offlinePackageUrl.substring(item.offlinePackageUrl.lastIndexOf("/")+1,item.offlinePackageUrl.length)).absolutePath,0,0,item.title,"",3,
                                            44, classId, classUrl, classTitle, "",allNum, "0"))
                                }

                                // Aria writes to the same path just stored in the DB record.
                                Aria.download(this)
                                        .load(item.offlinePackageUrl)     //读取下载地址
                                        .setFilePath(File(ToolUtils.getDir(activity,App.instance.userInfo?.user?.id.toString()), item.offlinePackageUrl.substring(item.offlinePackageUrl.lastIndexOf("/")+1,item.offlinePackageUrl.length)).absolutePath) //设置文件保存的完整路径
                                        .start()
                            }else{
                                // A package row without a URL is uncounted, so if it was the only
                                // ticked row the missing-link message appears.
                                isUrlnotnull=true
                                isAddFile-=1
                            }
                        }else{
                            App.instance.singleThreadExecutor?.execute {
                                // The path is left empty because VodSite rows get no local file
                                // path at this point.
                                DbHolder.getInstance(activity)?.saveFile(FileInfo(App.instance.userInfo?.user?.id.toString(),item.videoUrl,"",0,0,item.title,item.replyId,0,
                                        44, classId, classUrl, classTitle, action,allNum, "0"))
                            }
                            // Domain comes from videoUrl, the room id from replyId and the join
                            // password from replyToken; the login fields stay empty.
                            val initParam = InitParam()
                            initParam.domain = ToolUtils.getDomain(item.videoUrl)
                            initParam.liveId = item.replyId
                            initParam.loginAccount = ""
                            initParam.loginPwd = ""
                            initParam.nickName = App.instance.userInfo?.user?.name
                            initParam.joinPwd = item.replyToken
                            // A videoUrl containing "webcast" uses the WEBCAST service type;
                            // anything else uses TRAINING.
                            if (item.videoUrl.contains("webcast")) {
                                initParam.serviceType = ServiceType.WEBCAST//直播
                            } else {
                                initParam.serviceType = ServiceType.TRAINING
                            }
                            initParam.isDownload = true
                            // ConfigApp keeps one InitParam, so with several ticked rows each one
                            // overwrites the previous.
                            ConfigApp.getIns().initParam = initParam
                            vodSite?.setVodListener(this)
                            // The result arrives asynchronously through onVodObject.
                            vodSite?.getVodObject(initParam)
                        }
                    }
                }
                // E.g. two ticked rows with one already recorded give "已有下载项"; no counted rows
                // give the missing-link message if one was seen, else "请先选择下载项".
                if (isAddFile>0) {
                    if (isexistence) {
                        ToastUtil.showShort(activity, "已有下载项")
                    } else {
                        ToastUtil.showShort(activity, "添加下载成功")
                    }
                }else{
                    if (isUrlnotnull){
                        ToastUtil.showShort(activity, "该课程尚未配置下载链接")
                    }else{
                        ToastUtil.showShort(activity, "请先选择下载项")
                    }
                }
            }
        }
    }

    override fun onQaHistory(id: String?, p1: MutableList<QAMsg>?, p2: Int, p3: Boolean) {
    }

    /**
     * VodSite rows begin downloading here, once their stream URL is known.
     */
    override fun onVodObject(dmcUrl: String?) {
        VodDownloadManager.getIns().download(dmcUrl)
    }

    override fun onChatHistory(id: String?, p1: MutableList<ChatMsg>?, p2: Int, p3: Boolean) {
    }

    override fun onVodDetail(p0: VodObject?) {
    }


    override fun onVodErr(p0: Int) {
    }
}
