/*
 * Lists either the lessons of a public course or the courses of a class in one RecyclerView, and
 * sends each tap to the right player, join prompt, signing prompt or bottom dialog. initView reads
 * the host intent to pick the mode. courseType "public" binds adapter over list and pages through
 * appListCorsLesperiodByCourseId; any other value binds adapter1 over list1 and pages through
 * appListCourseByClassId. Both modes share currpage and the refresh callbacks. setData supplies
 * the purchase state that onItemClick checks before IntentToActivity picks a recorded video, a
 * Gensee replay or live room, or a CC replay, live or interactive room. Constant.isPlaying and the
 * startTime field are shared across the asynchronous login callbacks.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sskt.CCInteractSession
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.ConfirmationOrderActivity
import com.jaltarel.ydwapp.activitys.PaySuccessAgreementActivity
import com.jaltarel.ydwapp.activitys.PlayMovieActivity
import com.jaltarel.ydwapp.activitys.SmsLoginActivity
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean
import com.jaltarel.ydwapp.bean.RespIsSignBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.cclive.util.SPUtil
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.event.PaySuccessEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseCourseWindow
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_course_tasks.*

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseTasksFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * A value of 0 makes a tap on a public lesson open the join prompt instead of playing. setData
     * sets it, and it becomes 1 after insertUserCourse succeeds.
     */
    private var buyType = 0

    private var popCourseWindow: ChooseCourseWindow? = null
    private var popWindow: ChooseSureOrCancelWindow? = null
    private var popPublicWindow: ChooseSureOrCancelWindow? = null

    /**
     * The 1-based page sent to the server. Refresh resets it to 1, and load-more increments it
     * before sending. A failed load-more decrements it again, so a failed page 3 leaves it at 2
     * and the next pull-up asks for page 3 again.
     */
    private var currpage = 1
    /**
     * Filled from the host intent's courseId extra. It is sent as courseId for public lessons and
     * as classId for class courses, and is passed on to playback and signing screens.
     */
    private var classId = ""
    /**
     * "public" selects the lesson list and adapter; any other value, including the empty default,
     * selects the class course list.
     */
    private var courseType = ""
    /**
     * Purchase details stored by setData and forwarded to the bottom dialog in showUpCourse.
     */
    private var imgUrl: String? = ""
    private var titleStr: String? = ""
    private var buyNum: String? = ""
    private var price: String? = ""
    /**
     * Set by setData. insertUserCourse uses it as the course to join, and doReplayLogin sends it
     * as the classId extra.
     */
    var courseId: String? = ""

    private var materialType = "1"
    /**
     * "2" makes a tap on a joined public lesson check the signature state before playing. Together
     * with materialType, it is also forwarded to the bottom dialog.
     */
    private var existContract = "1"

    /**
     * adapter binds timed lessons and adapter1 binds class courses. Only one is attached to the
     * RecyclerView, chosen once from courseType in initView.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    private var adapter1: BaseRecyclerAdapter<RespCoursesTaskBean.RowsBean>? = null

    /**
     * Backing lists owned by the fragment. onItemClick indexes the one that matches courseType
     * with the adapter position, so each must hold exactly the rows its adapter shows.
     */
    private val list: MutableList<RespCourseTaskBean.RowsBean> = ArrayList()
    private val list1: MutableList<RespCoursesTaskBean.RowsBean> = ArrayList()
    private var signpopWindow: ChooseSureOrCancelWindow? = null

    /**
     * Blocking wait dialog shown while a CC entry is in flight, and closed by the success or
     * failure callbacks of that entry.
     */
    var customeDialog: CustomWaitDialog? = null
    override fun getContentView(): Int {
        return R.layout.fragment_course_tasks
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(activity, false)
        //初始化recyclerview
        rv_courseTasks.layoutManager = LinearLayoutManager(activity)
        // Passing this as the item listener routes row taps to onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_course_tasks, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_taskName, model?.title ?: "")
                // The date column needs both times; if either is missing, the column is blanked.
                if (model?.startTime != null && model.invalidDate != null) {
                    // Each timestamp is cut to its day to choose the label. On the same day it
                    // shows the full start and only the end's clock time, so an end at 10:30:00
                    // gives "<startTime>~10:30:00". Otherwise it shows both full strings.
                    val startDay = SimpleDateFormat("yyyy-MM-dd").format(
                        SimpleDateFormat("yyyy-MM-dd").parse(model.startTime)
                    )
                    val endDay = SimpleDateFormat("yyyy-MM-dd").format(
                        SimpleDateFormat("yyyy-MM-dd").parse(model.invalidDate)
                    )
                    if (startDay == endDay) {
                        val endTimeHMS =
                            SimpleDateFormat("HH:mm:ss").format(
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                                    model.invalidDate
                                )
                            )
                        holder?.text(
                            R.id.tv_date, model.startTime + "~" + endTimeHMS
                        )
                    } else {
                        holder?.text(
                            R.id.tv_date, model.startTime + "~" + model.invalidDate
                        )
                    }
                } else {
                    holder?.text(
                        R.id.tv_date, ""
                    )
                }

                // Type "1" is a recorded lesson: only the play icon shows, and the date is hidden.
                if (model?.type != null) {
                    if (model.type == "1") {
                        holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.VISIBLE
                        holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.tv_wait)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.tv_date)!!.visibility = View.GONE
                    } else {
                        holder?.findViewById<View>(R.id.tv_date)!!.visibility = View.VISIBLE
                        // Any other type with a non-blank videoUrl already has a replay, so it
                        // also shows only the play icon, but keeps the date.
                        if (model.videoUrl != null && model.videoUrl.trim().isNotEmpty()) {
                            holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.VISIBLE
                            holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                            holder?.findViewById<View>(R.id.tv_wait)!!.visibility = View.GONE
                        } else {
                            // Formatting and reparsing the current time drops milliseconds, so the
                            // comparisons below work at second precision, like the parsed server
                            // times.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            //当前时间
                            val curDate =
                                sdf.parse(sdf.format(Date(System.currentTimeMillis()))) //获取当前时间
                            val startTime = sdf.parse(model.startTime)
                            val invalidTime = sdf.parse(model.invalidDate)
                            // Before the start, the row shows the "not started" label. At or after
                            // invalidDate it shows the "ended" label. In between, only the live
                            // badge rl_online shows. For example, start 10:00, end 11:00 and now
                            // 10:30 picks the live badge.
                            if (curDate.getTime() < startTime.getTime()) {
                                holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.tv_wait)!!.visibility = View.VISIBLE
                                holder?.text(R.id.tv_wait, "课程尚未开始")
                            }
                            if (curDate.getTime() >= invalidTime.getTime()) {
                                holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.tv_wait)!!.visibility = View.VISIBLE
                                holder?.text(R.id.tv_wait, "课程已结束")
                            }
                            if (curDate.getTime() >= startTime.getTime() && curDate.getTime() < invalidTime.getTime()) {
                                holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.VISIBLE
                                holder?.findViewById<View>(R.id.tv_wait)!!.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        // A class course shows its name, a lesson-count label such as 课时数(12) for courseCount 12
        // (empty when courseCount is null), and a background image loaded from imgUrl.
        adapter1 = object : BaseRecyclerAdapter<RespCoursesTaskBean.RowsBean>(list1, R.layout.item_course_tasks_image, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCoursesTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_taskNames, model?.name ?: "")
                holder?.text(R.id.tv_date, model?.courseCount?.let { "课时数($it)" } ?: "")

                holder?.image(context, R.id.iv_course_tast_background, model?.imgUrl)
            }
        }
        // The host intent's courseId extra becomes classId. When that extra is present, courseType
        // must be present too, because the !! throws on a missing value. Without the extra, both
        // keep their empty defaults and the course list is used.
        activity!!.let {
            if (it.getIntent().hasExtra("courseId")) {
                classId = it.getIntent().getStringExtra("courseId")!!
                courseType = it.getIntent().getStringExtra("courseType")!!
            }
        }
        // Content is shown before the first response, so the empty view appears only after a
        // refresh returns no rows.
        if (courseType == "public") {
            rv_courseTasks.adapter = adapter
            loadingLayout.showContent()
        } else {
            rv_courseTasks.adapter = adapter1
            loadingLayout.showContent()
        }
    }

    /**
     * Starts the first page load for whichever list initView attached.
     */
    override fun initData() {
        if (courseType == "public") {
            getData(RefreshState.REFRESH)
        } else {
            getData1(RefreshState.REFRESH)
        }
    }

    override fun initListener() {
        //下拉刷新的监听
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (courseType == "public") {
                    getData(RefreshState.REFRESH)
                } else {
                    getData1(RefreshState.REFRESH)
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (courseType == "public") {
                    getData(RefreshState.LOADMORE)
                } else {
                    getData1(RefreshState.LOADMORE)
                }
            }
        })
    }

    override fun initImmersionBar() {}
    override fun onClick(v: View?) {
    }

    /**
     * For public lessons: a missing user opens the SMS login screen; buyType 0 opens the join
     * prompt; existContract "2" checks the signature before playing; otherwise the lesson plays
     * straight away. Taps on class courses open the bottom dialog. Quick repeated taps are dropped
     * by ButtonUtils.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        if (courseType == "public") {
            if (App.instance.userInfo == null) {
                App.instance.loginType = 1
                startActivity(
                    Intent(
                        activity,
                        SmsLoginActivity::class.java
                    )
                )
            } else {
                if (buyType == 0) {
                    showJoinPublic()
                } else {
                    if (existContract == "2") {
                        isSignContractByClassId(list[position])
                    } else {
                        IntentToActivity(list[position])
                    }
                }
            }
        } else {
            showUpCourse(list1[position])
        }
    }

    private fun showUpCourse(rowsBean: RespCoursesTaskBean.RowsBean) {
        if (popCourseWindow != null) {
            if (popCourseWindow!!.isShowing) {
                return
            }
        }
        // Packs the class id, purchase state and tapped course into the arguments of a
        // BottomDialogNewFragment. The arguments are set before show so the dialog has them when
        // it is created, and the child fragment manager ties the dialog to this fragment.
        val bottomDialog = BottomDialogNewFragment()
        val bundle = Bundle()
        bundle.putString("classId", classId)
        bundle.putInt("buyType", buyType)
        bundle.putString("imgUrl", imgUrl)
        bundle.putString("titleStr", titleStr)
        bundle.putString("buyNum", buyNum)
        bundle.putString("price", price)
        bundle.putString("courseId", courseId)
        bundle.putString("materialType", materialType)
        bundle.putString("existContract", existContract)
        bundle.putSerializable("rowsBean", rowsBean)
        bottomDialog.setArguments(bundle)
        bottomDialog.show(
            childFragmentManager,
            "fragmentCourseTask"
        )

    }

    /**
     * Requests one page of 20 lessons for classId. The page number changes before sending. On a
     * bad code or a failure, load-more rolls it back, and both modes stop the refresh animation.
     * Responses that arrive after the activity is gone or finishing are dropped before any view is
     * touched.
     */
    private fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            //如果是加载则页码+1
            currpage++
        }
        val map: MutableMap<String?, String?> = mutableMapOf(
            "page" to currpage.toString(),
            "courseId" to classId,
            "rows" to "20"
        )
        HttpUtils.getApiManager().appListCorsLesperiodByCourseId(map)
            .enqueue(object : Callback<RespCourseTaskBean?> {
                override fun onResponse(
                    call: Call<RespCourseTaskBean?>?,
                    response: Response<RespCourseTaskBean?>?
                ) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    val bean = response?.body()
                    // Only code 1 counts as success. Any other code, or a null body, is handled
                    // like a failure and shows a toast.
                    if (bean != null && bean.code == 1) {
                        success(state, bean.rows)
                    } else {
                        //网络请求失败，UI回滚
                        if (state == RefreshState.REFRESH) {
                            refreshLayout?.finishRefresh(true)
                        } else {
                            currpage--
                            refreshLayout?.finishLoadMore(true)
                        }
                        activity.let { ToastUtil.showShort(it, "获取失败") }
                    }
                }

                override fun onFailure(call: Call<RespCourseTaskBean?>?, t: Throwable?) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    //网络请求失败，UI回滚
                    if (state == RefreshState.REFRESH) {
                        refreshLayout?.finishRefresh(true)
                    } else {
                        currpage--
                        refreshLayout?.finishLoadMore(true)
                    }
                    // Only connection failures show a toast; other failures just stop the spinner.
                    if (t is ConnectException) {
                        activity.let { ToastUtil.showShort(it, "网络已断开连接") }
                    }
                }
            })
    }

    /**
     * Same paging and rollback rules as getData, but for the class's courses: classId is sent as
     * classId and the rows go to success1.
     */
    private fun getData1(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            //如果是加载则页码+1
            currpage++
        }
        val map: MutableMap<String?, String?> = mutableMapOf(
            "page" to currpage.toString(),
            "classId" to classId,
            "rows" to "20"
        )
        HttpUtils.getApiManager().appListCourseByClassId(map)
            .enqueue(object : Callback<RespCoursesTaskBean?> {
                override fun onResponse(
                    call: Call<RespCoursesTaskBean?>?,
                    response: Response<RespCoursesTaskBean?>?
                ) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    val bean = response?.body()
                    if (bean != null && bean.code == 1) {
                        success1(state, bean.rows)
                    } else {
                        //网络请求失败，UI回滚
                        if (state == RefreshState.REFRESH) {
                            refreshLayout?.finishRefresh(true)
                        } else {
                            currpage--
                            refreshLayout?.finishLoadMore(true)
                        }
                        activity.let { ToastUtil.showShort(it, "获取失败") }
                    }
                }

                override fun onFailure(call: Call<RespCoursesTaskBean?>?, t: Throwable?) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    //网络请求失败，UI回滚
                    if (state == RefreshState.REFRESH) {
                        refreshLayout?.finishRefresh(true)
                    } else {
                        currpage--
                        refreshLayout?.finishLoadMore(true)
                    }
                    if (t is ConnectException) {
                        activity.let { ToastUtil.showShort(it, "网络已断开连接") }
                    }
                }
            })
    }

    /**
     * Refresh replaces list1 and shows the empty view when there are zero rows. Load-more appends
     * the page. An empty page marks the layout as having no more data and shows a toast.
     */
    private fun success1(state: RefreshState, data: List<RespCoursesTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true)
            list1.clear()
            if (data.isNotEmpty()) {
                list1.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter1?.refresh(list1)
        } else {
            if (data.isNotEmpty()) {
                refreshLayout.finishLoadMore(true)
                // The page is added to both list1 and adapter1. onItemClick reads list1, so
                // without this addAll a tap on a new row would index past its end.
                list1.addAll(data)
                adapter1?.loadMore(data)
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
                activity.let { ToastUtil.showShort(it, "没有更多数据了") }
            }
        }
    }

    /**
     * Mirrors success1 for the lesson list, keeping list in step with adapter for onItemClick.
     */
    private fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            if (data.isNotEmpty()) {
                refreshLayout.finishLoadMore(true)
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
                activity.let { ToastUtil.showShort(it, "没有更多数据了") }
            }
        }
    }

    /**
     * Records the lesson for the user with type "2" before playback. Any response, whatever its
     * code, posts MyCourseRefreshEvent while the activity is alive, so subscribers can reload
     * course lists. Failures are ignored.
     */
    private fun insertCorsLesperiodUser(corsLesperiodId: String?) {
        val map: MutableMap<String?, String?> = mutableMapOf(
            "corsLesperiodId" to corsLesperiodId,
            "type" to "2"
        )
        val body: RequestBody = HttpUtils.getBody(map)
        HttpUtils.getApiManager().insertCorsLesperiodUser(body)
            .enqueue(object : Callback<RespStateBean?> {
                override fun onResponse(
                    call: Call<RespStateBean?>?,
                    response: Response<RespStateBean?>?
                ) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    EventBus.getDefault().post(MyCourseRefreshEvent())
                }

                override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {}
            })
    }


    /**
     * Asks the server whether the class's contract is signed. Code 1 lets the lesson play.
     * Otherwise, if the reply carries an order with an id, the user is prompted to sign for that
     * order. Any other reply does nothing.
     */
    private fun isSignContractByClassId(courseTaskBean: RespCourseTaskBean.RowsBean) {
        HttpUtils.getApiManager().isSignContractByClassId(classId)
            .enqueue(object : Callback<RespIsSignBean?> {
                override fun onResponse(
                    call: Call<RespIsSignBean?>?,
                    response: Response<RespIsSignBean?>?
                ) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    val bean = response?.body()
                    if (bean != null) {
                        if (bean.code == 1) {
                            IntentToActivity(courseTaskBean)
                        } else {
                            if (bean.order != null && bean.order.id != null) {
                                showUnSign(
                                    bean.order.id,
                                    classId,
                                    bean.order.payAmt
                                )
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<RespIsSignBean?>?, t: Throwable?) {
                    if (activity == null || activity!!.isFinishing) return
                    activity?.let { ToastUtil.showShort(it, "获取失败") }
                }
            })
    }

    /**
     * Stores the purchase state passed in by the host; type goes into buyType. It only stores
     * values, so it must run before the user taps a row for buyType and existContract to take
     * effect.
     */
    fun setData(
        type: Int,
        imgUrl: String?,
        titleStr: String?,
        buyNum: String?,
        price: String?,
        courseId: String?,
        materialType: String,
        existContract: String
    ) {
        buyType = type
        this.imgUrl = imgUrl
        this.titleStr = titleStr
        this.buyNum = buyNum
        this.price = price
        this.courseId = courseId
        this.materialType = materialType
        this.existContract = existContract
    }

    /**
     * Start of a lesson entered through a waiting room. IntentToActivity sets it, and the join and
     * doCcLiveLogin callbacks read it later for WaitPlayingActivity, so it must be assigned before
     * those logins start.
     */
    var startTime: Date? = null
    /**
     * Picks the player from type and videoUrl. Type "1" plays a recorded video. Other types with a
     * videoUrl are replays: "20" and "21" use CC replay, and the rest use Gensee's PlayerActivity.
     * Without a videoUrl, ToolUtils.TimeCompareTo decides: result 1 enters now, result 0 allows a
     * waiting room from 20 minutes before the start, and anything else shows a toast. A null type
     * does nothing.
     */
    private fun IntentToActivity(courseTaskBean: RespCourseTaskBean.RowsBean) {
        if (courseTaskBean.type != null) {
            if (courseTaskBean.type == "1") {
                // The lesson is recorded for the user on every entry path except the waiting-room
                // branch.
                courseTaskBean.id?.let { insertCorsLesperiodUser(it.toString()) }
                val intent = Intent(activity, PlayMovieActivity::class.java)
                intent.putExtra("play_path", courseTaskBean.videoUrl)
                intent.putExtra("title", courseTaskBean.title)
                intent.putExtra("courseId", courseTaskBean.id)
                intent.putExtra("classId", classId)
                intent.putExtra("type", 1)
                startActivity(
                    intent
                )
            } else {
                if (courseTaskBean.videoUrl != null && courseTaskBean.videoUrl.trim().isNotEmpty()) {
                    courseTaskBean.id?.let { insertCorsLesperiodUser(it.toString()) }
                    if (courseTaskBean.type == "20" || courseTaskBean.type == "21") {
                        customeDialog?.show()
                        // Constant.isPlaying refuses a second CC entry while one is in progress;
                        // in that case the dialog just opened is closed at once.
                        if (!Constant.isPlaying) {
                            //云班课回放进入与否
                            doReplayLogin(courseTaskBean)
                        } else {
                            customeDialog?.dismiss()
                        }
                    } else {
                        // For a Gensee replay, the domain comes from videoUrl, and replyId and
                        // replyToken become liveId and joinPwd. A URL containing "webcast" selects
                        // WEBCAST; any other selects TRAINING. The parameters are stored in
                        // ConfigApp before PlayerActivity starts.
                        val initParam = InitParam()
                        if (courseTaskBean.videoUrl != null) {
                            initParam.domain = ToolUtils.getDomain(courseTaskBean.videoUrl)
                        }
                        initParam.liveId = courseTaskBean.replyId
                        initParam.loginAccount = ""
                        initParam.loginPwd = ""
                        initParam.nickName = App.instance.userInfo?.user?.name
                        initParam.joinPwd = courseTaskBean.replyToken
                        if (courseTaskBean.videoUrl.contains("webcast")) {
                            initParam.serviceType = ServiceType.WEBCAST
                        } else {
                            initParam.serviceType = ServiceType.TRAINING
                        }
                        // userId is the account id plus 1000000000, so id 42 gives 1000000042. The
                        // !! requires a logged-in user with an id.
                        initParam.userId =
                            1000000000 + (App.instance.userInfo?.user?.id!!).toLong()
                        ConfigApp.getIns().setInitParam(initParam)
                        startActivity(
                            Intent(
                                activity,
                                PlayerActivity::class.java
                            ).putExtra("title", courseTaskBean.title)
                                .putExtra("courseId", courseTaskBean.id)
                        )
                    }
                } else {
                    if ((ToolUtils.TimeCompareTo(courseTaskBean.startTime, ToolUtils.addTime(courseTaskBean.invalidDate)) == 1)) {
                        courseTaskBean.id?.let { insertCorsLesperiodUser(it.toString()) }
                        // Result 1: type "20" enters the CC interactive room directly, "21" logs
                        // in to CC live, and any other type starts Gensee's online player with
                        // fresh parameters.
                        if (courseTaskBean.type == "20") {
                            goToCcStudent(courseTaskBean, 0)
                        } else if (courseTaskBean.type == "21") {
                            doCcLiveLogin(courseTaskBean, 0)
                        } else {
                            initGensee(courseTaskBean)
                            startActivity(
                                Intent(
                                    activity,
                                    PlayerOnLineActivityEx::class.java
                                ).putExtra("title", courseTaskBean.title)
                                    .putExtra("courseId", courseTaskBean.id)
                            )
                        }
                    } else if (ToolUtils.TimeCompareTo(
                            courseTaskBean.startTime,
                            courseTaskBean.invalidDate
                        ) == 0
                    ) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        //当前时间
                        val curDate =
                            sdf.parse(sdf.format(Date(System.currentTimeMillis()))) //获取当前时间
                        // Stored in the field rather than a local because the CC callbacks run
                        // later and need it.
                        startTime = sdf.parse(courseTaskBean.startTime)
                        // Entry opens 20 minutes early: now plus 1,200,000 ms must reach the
                        // start. With a 10:00 start, 09:41 gives 10:01 and passes, while 09:39
                        // gives 09:59 and shows the "at most 20 minutes early" toast.
                        val s = curDate.time + 20 * 60 * 1000
                        if (s >= startTime!!.time) {
                            // Each waiting path passes type 1 so the later callback opens
                            // WaitPlayingActivity. classType is "0" for the CC room, "1" for CC
                            // live and "2" for Gensee.
                            if (courseTaskBean.type == "20") {
                                goToCcStudent(courseTaskBean, 1)
                            } else if (courseTaskBean.type == "21") {
                                doCcLiveLogin(courseTaskBean, 1)
                            } else {
                                initGensee(courseTaskBean)
                                startActivity(
                                    Intent(activity, WaitPlayingActivity::class.java)
                                        .putExtra("startTime", startTime?.time)
                                        .putExtra("courseId", courseTaskBean.id)
                                        .putExtra("classType", "2")
                                )
                            }
                        } else {
                            ToastUtil.showShort(activity, "最多可提前20分钟进入")
                        }
                    } else {
                        ToastUtil.showShort(activity, "非直播时间")
                    }
                }
            }
        }
    }

    /**
     * Builds Gensee join parameters for a live lesson from studentJoinUrl, roomId and
     * studentToken. It uses the same WEBCAST/TRAINING choice and userId offset as the replay path,
     * and stores them in ConfigApp for the screen started next.
     */
    private fun initGensee(bean: RespCourseTaskBean.RowsBean) {
        val initParam = InitParam()
        if (bean.studentJoinUrl != null) {
            initParam.domain = ToolUtils.getDomain(bean.studentJoinUrl)
        }
        initParam.liveId = bean.roomId
        initParam.loginAccount = ""
        initParam.loginPwd = ""
        initParam.nickName = App.instance.userInfo?.user?.name
        initParam.joinPwd = bean.studentToken
        if (bean.studentJoinUrl?.contains("webcast") == true) {
            initParam.serviceType = ServiceType.WEBCAST
        } else {
            initParam.serviceType = ServiceType.TRAINING
        }
        initParam.userId = 1000000000 + (App.instance.userInfo?.user?.id!!).toLong()
        ConfigApp.getIns().setInitParam(initParam)
    }

    private fun goToCcStudent(bean: RespCourseTaskBean.RowsBean, type: Int) {
        // Parses studentJoinUrl first, and only after that succeeds logs in to the CC interactive
        // session, unless Constant.isPlaying shows an entry already in progress. The dialog shown
        // in onStart is closed on parse failure or when entry is skipped; otherwise login and join
        // close it.
        ParseMsgUtil.parseUrl(activity, bean.studentJoinUrl, object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                customeDialog?.show()
            }

            override fun onSuccess() {
                if (!Constant.isPlaying) {
                    login(
                        bean.roomId, bean.userId, 1, type, bean.id
                    )
                } else {
                    customeDialog?.dismiss()
                }
            }

            override fun onFailure(err: String?) {
                customeDialog?.dismiss()
            }
        })
    }

    private fun login(mRoomId: String?, mUserId: String?, mRole: Int, type: Int, courseId: Int) {
        // Uses the row's room and user ids, role 1, the account name and token, and
        // Constant.mAreaCode. Success continues to join; failure closes the dialog and clears
        // isPlaying. Requires userInfo to be non-null.
        CCInteractSession.getInstance().login(mRoomId, mUserId, mRole, App.instance.userInfo!!.user.name, App.instance.userInfo!!.token, Constant.mAreaCode, object : CCInteractSession.OnLoginStatusListener {
            override fun onSuccess() {
                join(type, courseId)
            }

            override fun onFailed(s: String?) {
                customeDialog?.dismiss()
                Constant.isPlaying = false
            }
        })
    }

    private fun join(type: Int, courseId: Int) {
        // Set before joining so overlapping taps are refused; onFailure clears it again.
        Constant.isPlaying = true
        CCInteractSession.getInstance().setOnWarmVideoListener(object : CCInteractSession.OnWarmVideoListener {
            override fun getVideoUrl(url: String?) {
                // Any warm-up video URL the session reports is saved under app_playurl.
                SPUtil.getIntsance().put("app_playurl", url)
            }
        })
        CCInteractSession.getInstance().joinRoom(object : CCInteractSession.AtlasCallBack<Void> {
            override fun onSuccess(mVoid: Void?) {
                if (activity == null) return
                if (activity!!.isFinishing) {
                    return
                }
                // The callback's thread is not relied on, so activity starts and dialog changes
                // are posted to the UI thread. Type 1 opens the waiting room and type 0 opens
                // StudentActivity.
                OkHttpUtils.runOnUiThread {
                    if (type == 1) {
                        startActivity(
                            Intent(activity, WaitPlayingActivity::class.java)
                                .putExtra("startTime", startTime?.time)
                                .putExtra("classType", "0")
                                .putExtra("courseId", courseId)
                        )
                    } else if (type == 0) {
                        startActivity(
                            Intent(
                                activity,
                                StudentActivity::class.java
                            )
                                .putExtra("courseId", courseId)
                        )
                    }
                    customeDialog?.dismiss()
                }
            }

            override fun onFailure(error: String) {
                OkHttpUtils.runOnUiThread {
                    Constant.isPlaying = false
                    customeDialog?.dismiss()
                }
            }
        })
    }

    //cc云班课回放的登录进入
    private fun doReplayLogin(bean: RespCourseTaskBean.RowsBean) {
        // Set before the asynchronous login so another tap cannot start a second one. It is
        // cleared on exception, or when the activity is gone by the time login succeeds.
        Constant.isPlaying = true
        val info = ReplayLoginInfo()
        info.setUserId(bean.userId)
        info.setRoomId(bean.roomId)
        info.setLiveId(bean.replyId)
        info.setRecordId(bean.recordId)
        info.setViewerName(App.instance.userInfo!!.user!!.name)
        // Type "20" replays use the row's userId as the viewer token; other types use the account
        // token.
        if (bean.type == "20") {
            info.setViewerToken(bean.userId)
        } else {
            info.setViewerToken(App.instance.userInfo!!.token)
        }
        DWLiveReplay.getInstance().setLoginParams(object : DWLiveReplayLoginListener {

            override fun onLogin(templateInfo: TemplateInfo) {
                OkHttpUtils.runOnUiThread {
                    if (activity == null) { Constant.isPlaying = false; return@runOnUiThread }
                    customeDialog?.dismiss()
                    // The classId extra carries the courseId field from setData, and
                    // courseLesperiodId is the lesson id as a string.
                    startActivity(
                        Intent(
                            activity,
                            ReplayPlayDocActivity::class.java
                        )
                            .putExtra("courseId", bean.id)
                            .putExtra("classId", courseId)
                            .putExtra("courseLesperiodId", bean.id.toString())
                    )
                }
            }

            override fun onException(exception: DWLiveException) {
                exception.printStackTrace()
                OkHttpUtils.runOnUiThread {
                    customeDialog?.dismiss()
                    Constant.isPlaying = false
                }
            }
        }, info)
        // Parameters and listener are registered through setLoginParams first; startLogin then
        // reports through onLogin or onException.
        DWLiveReplay.getInstance().startLogin()
    }


    /**
     * Logs in to CC live with the row's room and user ids and the account name and token. On
     * login, type 1 opens the waiting room with the stored startTime and type 0 opens
     * LivePlayDocActivity. An exception shows its message as a toast. This path does not touch
     * Constant.isPlaying or the wait dialog.
     */
    fun doCcLiveLogin(bean: RespCourseTaskBean.RowsBean, type: Int) {
        var info = LoginInfo()
        info.setRoomId(bean.roomId)
        info.setUserId(bean.userId)
        info.setViewerName(App.instance.userInfo!!.user!!.name)
        info.setViewerToken(App.instance.userInfo!!.token)
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                OkHttpUtils.runOnUiThread {
                    if (activity == null) return@runOnUiThread
                    if (type == 1) {
                        startActivity(
                            Intent(
                                activity,
                                WaitPlayingActivity::class.java
                            )
                                .putExtra("startTime", startTime?.time)
                                .putExtra("classType", "1")
                                .putExtra("courseId", bean.id)
                        )
                    } else if (type == 0) {
                        startActivity(
                            Intent(activity, LivePlayDocActivity::class.java)
                                .putExtra("courseId", bean.id)
                        )
                    }
                }
            }

            override fun onException(e: DWLiveException) {
                OkHttpUtils.runOnUiThread {
                    ToastUtil.showShort(activity, e.localizedMessage)
                }
            }
        }, info)
        DWLive.getInstance().startLogin()
    }

    private fun showSelectPop() {
        if (popWindow != null) {
            if (popWindow!!.isShowing()) {
                return
            }
        }
        popWindow = ChooseSureOrCancelWindow(activity, R.string.pay_to_study, "再看看", "立即抢购", "#ff999999", "#ff4e00", View.OnClickListener { v: View? ->
            when (v!!.id) {
                R.id.btn_cancel -> {
                    startActivity(
                        Intent(activity, ConfirmationOrderActivity::class.java)
                            .putExtra("imgUrl", imgUrl)
                            .putExtra("title", titleStr)
                            .putExtra("buyNum", buyNum)
                            .putExtra("price", price)
                            .putExtra("buyType", "0")
                            .putExtra("materialType", materialType)
                            .putExtra("existContract", existContract)
                            .putExtra("courseId", courseId)
                    )
                    popWindow?.dismiss()
                }
                R.id.btn_confirm -> popWindow?.dismiss()
                else -> {
                }
            }
        })
        popWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Returns if the prompt is already showing. btn_cancel joins the course through
     * insertUserCourse and closes; btn_confirm only closes.
     */
    private fun showJoinPublic() {
        if (popPublicWindow != null) {
            if (popPublicWindow!!.isShowing()) {
                return
            }
        }
        popPublicWindow = ChooseSureOrCancelWindow(activity, R.string.join_to_study, "再看看", "立即加入", "#ff999999", "#ff4e00",
            View.OnClickListener { v: View? ->
                when (v!!.id) {
                    R.id.btn_cancel -> {
                        insertUserCourse()
                        popPublicWindow?.dismiss()
                    }
                    R.id.btn_confirm -> popPublicWindow?.dismiss()
                    else -> {
                    }
                }
            })
        popPublicWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Joins the user to courseId, sending the token and user id. On code 1, buyType becomes 1 so
     * the next tap plays instead of prompting, and PaySuccessEvent is posted. Other codes stay
     * silent; only connection failures show a toast.
     */
    private fun insertUserCourse() {
        val map: MutableMap<String?, String?> = mutableMapOf(
            "courseId" to courseId,
            "token" to App.instance.userInfo?.token,
            "userId" to App.instance.userInfo?.user?.id.toString()
        )
        HttpUtils.getApiManager().insertUserCourse(map)
            .enqueue(object : Callback<RespStateBean?> {
                override fun onResponse(
                    call: Call<RespStateBean?>?,
                    response: Response<RespStateBean?>?
                ) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    val bean = response?.body()
                    if (bean != null && bean.code == 1) {
                        activity.let { ToastUtil.showShort(it, "加入学习成功~") }
                        buyType = 1
                        EventBus.getDefault().post(PaySuccessEvent())
                    }
                }

                override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
                    if (activity == null) return
                    if (activity!!.isFinishing) {
                        return
                    }
                    if (t is ConnectException) {
                        activity.let { ToastUtil.showShort(it, "网络已断开连接") }
                    }
                }
            })
    }

    /**
     * Prompts the user to sign for an unpaid-signature order and returns early while the prompt is
     * showing. btn_cancel opens PaySuccessAgreementActivity with the order id, class id, price and
     * fromType "1"; btn_confirm only closes.
     */
    private fun showUnSign(orderId: String, classId: String, price: String) {
        if (signpopWindow != null) {
            if (signpopWindow!!.isShowing())
                return
        }
        signpopWindow = ChooseSureOrCancelWindow(
            activity,
            R.string.pay_success_unsign,
            "等会再签",
            "去签字",
            "#ff999999",
            "#ff4e00",
            View.OnClickListener { v: View? ->
                when (v!!.id) {
                    R.id.btn_cancel -> {
                        startActivity(
                            Intent(activity, PaySuccessAgreementActivity::class.java)
                                .putExtra("orderId", orderId)
                                .putExtra("fromType", "1")
                                .putExtra("classId", classId)
                                .putExtra("price", price)
                        )
                        signpopWindow?.dismiss()
                    }
                    R.id.btn_confirm -> signpopWindow?.dismiss()
                    else -> {
                    }
                }
            }
        )
        signpopWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)
    }

}
