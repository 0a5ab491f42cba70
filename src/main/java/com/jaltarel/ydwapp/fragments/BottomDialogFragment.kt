/*
 * Shows a course's lesson list, loaded page by page from the server, in a full-width dialog pinned
 * to the bottom of the screen. onCreateView reads the classId and rowsBean arguments, starts a
 * first fetch through getData and builds the adapter over the shared list. success and success1
 * later clear or extend that list and hand it back to the adapter. onResume refetches every loaded
 * row in one request through getData1, so on first show both requests run and whichever reply
 * arrives last sets the rows. Tapping a row records the view and opens the player, and tapping its
 * homework label opens the page that the paper status selects; the host must be a
 * CourseDetailsActivity, because the fetch callbacks cast it to show or hide its wait dialog.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.math.BigDecimal
import java.net.ConnectException
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers itself as its adapter's item click listener, so onItemClick receives row taps by list
 * position.
 */
class BottomDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {

    private var close: ImageView? = null
    private var mMenuView: View? = null
    private var title: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    private var loadingLayout: MultipleStatusView? = null
    private var llParent: LinearLayout? = null

    /**
     * Last page requested: REFRESH resets it to 1, any other state increments it before the
     * request, and getData1 uses it to size a single catch-up request.
     */
    private var currpage = 1
    /**
     * Backing rows shared with the adapter; success and success1 mutate it and onItemClick indexes
     * it by position.
     */
    private var list: MutableList<RespCourseTaskBean.RowsBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    private var classId = ""
    /**
     * Course whose lessons are listed; it is read from the arguments and dereferenced with !! by
     * every fetch, so it must be present.
     */
    var rowsBean: RespCoursesTaskBean.RowsBean? = null

    private lateinit var startTime: Date

    /**
     * Builds a dialog anchored to the bottom edge at full width that closes when touched outside;
     * its content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        //一些其他属性的设置
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        return dialog
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mMenuView = inflater.inflate(R.layout.pop_course, container, false)
        close = mMenuView?.findViewById<View>(R.id.img_pop_close) as ImageView
        title = mMenuView?.findViewById<View>(R.id.text_pop_namne) as TextView
        refreshLayout = mMenuView?.findViewById<View>(R.id.refreshlayouts) as SmartRefreshLayout
        loadingLayout = mMenuView?.findViewById<View>(R.id.loading_layout) as MultipleStatusView
        recyclerView = mMenuView?.findViewById<View>(R.id.rv_courseTasks_pop) as RecyclerView
        llParent = mMenuView?.findViewById<View>(R.id.lll_parent) as LinearLayout
        val args = arguments
        // The caller must supply both arguments; rowsBean is dereferenced with !! right below when
        // the first fetch starts.
        classId = args!!.getString("classId")
        rowsBean = args.getSerializable("rowsBean") as RespCoursesTaskBean.RowsBean?
        close?.setOnClickListener {
            dialog!!.dismiss()
        }

        // Auto load-more is off, so paging happens only through this listener; pull-to-refresh
        // reloads page 1.
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH, rowsBean!!)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }


        })
        // The request starts before initAdapter, which works because Retrofit delivers the reply
        // later on the main thread, after the adapter exists.
        getData(RefreshState.REFRESH, rowsBean!!)

        initAdapter()
        return mMenuView
    }

    private fun initAdapter() {
        // The adapter gets the fragment as its item click listener, so row taps go to onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_live_lesson_two, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_name, if (model?.title != null) {
                    model?.title
                } else {
                    ""
                })
                // Status codes map to label text: null or 0 shows nothing, 2 shows the in-review
                // note, 3 shows the annotated-homework label, and 1, 4 and 5 show the plain
                // homework label; any other code sets no text.
                if (model?.userPaperStatus != null) {
                    when (model?.userPaperStatus) {
                        "0" -> {
                            holder?.text(R.id.tv_question, "")
                        }
                        "1" -> {
                            holder?.text(R.id.tv_question, "课后作业")
                        }
                        "2" -> {
                            holder?.text(R.id.tv_question, "老师批注中")
                        }
                        "3" -> {
                            holder?.text(R.id.tv_question, "课后作业批注")
                        }

                        "4" -> {
                            holder?.text(R.id.tv_question, "课后作业")
                        }
                        "5" -> {
                            holder?.text(R.id.tv_question, "课后作业")
                        }
                    }
                } else {
                    holder?.text(R.id.tv_question, "")
                }

                // The progress label compares the watched position in record against duration
                // scaled by 60; an empty record means not watched.
                if(!TextUtils.isEmpty(model?.record)){
                    Logger.e("观看位置："+model?.record)
                    val duration = model!!.record
                    if (duration.toDouble() < model.duration * 60) {
                        // Example: duration 10 and record "150" give 600 and 150/600 = 0.2500
                        // (scale 4, rounding mode 4 is ROUND_HALF_UP), shown as 看至25.00%; a record
                        // of "0" gives 0.0 and 未观看.
                        val duration = BigDecimal(model.duration).multiply(BigDecimal(60)).toInt()
                        val diDouble = BigDecimal(model.record).divide(BigDecimal(duration), 4, 4).toDouble()


                        if (diDouble == 0.0) {
                            holder?.text(R.id.tv_video_status, "未观看")
                        } else if (diDouble > 1) {
                            holder?.text(R.id.tv_video_status, "已看完")
                        } else {
                            val format = DecimalFormat("0.00")
                            val str = format.format(BigDecimal(diDouble).multiply(BigDecimal(100)).toDouble())
                            holder?.text(R.id.tv_video_status, "看至" + str.toString() + "%")
                        }
                    } else {
                        // A record at or past duration × 60 counts as fully watched.
                        holder?.text(R.id.tv_video_status, "已看完")
                    }
                }else{
                   holder?.text(R.id.tv_video_status, "未观看")
                }



                // A click on the question view opens the homework page that its paper status names
                    holder?.findViewById<View>(R.id.tv_question)?.setOnClickListener {
                        // Taps that ButtonUtils reports as a fast double click are ignored.
                        if (ButtonUtils.isFastDoubleClick()) {

                        } else {
                            if (model?.userPaperStatus != null) {

                            // Status 1, 3 and 4 open ModuleDetailsActivity with optStatus 4, 3 and
                            // 1 respectively, 2 only shows a toast, 5 opens
                            // ProfessionalEthicsActivity, and 0 does nothing.
                            if (model?.userPaperStatus=="1") {
                                activity?.startActivity(Intent(this@BottomDialogFragment.activity, ModuleDetailsActivity::class.java)
                                        .putExtra("lesperiodId", model!!.id.toString())
                                        .putExtra("optStatus", "4")
                                        .putExtra("fromActivity", "AfterJobActivity"))
                            } else if (model?.userPaperStatus=="2"){
                                ToastUtil.showShort(activity, "老师正在批注中，请耐心等待～")
                            }else if (model?.userPaperStatus=="3") {
                                activity?.startActivity(Intent(this@BottomDialogFragment.activity, ModuleDetailsActivity::class.java)
                                        .putExtra("lesperiodId", model!!.id.toString())
                                        .putExtra("title", "课后作业")
                                        .putExtra("optStatus", "3")
                                        .putExtra("fromActivity", "AfterJobActivity"))
                            } else if (model?.userPaperStatus=="4"){
                                activity?.startActivity(Intent(this@BottomDialogFragment.activity, ModuleDetailsActivity::class.java)
                                        .putExtra("lesperiodId", model!!.id.toString())
                                        .putExtra("optStatus", "1")
                                        .putExtra("fromActivity", "AfterJobActivity"))
                            } else if ( model?.userPaperStatus=="5"){
                                activity?.startActivity(Intent(this@BottomDialogFragment.activity, ProfessionalEthicsActivity::class.java)
                                        .putExtra("lesperiodId", model!!.id.toString())
                                        .putExtra("optStatus", "1")
                                        .putExtra("fromActivity", "AfterJobActivity"))
                            }
                            }


                        }
                    }
            }
        }

        // showContent reveals the list before data arrives; success switches to the empty view
        // later if the first page has no rows.
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
        loadingLayout?.showContent()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 快速双击过滤
        if (ButtonUtils.isFastDoubleClick()) {

        } else {

            // Reports the lesson as opened with type 2 before starting playback; the report runs
            // asynchronously and does not hold up the launch.
            insertCorsLesperiodUser(list[position].id.toString())

            val temp = list[position].videoUrl
            val extension = MimeTypeMap.getFileExtensionFromUrl(temp)
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            val intent = Intent(activity, PlayMovieActivity::class.java)
            intent.putExtra("play_path", list[position].videoUrl)
            intent.putExtra("title", list[position].title)
            intent.putExtra("courseId", list[position].id)
            // The stored record string is passed as a Long after multiplying by 1000, so "12.5"
            // becomes 12500; an empty record passes 0.
            intent.putExtra("record", if (TextUtils.isEmpty(list[position].record)) {
                0L
            } else {
                val rs = list[position].record.toDouble() * 1000
                rs.toLong()
            })
            intent.putExtra("classId", classId)
            intent.putExtra("type",1)
            activity?.startActivity(intent)
        }
    }


    /**
     * Sends page currpage with 20 rows for the given course; REFRESH resets the page to 1, and any
     * other state advances it first.
     */
    private fun getData(state: RefreshState, rowsBean: RespCoursesTaskBean.RowsBean) {

        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }

        val map = mutableMapOf<String, String>(
                "page" to "${currpage}",
                "courseId" to "${rowsBean.id}",
                "rows" to "20")

        // Both outcomes stop the matching refresh or load-more animation; each callback returns
        // early once the fragment is detached from its activity.
        HttpUtils.getApiManager().appListCorsLesperiodByCourseId(map).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                if (state === RefreshState.REFRESH) {
                    if (refreshLayout != null)
                        refreshLayout!!.finishRefresh(true)
                } else {
                    if (refreshLayout != null)
                        refreshLayout!!.finishLoadMore(true)
                }
                // Only connection failures show a toast; other errors end without a message.
                if (t is ConnectException) {
                    ToastUtil.showShort(activity, "网络已断开连接")
                }
            }

            // Besides filling the list, this closes the host's wait dialog that getData1 opens,
            // casting the host to CourseDetailsActivity.
            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                if (activity == null) {
                    return
                }
                val bean = response?.body()
                // A body with code 1 counts as success, and only then is the title set from the
                // course name.
                if (bean != null && bean.code == 1) {
                    title?.text = rowsBean.name
                    success(state, bean.rows)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null)
                            refreshLayout!!.finishRefresh(true)
                    } else {
                        if (refreshLayout != null)
                            refreshLayout!!.finishLoadMore(true)
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }

                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }

        })

    }

    /**
     * REFRESH replaces the list and picks the content or empty view; other states append and hand
     * only the new rows to the adapter, and an empty page marks the end of the data.
     */
    private fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout?.showContent()
            } else {
                loadingLayout?.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            if (data.isNotEmpty()) {
                refreshLayout?.finishLoadMore(true)
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }

        }


    }

    /**
     * Posts a MyCourseRefreshEvent on any HTTP response, whatever its body, so subscribers can
     * reload course data; failures are ignored.
     */
    private fun insertCorsLesperiodUser(id: String) {
        val map = mutableMapOf<String, String>(
                "corsLesperiodId" to id,
                "type" to "2"
        )
        var requestBody: RequestBody = HttpUtils.getBody(map)
        HttpUtils.getApiManager().insertCorsLesperiodUser(requestBody).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (activity == null) {
                    return
                }
                EventBus.getDefault().post(MyCourseRefreshEvent())

            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
            }
        })


    }


    /**
     * Runs on every resume, including right after creation and on return from an activity this
     * dialog started, so statuses and progress are reloaded.
     */
    override fun onResume() {
        super.onResume()
        getData1(rowsBean!!)
    }



    /**
     * Refetches everything loaded so far as one page, so with currpage 3 it asks for page 1 with
     * 60 rows, keeping the list length while updating each row.
     */
    private fun getData1(rowsBean: RespCoursesTaskBean.RowsBean) {

        (activity as CourseDetailsActivity).showCustomWaitDialog()
        val map = mutableMapOf<String, String>(
                "page" to "1",
                "courseId" to "${rowsBean.id}",
                "rows" to "${currpage * 20}")

        HttpUtils.getApiManager().appListCorsLesperiodByCourseId(map).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                if (t is ConnectException) {
                    ToastUtil.showShort(activity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                if (activity == null) {
                    return
                }
                val bean = response?.body()
                if (bean != null && bean.code == 1) {

                    title?.text = rowsBean.name
                    success1(bean.rows)
                } else {
                    ToastUtil.showShort(activity, "获取失败")

                }

                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }

        })

    }

    /**
     * Same as the REFRESH branch of success, but currpage stays as it is, so later paging
     * continues from the last page loaded.
     */
    private fun success1(data: List<RespCourseTaskBean.RowsBean>) {
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout?.showContent()
            } else {
                loadingLayout?.showEmpty()
            }
            adapter?.refresh(list)
    }
}
