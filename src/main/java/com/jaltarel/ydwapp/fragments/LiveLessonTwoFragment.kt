/*
 * Shows the courses of one class as an expandable list of groups with chapters, loaded page by
 * page from the server. The class id arrives through a sticky MyCourseIdEvent. Pull-to-refresh,
 * load-more, ExpandOpenEvent and ModuleConnectionDetailsRefreshEvent all call getData1, which
 * requests listCourseByClassId and passes the rows to success1. On refresh, success1 rebuilds the
 * list adapter and wires chapter clicks to open the lesson screen. getData and getData1 share the
 * page counter currpage. The fragment registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDetailsActivity
import com.jaltarel.ydwapp.activitys.CourseLessonsDetailActivity
import com.jaltarel.ydwapp.adapter.MedicalCourseExpandableListAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.ExpandOpenEvent
import com.jaltarel.ydwapp.event.ModuleConnectionDetailsRefreshEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.event.MyCourseLessonEvent
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseCourseLWindow
import com.jaltarel.ydwapp.views.CustomExpandableListView
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveLessonTwoFragment : BaseFragment(), AdapterView.OnItemClickListener {


    /**
     * Used by success to show lesson rows, either replacing them on refresh or appending them on
     * load-more.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    /**
     * Only touched on the load-more path of success1, where it receives the new page.
     */
    private var adapter1: BaseRecyclerAdapter<RespCoursesTaskBean.RowsBean>? = null
    /**
     * Expandable adapter for list1, built anew on every successful refresh in success1.
     */
    private var adapter2: MedicalCourseExpandableListAdapter? = null

    private var popCourseWindow: ChooseCourseLWindow? = null

    /**
     * One-based page number shared by getData and getData1. It is reset to 1 on refresh and
     * incremented before a load-more request. getData1 decrements it again when a load-more fails,
     * so page 3 loaded, then a load-more to 4 that fails, leaves 3 and the retry asks for 4 again.
     */
    private var currpage = 1

    /**
     * Stays empty until a MyCourseIdEvent arrives. Both requests send it as the classId parameter.
     */
    private var classId: String = ""

    /**
     * Lesson rows collected by success. A refresh clears them and a load-more appends to them.
     */
    private val list: MutableList<RespCourseTaskBean.RowsBean> = ArrayList()
    /**
     * Course groups shown by adapter2. Chapter clicks index into this list by group and child
     * position.
     */
    private var list1: MutableList<RespCoursesTaskBean.RowsBean> = ArrayList()

    override fun getContentView(): Int = R.layout.fragment_live_expand_lesson

    override fun initImmersionBar() {
    }

    override fun initView() {
        // EventBus hands stored sticky events to a subscriber when it registers, so a pending
        // MyCourseIdEvent or ExpandOpenEvent is handled during this call.
        EventBus.getDefault().register(this)
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        // Both gestures call getData1 with an empty pos, so no group is forced open after the
        // reload.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData1(RefreshState.REFRESH, "")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData1(RefreshState.LOADMORE, "")
            }
        })

    }

    override fun initData() {
        // No request is made while classId is empty. Loading then waits for ExpandOpenEvent or
        // ModuleConnectionDetailsRefreshEvent, or for a swipe.
        if (classId.isNotEmpty()) {
            getData1(RefreshState.REFRESH, "")
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Drops taps that come too quickly after the previous one, then does nothing further.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
    }

    override fun onClick(p0: View) {
    }

    private fun showUpCourse(rowsBean: RespCoursesTaskBean.RowsBean) {
        // Opens a bottom dialog for one course row and passes it the current classId and the
        // serializable row as arguments.
        var fragment = BottomDialogNewFragment()
        val bundle = Bundle()
        bundle.putString("classId", classId)
        bundle.putSerializable("rowsBean", rowsBean)
        fragment.arguments = bundle
        fragment.show(childFragmentManager, "fragmentCourseList")

    }

    /**
     * Sends corsLesperiodId with type "2" as the request body. Any HTTP response, whatever its
     * code, posts MyCourseRefreshEvent so subscribers reload. Network failures are ignored.
     */
    private fun insertCorsLesperiodUser(corsLesperiodId: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["corsLesperiodId"] = corsLesperiodId
        map["type"] = "2"
        val body = HttpUtils.getBody(map)
        HttpUtils.getApiManager()
                .insertCorsLesperiodUser(body)
                .enqueue(object : Callback<RespStateBean> {
                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        // Skips UI work when the fragment is detached or the host is finishing,
                        // because the callback can arrive after the screen closes.
                        if (activity == null) {
                            return
                        }
                        if (activity!!.isFinishing) {
                            return
                        }
                        EventBus.getDefault().post(MyCourseRefreshEvent())
                    }

                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    }
                })
    }

    /**
     * 获取课程任务
     */
    internal fun getData(state: RefreshState) {
        (activity as CourseDetailsActivity).showCustomWaitDialog()
        // Before this, the host's wait dialog is shown, and the cast requires the host to be
        // CourseDetailsActivity. This path does not roll currpage back on failure.
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = currpage.toString()
        map["classId"] = classId
        map["type"] = "1"
        // Requests type "1" lessons, 20 per page.
        map["rows"] = "20"
        HttpUtils.getApiManager().listCorsLesperiodByClassId(map).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                if (this@LiveLessonTwoFragment.activity == null) {
                    return
                }
                if (this@LiveLessonTwoFragment.activity!!.isFinishing) {
                    return
                }
                val respCourseBean = response?.body()
                // A body with code 1 counts as success. A null body or any other code stops the
                // matching refresh indicator and shows a failure toast.
                if (respCourseBean != null && respCourseBean.code == 1) {
                    val data = respCourseBean.rows
                    success(state, data)
                } else {
                    // Finishes whichever indicator this request started, so the spinner does not
                    // keep running.
                    if (state == RefreshState.REFRESH) {
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                        }
                    } else {
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                        }
                    }
                    ToastUtil.showShort(this@LiveLessonTwoFragment.activity, "获取失败")
                }
                (this@LiveLessonTwoFragment.activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }

            // The wait dialog is dismissed before the indicators are finished. Only a
            // ConnectException switches the status view to its no-network page.
            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                (this@LiveLessonTwoFragment.activity as CourseDetailsActivity).dismissCustomWaitDialog()
                if (state == RefreshState.REFRESH) {
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }
                } else {
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    }
                }
                if (t is ConnectException) {
                    // Retry repeats the same state. For LOADMORE this advances currpage one more
                    // step.
                    requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // 重新获取数据
                            if (state == RefreshState.REFRESH) {
                                getData(RefreshState.REFRESH)
                            } else {
                                getData(RefreshState.LOADMORE)
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Refresh replaces the list and shows the empty page when no rows came back. Load-more appends
     * a non-empty page. An empty page calls finishLoadMoreWithNoMoreData, which stops further
     * load-more, and shows a toast.
     */
    internal fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            } else {
                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            if (adapter != null) {
                adapter!!.refresh(list)
            }
        } else {
            //上拉加载
            if (data.isNotEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                list.addAll(data)
                if (adapter != null) {
                    adapter!!.loadMore(data)
                }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }

    }

    /**
     * pos is either a group index written as a decimal string or empty. Only success1 uses it, to
     * reopen that group after a refresh.
     */
    private fun getData1(state: RefreshState, pos: String) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = currpage.toString()
        map["classId"] = classId
        map["type"] = "2"
        // Requests type "2" courses, up to 100 per page.
        map["rows"] = "100"
        HttpUtils.getApiManager().listCourseByClassId(map).enqueue(object : Callback<RespCoursesTaskBean> {
            override fun onResponse(call: Call<RespCoursesTaskBean>?, response: Response<RespCoursesTaskBean>?) {
                if (this@LiveLessonTwoFragment.activity == null) {
                    return
                }
                if (this@LiveLessonTwoFragment.activity!!.isFinishing) {
                    return
                }
                val respCourseBean = response?.body()
                if (respCourseBean != null && respCourseBean.code == 1) {
                    val data = respCourseBean.rows
                    success1(state, data, pos)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                        }
                    } else {
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                        }
                    }
                    // Undoes the increment made for this load-more, so the failed page is
                    // requested again next time.
                    if (state != RefreshState.REFRESH) {
                        currpage--
                    }
                    ToastUtil.showShort(this@LiveLessonTwoFragment.activity, "获取失败")
                }
            }

            // Unlike getData, a failure here leaves the status view unchanged. A connection loss
            // only shows a toast.
            override fun onFailure(call: Call<RespCoursesTaskBean>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                if (state == RefreshState.REFRESH) {
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }
                } else {
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    }
                }
                if (state != RefreshState.REFRESH) {
                    currpage--
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(activity, "网络已断开连接")
                }
            }
        })
    }

    /**
     * Refresh and load-more handle the rows the same way as success, but refresh also rebuilds the
     * expandable list.
     */
    private fun success1(state: RefreshState, data: List<RespCoursesTaskBean.RowsBean>, pos: String) {
        if (state == RefreshState.REFRESH) {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
            list1.clear()
            if (data.isNotEmpty()) {
                list1.addAll(data)
                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            } else {
                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            // A new adapter is built on every refresh, so any groups that were expanded close
            // again. pos then reopens one of them.
            adapter2 = MedicalCourseExpandableListAdapter(activity, list1)
            requireView().findViewById<CustomExpandableListView>(R.id.expand_liveLesson).setAdapter(adapter2)
            // pos must parse as an int. An ExpandOpenEvent with position 2 arrives as "2", so
            // group 2 is collapsed and then expanded with animation.
            if (!TextUtils.isEmpty(pos)) {
                requireView().findViewById<CustomExpandableListView>(R.id.expand_liveLesson).collapseGroup(pos.toInt())
                requireView().findViewById<CustomExpandableListView>(R.id.expand_liveLesson).expandGroup(pos.toInt(), true)
            }
            if (adapter2 != null) {
                adapter2!!.refresh()
            }
            // The lesson event is posted sticky so it stays available to
            // CourseLessonsDetailActivity after it starts. Returning false leaves the list's own
            // child-click handling in effect.
            requireView().findViewById<CustomExpandableListView>(R.id.expand_liveLesson).setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
                EventBus.getDefault().postSticky(MyCourseLessonEvent(
                        classId,
                        list1[groupPosition].id.toString(),
                        list1[groupPosition].name.toString(),
                        list1[groupPosition].chapters[childPosition].id.toString(),
                        list1[groupPosition].chapters[childPosition].name
                ))
                startActivity(Intent(activity, CourseLessonsDetailActivity::class.java)
                        .putExtra("groupPosition", groupPosition))
                return@setOnChildClickListener false
            }
        } else {
            //上拉加载
            if (data.isNotEmpty()) {
                // The new groups are appended to list1. adapter2, which was built from list1, is
                // then told to refresh.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                list1.addAll(data)
                if (adapter1 != null) {
                    adapter1!!.loadMore(data)
                }
                if (adapter2 != null) {
                    adapter2!!.refresh()
                }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    override fun onDestroy() {
        // Unregisters so EventBus no longer holds or calls this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Sticky, so a position posted before this fragment registered still triggers a reload that
     * reopens that group.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: ExpandOpenEvent) {
        getData1(RefreshState.REFRESH, event.position.toString())
        Logger.e(event.position.toString())
    }

    /**
     * 接收发送过来的粘性事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        // Only stores the id. Loading starts from initData or a later event.
        classId = event.classId
    }

    /**
     * Not sticky, so only posts made while this fragment is registered trigger the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleConnectionDetailsRefreshEvent(event: ModuleConnectionDetailsRefreshEvent) {
        getData1(RefreshState.REFRESH, "")
    }
}
