/*
 * Shows a full-screen popup listing the lessons of one course, fetched in pages of 20 and shown in
 * a pull-to-refresh list. The constructor builds the views and adapter, wires refresh and
 * load-more to getData, then loads page one. getData fills the shared list through success.
 * Tapping a row records the tap and opens the video player, resuming from the saved position.
 * Tapping a row's homework label opens a homework or ethics screen based on userPaperStatus. The
 * hosting Activity must be a CourseDetailsActivity, because getData casts context to it for the
 * wait dialog.
 */
package com.jaltarel.ydwapp.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDetailsActivity
import com.jaltarel.ydwapp.activitys.ModuleDetailsActivity
import com.jaltarel.ydwapp.activitys.PlayMovieActivity
import com.jaltarel.ydwapp.activitys.ProfessionalEthicsActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.math.BigDecimal
import java.net.ConnectException
import java.text.DecimalFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChooseCourseLWindow : PopupWindow, AdapterView.OnItemClickListener {
    private var startTime: Date? = null
    private var buyType = 0
    private var classId = ""
    private var imgUrl = ""
    private var titleStr = ""
    private var buyNum = ""
    private var price = ""
    private var courseId = ""
    private var materialType = "1"
    private var existContract = "1"
    /**
     * Page number of the last request. getData resets it to 1 on refresh and raises it on
     * load-more, and the failure paths lower it again so a retry asks for the same page.
     */
    private var currpage = 1
    /**
     * The lessons currently shown. onItemClick indexes this list by row position, so it must stay
     * in step with what the adapter displays.
     */
    private val list: MutableList<RespCourseTaskBean.RowsBean> = ArrayList()
    private var mMenuView: View? = null
    private var close: ImageView? = null
    private var title: TextView? = null
    private var refreshLayout: com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout? = null
    private var loadingLayout: MultipleStatusView? = null
    private var recyclerView: RecyclerView? = null
    private var llParent: LinearLayout? = null
    private var customeDialog: CustomWaitDialog? = null
    var context: Activity? = null
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null


    /**
     * rowsBean is the course whose lessons are listed, and its id is sent with every page request.
     * classId is only passed on to the player. itemsOnClick is attached to the close icon only.
     */
    @SuppressLint("ClickableViewAccessibility")
    constructor(
        context: Activity, rowsBean: RespCoursesTaskBean.RowsBean,
        classId: String,
        itemsOnClick: View.OnClickListener
    ) : super(context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.pop_course, null)
        close = mMenuView?.findViewById<View>(R.id.img_pop_close) as ImageView
        title = mMenuView?.findViewById<View>(R.id.text_pop_namne) as TextView
        refreshLayout = mMenuView?.findViewById<View>(R.id.refresh_layout_courseTasks) as SmartRefreshLayout
        loadingLayout = mMenuView?.findViewById<View>(R.id.main_multiplestatusview) as MultipleStatusView
        recyclerView = mMenuView?.findViewById<View>(R.id.rv_courseTasks_pop) as RecyclerView
        llParent = mMenuView?.findViewById<View>(R.id.lll_parent) as LinearLayout
        close?.setOnClickListener(itemsOnClick)
        customeDialog = CustomWaitDialog(context, false)
        this.classId = classId
        this.context = context
        // 设置布局
        contentView = mMenuView
        // 设置宽度
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置高度
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        isFocusable = true
        // 设置弹出窗体动画效果
        animationStyle = R.style.AnimBottom
        // Outside touches plus a focusable window let taps outside the content reach the popup.
        // Turning clipping off lets the window extend past the screen bounds.
        isOutsideTouchable = true
        isClippingEnabled = false
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0xb0000000.toInt())
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw)
        // The adapter is built over the shared list and gets this popup as its third argument.
        // Each row binds a title, a homework label and a watch-progress label.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(
            list,
            R.layout.item_live_lesson_two,
            this
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespCourseTaskBean.RowsBean?,
                position: Int
            ) {
                holder?.text(R.id.tv_name, model?.title ?: "")

                // userPaperStatus picks the homework label. "1", "4" and "5" read "homework", "2"
                // reads "teacher is annotating", "3" reads "homework annotation", and "0", null or
                // any other value leave it blank.
                when (model?.userPaperStatus) {
                    "0" -> holder?.text(R.id.tv_question, "")
                    "1" -> holder?.text(R.id.tv_question, "课后作业")
                    "2" -> holder?.text(R.id.tv_question, "老师批注中")
                    "3" -> holder?.text(R.id.tv_question, "课后作业批注")
                    "4" -> holder?.text(R.id.tv_question, "课后作业")
                    "5" -> holder?.text(R.id.tv_question, "课后作业")
                    null -> holder?.text(R.id.tv_question, "")
                }


                // record is the saved watch position in seconds, and duration is in minutes, hence
                // the factor of 60.
                if (!TextUtils.isEmpty(model?.record)) {
                    Logger.e("观看位置：${model?.record}")
                    // Any record at or past the full length counts as finished. This also skips
                    // the division when duration is 0 and record is not negative.
                    if (model!!.record.toDouble() < model.duration * 60) {
                        val duration = BigDecimal(model.duration).multiply(
                            BigDecimal(60)
                        ).toInt()
                        // Divides to 4 decimal places, where rounding mode 4 is half-up. For
                        // example, record "90" with duration 3 gives 90/180 = 0.5000, which
                        // becomes "watched to 50.00%". A record of "0" gives 0.0, so the row reads
                        // "not watched".
                        val bigDecimal = BigDecimal(model.record).divide(BigDecimal(duration), 4, 4)
                        var record3 = bigDecimal.toDouble()
                        if (record3 == 0.0) {
                            holder?.text(R.id.tv_video_status, "未观看")
                        } else if (record3 > 1) {
                            holder?.text(R.id.tv_video_status, "已看完")
                        } else {
                            val bigDecimal2 = BigDecimal(record3)
                            val record32 = DecimalFormat("0.00").format(
                                bigDecimal2.multiply(BigDecimal(100)).toDouble()
                            )
                            holder?.text(R.id.tv_video_status, "看至${record32}%")

                        }
                    } else {
                        holder?.text(R.id.tv_video_status, "已看完")
                    }
                } else {
                    holder?.text(R.id.tv_video_status, "未观看")
                }
                // Fast double taps are dropped. The status then chooses the screen, and "2" shows
                // a please-wait toast instead. optStatus differs by status: "4" for status 1, "3"
                // for status 3, and "1" for statuses 4 and 5.
                holder?.findViewById<View>(R.id.tv_question)?.setOnClickListener {
                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    when (model?.userPaperStatus) {
                        "0" -> {
                        }
                        "1" -> {
                            context.startActivity(
                                Intent(context, ModuleDetailsActivity::class.java)
                                    .putExtra(
                                        "lesperiodId",
                                        model!!.id.toString()
                                    ).putExtra("optStatus", "4")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                        "2" -> {
                            ToastUtil.showShort(context, "老师正在批注中，请耐心等待～")
                        }
                        "3" -> {
                            context.startActivity(
                                Intent(context, ModuleDetailsActivity::class.java)
                                    .putExtra(
                                        "lesperiodId",
                                        model!!.id.toString()
                                    ).putExtra("title", "课后作业").putExtra("optStatus", "3")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                        "4" -> {
                            context.startActivity(
                                Intent(context, ModuleDetailsActivity::class.java)
                                    .putExtra(
                                        "lesperiodId",
                                        model!!.id.toString()
                                    ).putExtra("optStatus", "1")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                        "5" -> {
                            // Only status "5" goes to ProfessionalEthicsActivity. The other
                            // homework statuses open ModuleDetailsActivity.
                            context.startActivity(
                                Intent(context, ProfessionalEthicsActivity::class.java)
                                    .putExtra(
                                        "lesperiodId",
                                        model!!.id.toString()
                                    ).putExtra("optStatus", "1")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                    }
                    // 点击课后作业
                }
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        loadingLayout?.showContent()
        // Both gestures reuse the same course bean. RefreshState decides whether getData restarts
        // at page one or appends the next page.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH, rowsBean)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE, rowsBean)
            }
        })
        // The initial load runs as a refresh, so the first page replaces the empty list.
        getData(RefreshState.REFRESH, rowsBean)
    }

    /**
     * Looks up the row in the shared list by position. The list must already contain that
     * position, which success guarantees once the adapter has shown it.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (ButtonUtils.isFastDoubleClick()) {// 双击
            return
        }
        // The tap is reported before the player opens. The report's callback does not block
        // starting the activity.
        insertCorsLesperiodUser(list[position].id.toString())
        val url = list[position].videoUrl
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url)
        val mimeTypeFromExtension = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileExtensionFromUrl)
        val intent = Intent(
            context,
            PlayMovieActivity::class.java
        )
        intent.putExtra("play_path", list[position].videoUrl)
        intent.putExtra("title", list[position].title)
        intent.putExtra("courseId", list[position].id)
        // Converts the saved position from seconds to milliseconds. For example, "12.5" becomes
        // 12500, and an empty record starts at 0.
        val toLong =
            if (TextUtils.isEmpty(list[position].record)) 0L else (list[position].record.toDouble() * 1000).toLong()
        intent.putExtra("record", toLong)
        intent.putExtra("classId", classId)
        intent.putExtra("type", 1)
        context?.startActivity(intent)
    }

    /**
     * Shows the host's wait dialog, builds the page parameters and enqueues the request. Every
     * response or failure path that gets past the finishing check dismisses the dialog and ends
     * the refresh or load-more animation.
     */
    private fun getData(refreshState: RefreshState, bean: RespCoursesTaskBean.RowsBean) {
        (context as CourseDetailsActivity).showCustomWaitDialog()
        if (refreshState == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val param: MutableMap<String, String> = mutableMapOf()
        param["page"] = currpage.toString()
        param["courseId"] = bean.id.toString()
        param["rows"] = "20"
        HttpUtils.getApiManager().appListCorsLesperiodByCourseId(param).enqueue(object :
            Callback<RespCourseTaskBean> {
            override fun onResponse(
                call: Call<RespCourseTaskBean>?,
                response: Response<RespCourseTaskBean>?
            ) {
                // Callbacks can arrive after the Activity has closed. In that case no view or
                // toast is touched.
                if (context == null) return
                if (context!!.isFinishing) return
                val oTM = response?.body()
                // A reply counts as successful only with a body whose code is 1. Only then is the
                // popup title set to the course name.
                if (oTM != null && oTM.code == 1) { //请求成功
                    title?.text = bean.name
                    success(refreshState, oTM.rows)
                } else {
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout?.finishRefresh(true)
                    } else {
                        // Undoes the page increment so the next load-more asks for the same page
                        // again.
                        currpage--
                        refreshLayout?.finishLoadMore(true)
                    }
                    ToastUtil.showShort(context, "获取失败")
                }
                (context as CourseDetailsActivity).dismissCustomWaitDialog()
            }

            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                if (context == null) return
                if (context!!.isFinishing) return
                (context as CourseDetailsActivity).dismissCustomWaitDialog()
                if (refreshState == RefreshState.LOADMORE) currpage--
                if (refreshState == RefreshState.REFRESH) refreshLayout?.finishRefresh(true) else refreshLayout?.finishLoadMore(
                    true
                )
                // A toast appears only for connection errors. Other failures just stop the
                // spinner.
                if (t is ConnectException) {
                    ToastUtil.showShort(context, "网络已断开连接")
                }
            }
        })
    }

    /**
     * On refresh, the list is replaced and the content or empty state is chosen. On load-more, the
     * rows are appended to both the list and the adapter, and an empty page marks the end of the
     * data.
     */
    private fun success(refreshState: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (refreshState == RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true) //是否成功刷新
            // The list is cleared even when the new page is empty, so a refresh that returns
            // nothing shows the empty state rather than stale rows.
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                loadingLayout?.showContent()
            } else {
                loadingLayout?.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            if (!data.isEmpty()) {
                refreshLayout?.finishLoadMore(true) //是否成功刷新
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                // Once no more data is flagged, further load-more gestures stop firing until the
                // layout is reset.
                refreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(context, "没有更多数据了")
            }
        }
    }

    /**
     * Posts the tapped lesson id with type "2" as a request body.
     */
    private fun insertCorsLesperiodUser(corsLesperiodId: String) {
        val param: MutableMap<String, String> = mutableMapOf()
        param["corsLesperiodId"] = corsLesperiodId
        param["type"] = "2"
        val body = HttpUtils.getBody(param)
        HttpUtils.getApiManager().insertCorsLesperiodUser(body)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    if (context == null) return
                    // Any HTTP response, whatever its code, posts MyCourseRefreshEvent so that
                    // subscribers reload their course data.
                    EventBus.getDefault().post(MyCourseRefreshEvent())
                }

                // Failures are ignored, and no refresh event is posted.
                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {}
            })
    }


    /**
     * Builds a bare popup that inflates no layout and loads no data, so the view fields and
     * adapter stay null.
     */
    constructor(context: Context) : super(context) {}
}
