/*
 * Shows the downloadable resources of one course chapter as a checkable list and queues the
 * checked ones for download. A sticky EventBus event supplies the chapter, class and course ids;
 * getData posts the chapter id, and success fills the list that the adapter shares. Tapping a row
 * flips its check flag, and the select-all button sets or clears every flag. The download button
 * asks for storage permission first. downLoad then saves a record for each checked,
 * not-yet-recorded URL on a background executor and starts an Aria download to the same file path.
 */
package com.jaltarel.ydwapp.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseLessonsDetailActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseLessonBean
import com.jaltarel.ydwapp.bean.CourseLessonBean.CourseLessonResourse.RowsBean as Rows
import com.jaltarel.ydwapp.event.MyCourseLessonEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("ValidFragment")
class CourseResourseFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * downLoad stores the sum of these two counters as text in allNum; for example, 3 and 4 give
     * "7".
     */
    var courseOneNum=0
    var courseTwoNum=0
    private var courseId = ""//课id
    private var chaptersId = ""//章id

    /**
     * The event handler fills classId and classTitle, while classUrl starts empty. All three are
     * copied into every saved download record.
     */
    private var classId = ""
    private var classTitle = ""
    private var classUrl = ""

    private var allNum = ""//总下载数

    /**
     * True while the button offers "select all". Each tap flips it, and the tap applies the
     * matching check state to every row.
     */
    private var isAll = true

    /**
     * The adapter is built on this same list object, so changing the rows here and then notifying
     * the adapter updates the screen.
     */
    private val list = mutableListOf<Rows>()
    private var adapter: BaseRecyclerAdapter<Rows>? = null

    override fun getContentView(): Int {
        return R.layout.fragment_course_resourse
    }

    @TargetApi(23)
    override fun initView() {
        // Because the subscription is sticky, an event posted earlier is delivered on registration
        // on the main thread. This sets chaptersId before getData sends it, as long as initView
        // runs before initData.
        EventBus.getDefault().register(this)
        view!!.findViewById<RecyclerView>(R.id.rv_resourseLesson).layoutManager =
            LinearLayoutManager(activity)
        // Passing this as the listener sends row taps to onItemClick, which toggles that row's
        // check flag.
        adapter = object :
            BaseRecyclerAdapter<Rows>(list, R.layout.item_down_reourse, this) {

            override fun onBindViewHolder(holder: SmartViewHolder?, model: Rows?, position: Int) {
                holder?.text(R.id.tv_name, model?.name ?: "")
                // The !! throws if the adapter ever binds a null model.
                if (model?.isCheckDownload!!) {
                    holder?.image(R.id.img_checkDownload, R.drawable.icon_caurse_down_check)
                } else {
                    holder?.image(R.id.img_checkDownload, R.drawable.icon_caurse_down_uncheck)
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_resourseLesson).adapter = adapter

        view!!.findViewById<TextView>(R.id.tv_cancel_all).text = "全选"
        view!!.findViewById<TextView>(R.id.tv_cancel_all)
            ?.setTextColor(resources.getColor(R.color.white))

        view!!.findViewById<TextView>(R.id.tv_cancel_all)?.background =
            resources.getDrawable(R.drawable.shape_ellipse_solid_ff4e00_5dp)

    }

    override fun initListener() {
        view!!.findViewById<TextView>(R.id.tv_cancel_all).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_down).setOnClickListener(this)
    }

    override fun initData() {
        //获取资源数据
        getData()
    }

    @TargetApi(23)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel_all -> {
                // The button label, colour and background change along with the flags, so the text
                // always names the action the next tap will take.
                if (isAll) {
                    isAll = false
                    view!!.findViewById<TextView>(R.id.tv_cancel_all).text = "取消"

                    view!!.findViewById<TextView>(R.id.tv_cancel_all)
                        ?.setTextColor(resources.getColor(R.color.color_FF656565))

                    view!!.findViewById<TextView>(R.id.tv_cancel_all)?.background =
                        resources.getDrawable(R.drawable.shape_ellipse_solid_ffffe6e6e6_5dp)

                    for (i in list) {
                        i.isCheckDownload = true
                    }
                    adapter?.notifyDataSetChanged()

                } else {
                    isAll = true
                    view!!.findViewById<TextView>(R.id.tv_cancel_all).text = "全选"

                    view!!.findViewById<TextView>(R.id.tv_cancel_all)
                        ?.setTextColor(resources.getColor(R.color.white))

                    view!!.findViewById<TextView>(R.id.tv_cancel_all)?.background =
                        resources.getDrawable(R.drawable.shape_ellipse_solid_ff4e00_5dp)

                    for (i in list) {
                        i.isCheckDownload = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            R.id.tv_down -> {
                // Request code 1 identifies this permission request. downLoad runs only from the
                // granted callback; a denial shows a tips dialog instead.
                MPermissionUtils.requestPermissionsResult(this, 1, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),object : MPermissionUtils.OnPermissionListener{
                    override fun onPermissionGranted() {
                        downLoad()//下载选中资源
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(activity,"读写手机存储")
                    }

                })


            }
            else -> {
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps that come too fast after the previous one are ignored, so a double tap does not
        // flip the flag twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        list[position].isCheckDownload = !list[position].isCheckDownload
        adapter?.notifyDataSetChanged()

    }

    fun getData() {
        (activity as CourseLessonsDetailActivity).showCustomWaitDialog()
        val par = mutableMapOf("chaptersId" to chaptersId)
        val body = HttpUtils.getBody(par)
        HttpUtils.getApiManager().getAllCoursewareByChaptersId(body).enqueue(object : Callback<CourseLessonBean.CourseLessonResourse> {
                override fun onResponse(call: Call<CourseLessonBean.CourseLessonResourse>?, response: Response<CourseLessonBean.CourseLessonResourse>?) {
                    // Skips all UI work if the fragment has been detached by the time the reply
                    // arrives.
                    if (activity == null) return
                    val result = response?.body()
                    (activity as CourseLessonsDetailActivity).dismissCustomWaitDialog()
                    // Only a non-null body with code 1 counts as success; anything else shows a
                    // failure toast.
                    if (result != null && result.code == 1) {
                        success(result.rows)
                    } else {
                        ToastUtil.showShort(activity, "获取失败")
                    }

                }

                override fun onFailure(call: Call<CourseLessonBean.CourseLessonResourse>?, t: Throwable?) {
                    if (activity == null) return
                    (activity as CourseLessonsDetailActivity).dismissCustomWaitDialog()
                    // Only connection failures switch the status view to no-network, with a retry
                    // that calls getData again. Other failures only close the wait dialog.
                    if (t is java.net.ConnectException) {
                        if (t is java.net.ConnectException) {
                            ToastUtil.showShort(activity, "网络已断开连接")
                            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                .showNoNetwork {
                                    getData()
                                }
                        }
                    }
                }
            })
    }

    fun success(data: List<Rows>) {
        // The list is cleared first, so an empty reply leaves no stale rows and shows the empty
        // state.
        list.clear()
        if (data.isNotEmpty()) {
            list.addAll(data)
            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)?.showContent()
            adapter?.refresh(list)
        } else
            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)?.showEmpty()
    }

    override fun initImmersionBar() {
    }

    override fun onDestroy() {
        // Unregistering here matches the register call in initView and stops events from reaching
        // a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyCourseIdEvent(event: MyCourseLessonEvent) {
        courseId = event.courseId
        chaptersId = event.chpterId
        classId = event.classId
        classTitle = event.courseName
    }

    /**
     * 下载选中资源
     */
    private fun downLoad(){
        // isSuccess records whether any row was checked. isIn records whether at least one checked
        // URL was already in the database. Together they pick the final toast.
        var isSuccess = false
        var isIn = false
        var i = 0
        allNum=(courseTwoNum + courseOneNum).toString()
        for (resourse in list) {
            // i counts every row, not only checked ones. Appended to the millisecond timestamp, it
            // keeps names distinct within one loop; for example, time 1000 and the third row give
            // "10003".
            i++
            if (resourse.isCheckDownload) {
                isSuccess = true
                val fileName=System.currentTimeMillis().toString()+i //下载文件名称
                // A record matching this user id and URL skips both the database save and the
                // download.
                if (DbHolder.getInstance(activity)
                        .has(App.getInstance().userInfo?.user?.id.toString(), resourse.url)
                ) {//判断当前任务是否存在数据库 存在就不保存数据库
                    isIn = true
                } else {
                    //保存下载记录到数据库
                    App.getInstance().singleThreadExecutor?.execute {
                        // The record is saved asynchronously on the single-thread executor, so the
                        // download below may start before the row exists.
                        DbHolder.getInstance(activity).saveFile(
                            FileInfo(
                                App.getInstance().userInfo?.user?.id.toString(),
                                resourse.url,
                                File(ToolUtils.getDir(activity, App.getInstance().userInfo?.user?.id.toString()),
                                    fileName.toString() +resourse.url.substring(resourse.url.lastIndexOf("."), resourse.url.length)).absolutePath,
                                0,
                                0,
                                resourse.name,
                                "",
                                1,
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
                    // The path is rebuilt with the same fileName and extension, so the Aria
                    // download writes to the path stored in the record.
                    Aria.download(this)
                        .load(resourse.url)
                        .setFilePath(File(ToolUtils.getDir(activity, App.getInstance().userInfo?.user?.id.toString()),fileName.toString() +
                                resourse.url.substring(resourse.url.lastIndexOf("."), resourse.url.length)).absolutePath) //文件保存路径
                        .start()
                }
            }
        }

        // "Already has download items" wins if any checked URL was already recorded, even when
        // others were newly added.
        if (isSuccess) {
            if (isIn)
                ToastUtil.showShort(activity, "已有下载项")
            else
                ToastUtil.showShort(activity, "添加下载成功")
        } else {
            ToastUtil.showShort(activity, "请先选择下载项")
        }
    }


}
