/*
 * Shows a paged list of courses for one project, filtered by area, exam level and subject, and
 * opens a course's details when a row is tapped. The first load, pull-to-refresh and load-more all
 * go through getData, which posts a CourseInfo query; a good reply goes to success, which either
 * replaces or extends the shared list behind the adapter. currpage is shared state: refresh resets
 * it to 1, load-more advances it before the request, and it is stepped back when a load-more
 * fails. Filter changes arrive as CourseCheckEvent and payments as PaySuccessEvent, and each
 * triggers a reload from page 1 while the fragment is registered with EventBus.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.TeacherCertificationDetailsActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseInfo
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseBean
import com.jaltarel.ydwapp.bean.RespCourseDetailBean
import com.jaltarel.ydwapp.event.CourseCheckEvent
import com.jaltarel.ydwapp.event.PaySuccessEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerItemDecoration
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_teacher_certification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.util.ArrayList

/**
 * 名师资格证 - 教资
 */
@SuppressLint("ValidFragment")
class TeacherCertificationFragment : BaseFragment(), AdapterView.OnItemClickListener {

    override fun getContentView(): Int {
        return R.layout.fragment_teacher_certification
    }

    override fun initImmersionBar() {

    }

    /**
     * Ignores the instance it is called on and builds a fresh fragment; the "position" and
     * "project" keys must match the ones read back in initView.
     */
    fun newInstance(project: String, position: Int): TeacherCertificationFragment {
        val fragment = TeacherCertificationFragment()
        val bundle = Bundle()
        bundle.putInt("position", position)
        bundle.putString("project", project)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The adapter's backing data; success mutates it and onItemClick and the binder index into it,
     * so it must stay in step with what the adapter shows.
     */
    private var list: ArrayList<RespCourseDetailBean> = arrayListOf()
    private var adapter: BaseRecyclerAdapter<RespCourseDetailBean>? = null
    /**
     * One-based page number of the last page requested.
     */
    private var currpage = 1
    /**
     * The filter fields start empty and are sent as they are until a CourseCheckEvent for this tab
     * sets them.
     */
    private var eaxmLevel: String = ""
    private var areaId: String = ""
    private var subject: String = ""
    private var project: String = ""
    /**
     * Tab index, matched against CourseCheckEvent.position and used to pick the analytics event on
     * a tap.
     */
    private var position = 0
    override fun initView() {
        arguments?.let {
            position = it.getInt("position")
            project = it.getString("project")
        }
        // Pairs with unregister in onDestroy; the @Subscribe methods receive events only between
        // the two calls.
        EventBus.getDefault().register(this)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_teacherCertification.addItemDecoration(
            GridDividerItemDecoration(
                10,
                ContextCompat.getColor(activity!!, R.color.color_f7f7f7)
            )
        )
        rv_teacherCertification.layoutManager = manager
        // Passing this as the listener routes row taps to onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCourseDetailBean>(list, R.layout.item_linear_main, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseDetailBean?, position: Int) {
                GlideImageLoader().displayImage(activity, model?.imgUrl, holder?.findViewById(R.id.iv_src) as RoundedImageView)
                holder?.textfromHtml(R.id.tv_courseTitle, model?.name ?: "")
                holder?.text(R.id.tv_coursePriceLabel, "${model?.buyCount}人购买")
                holder?.text(R.id.tv_coursePrice, "￥${model?.price}")
                holder?.text(R.id.tv_reputationNum, model?.praise ?: "")
                // Up to three teacher photos fill iv_src3, iv_src2 and iv_src1 in that order, and
                // empty slots are cleared so a recycled holder does not keep another course's
                // photos; with two teachers, iv_src3 gets teacher 0, iv_src2 gets teacher 1 and
                // iv_src1 is cleared.
                if (list[position].teachers.isNotEmpty() && list[position].teachers.size >= 1) {
                    GlideImageLoader().displayImage(
                        activity,
                        model?.teachers?.get(0)?.photo,
                        holder?.findViewById(R.id.iv_src3) as RoundedImageView
                    )
                } else {
                    (holder?.findViewById(R.id.iv_src3) as RoundedImageView).let { Glide.with(it.context).clear(it) }
                }
                if (list[position].teachers.size >= 2) {
                    GlideImageLoader().displayImage(
                        activity,
                        model?.teachers?.get(1)?.photo,
                        holder?.findViewById(R.id.iv_src2) as RoundedImageView
                    )
                } else {
                    (holder?.findViewById(R.id.iv_src2) as RoundedImageView).let { Glide.with(it.context).clear(it) }
                }
                if (list[position].teachers.size >= 3) {
                    GlideImageLoader().displayImage(
                        activity,
                        model?.teachers?.get(2)?.photo,
                        holder?.findViewById(R.id.iv_src1) as RoundedImageView
                    )
                } else {
                    (holder?.findViewById(R.id.iv_src1) as RoundedImageView).let { Glide.with(it.context).clear(it) }
                }
            }
        }
        rv_teacherCertification?.adapter = adapter
        // The content view is shown at once, before the first request returns.
        ll_loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more is logged to analytics before the fetch starts.
                MobclickAgent.onEvent(activity,"LessonMore")
                getData(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {

    }

    /**
     * itemPosition indexes list directly; only tabs 0 and 1 log an analytics event, and any other
     * tab opens the details without logging.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, itemPosition: Int, id: Long) {
        val map = hashMapOf<String, String>()
        map.put("courseId", list[itemPosition].id)
        if (position == 0) {
            MobclickAgent.onEvent(context, "HomeCertificateClass", map)
        } else if (position == 1) {
            MobclickAgent.onEvent(context, "HomeRecruitClass", map)
        }
        startActivity(
            Intent(activity, TeacherCertificationDetailsActivity::class.java)
                .putExtra("courseId", list[itemPosition].id)
                .putExtra("courseType", "pay")
        )
    }

    fun getData(state: RefreshState) {
        // A refresh always asks for page 1; a load-more moves from page 3 to request page 4 and,
        // if it fails, is rolled back to 3.
        if (state === RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val courseInfo = CourseInfo()
        val clazzBean = CourseInfo.ClazzBean()
        courseInfo.page = currpage.toString()
        // Fixed page size of 10 rows.
        courseInfo.rows = "10"
        clazzBean.project = project
        clazzBean.eaxmLevel = eaxmLevel
        clazzBean.areaId = areaId
        clazzBean.subject = subject
        courseInfo.clazz = clazzBean
        val body = HttpUtils.getBody(courseInfo)
        HttpUtils.getApiManager().getListClass(body).enqueue(object : Callback<RespCourseBean> {
            override fun onFailure(call: Call<RespCourseBean>?, t: Throwable?) {
                // The callback can arrive after the fragment has left its activity or the activity
                // is closing. A failed load-more rolls the page back even while the view is gone;
                // only the view!! lookups below need a view.
                activity?:return
                if (activity!!.isFinishing) return
                // Undoes the increment so the next load-more asks for the same page again.
                if (state !== RefreshState.REFRESH) currpage--
                view ?: return
                if (state === RefreshState.REFRESH) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)
                }
                // Only connection failures switch to the no-network view; its retry repeats the
                // same kind of request, and because a failed load-more has already been rolled
                // back, the retry asks for the page that failed.
                if (t is ConnectException) {
                    view!!.findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showNoNetwork(View.OnClickListener {
                        if (state === RefreshState.REFRESH) {
                            getData(RefreshState.REFRESH)
                        } else {
                            getData(RefreshState.LOADMORE)
                        }
                    })
                }

            }

            // The same lifecycle guards as onFailure apply before the reply is used.
            override fun onResponse(call: Call<RespCourseBean>?, response: Response<RespCourseBean>?) {
                activity?:return
                if (activity!!.isFinishing) return
                val bean = response?.body()
                // Only code 1 counts as success; a null body, an HTTP error or any other code
                // rolls back a load-more, stops the spinner and shows the failure toast.
                if (bean != null && bean.code == 1) {
                    success(state, bean.rows)
                } else {
                    if (state !== RefreshState.REFRESH) currpage--
                    view ?: return
                    if (state === RefreshState.REFRESH) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }
            }
        })
    }

    /**
     * A refresh empties list first and shows the empty state when no rows came back; a load-more
     * appends and hands only the new rows to adapter.loadMore. An empty load-more only shows a
     * toast and leaves currpage advanced, so a later load-more asks for the page after it.
     */
    fun success(state: RefreshState, data: List<RespCourseDetailBean>) {
        if (state === RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                ll_loadingLayout?.showContent()
            } else {
                ll_loadingLayout?.showEmpty()
            }
            // The adapter receives the refilled list, so the rows on screen match list again.
            adapter?.refresh(list)
        } else {
            refreshLayout?.finishLoadMore(true)
            ll_loadingLayout?.showContent()
            if (!data.isEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    /**
     * Stops event delivery before the fragment is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseCheckEvent(courseCheckEvent: CourseCheckEvent) {
        // Events for other tabs are ignored; a match replaces all three filters and reloads from
        // page 1.
        if (courseCheckEvent.position == position) {
            areaId = courseCheckEvent.areaId
            eaxmLevel = courseCheckEvent.eaxmLevel
            subject = courseCheckEvent.subject
            getData(RefreshState.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMistakesDetailItemShowEvent(event: PaySuccessEvent) {
        // Any payment success reloads page 1 with the current filters, whatever the tab.
        getData(RefreshState.REFRESH)
    }

}
