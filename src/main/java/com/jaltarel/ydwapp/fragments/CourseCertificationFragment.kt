/*
 * Shows one tab of certification courses as a paged list, with an extra list of public courses
 * when the tab is at position 0. newInstance packs project, position and homeId into the
 * arguments, and initView reads them back and builds both RecyclerViews. initView must run before
 * initData, because initData branches on the position that initView sets. Pull-to-refresh,
 * load-more and the first load all go through getData, whose Retrofit callback hands rows to
 * success, which replaces or extends the shared list behind the adapter. Tapping a row logs an
 * analytics event and opens TeacherCertificationDetailsActivity for that course.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.TeacherCertificationDetailsActivity
import com.jaltarel.ydwapp.adapter.MainCourseAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.MainCourseBean
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseDetailBean
import com.jaltarel.ydwapp.bean.RespExamBean
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException
import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AdapterView.OnItemClickListener so it can be handed to the course adapter as the
 * row-tap listener. currpage and list persist across requests and carry the paging state between
 * getData and success.
 */
@SuppressLint("ValidFragment")
class CourseCertificationFragment : BaseFragment(), AdapterView.OnItemClickListener {



    /**
     * Adapter for the paged course list. initView builds it over list, and success refreshes or
     * extends it.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseDetailBean>? = null
    /**
     * Adapter for the public-course list. Only successPublic fills it, so it stays empty on tabs
     * other than position 0.
     */
    private var adapterPub: MainCourseAdapter? = null

    /**
     * Tab index read from the arguments. 0 selects the variant with the public-course section and
     * no eaxmLevel filter, and every refresh or load-more passes it to getData.
     */
    var position: Int = 0
    /**
     * Sent to the server as eaxmLevel, and only when position is not 0.
     */
    private var project = ""
    /**
     * Sent as the project parameter in both the public-course request and the paged course
     * request.
     */
    private var homeId =""
    /**
     * Backing rows of the paged list. onItemClick and the binder index it by adapter position, so
     * it has to stay in step with what the adapter shows.
     */
    private var list: ArrayList<RespCourseDetailBean> = ArrayList()
    private var listPuib: ArrayList<MainCourseBean.ListCoursePublicBean> = ArrayList()
    /**
     * Page number of the last request sent; a refresh resets it to 1.
     */
    private var currpage: Int = 1

    override fun getContentView(): Int {
        return R.layout.fragment_course_certification
    }

    /**
     * Packs the three values under the keys that initView reads. It is an instance method, so it
     * is called on an existing fragment and returns a separate new one.
     */
    fun newInstance(project: String, position: Int, homeId: String): CourseCertificationFragment {
        val fragment = CourseCertificationFragment()
        val args = Bundle()
        args.putInt("position", position)
        args.putString("project", project)
        args.putString("homeId", homeId)
        fragment.arguments = args
        return fragment
    }


    override fun initView() {
        // When arguments exist, the !! calls throw if project or homeId was never put, so the
        // fragment has to be created through newInstance.
        if (arguments != null) {
            position = arguments?.getInt("position", 0)!!
            project = arguments?.getString("project")!!
            homeId = arguments?.getString("homeId")!!
        }

        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_courseCertification).layoutManager = manager

        // Passing this registers the fragment as the row-tap listener, which routes taps to
        // onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCourseDetailBean>(list, R.layout.item_main_course, this){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseDetailBean?, position: Int) {

                // context is null once the fragment is detached, and in that case the course image
                // load is skipped.
                if (context != null) {
                    Glide.with(context!!).load(model?.imgUrl)
                            .apply(RequestOptions().error(R.drawable.icon_course_defult))
                            .into(holder?.findViewById(R.id.iv_src_main) as RoundedImageView)
                }

                holder?.text(R.id.tv_course_name, model?.name.toString())
                // Label rules: an empty type shows no type label and always shows the start row.
                // Type "2" gets the recorded label with the start row hidden. Any other type gets
                // the live label with the start row shown. A null startTime shows the
                // to-be-decided text.
                if (TextUtils.isEmpty(model?.type)){
                    if (model?.startTime == null){
                        holder?.text(R.id.tv_startTime, "开课时间：待定")
                    }else {
                        holder?.text(R.id.tv_startTime, "开课时间：${model.startTime.toString()}")
                    }
                    holder?.visibility(R.id.tv_course_type, View.GONE)
                    holder?.visibility(R.id.layout_starTime,View.VISIBLE)
                }else{
                    holder?.visibility(R.id.tv_course_type, View.VISIBLE)
                    if (model?.type == "2"){
                        holder?.text(R.id.tv_course_type, "录播")
                        holder?.text(R.id.tv_startTime,  "")
                        holder?.visibility(R.id.layout_starTime,View.GONE)
                    }else{
                        holder?.text(R.id.tv_course_type, "直播")
                        holder?.visibility(R.id.layout_starTime,View.VISIBLE)
                        if (model?.startTime == null){
                            holder?.text(R.id.tv_startTime, "开课时间：待定")
                        }else {
                            holder?.text(R.id.tv_startTime, "开课时间：${model.startTime.toString()}")
                        }
                    }
                }
                holder?.text(R.id.tv_time_title, "共${model?.courseNumber.toString()}门课")

                if (model?.teacherName != null){
                    holder?.visibility(R.id.layout_teacher,View.VISIBLE)
                    holder?.text(R.id.tvTeacherName, model.teacherName.toString())
                }else{
                    // INVISIBLE rather than GONE keeps the teacher row's space in the layout.
                    holder?.visibility(R.id.layout_teacher,View.INVISIBLE)
                }


                // A costType of "1" is shown as free in green; every other value shows the price
                // with a yuan sign in dark text.
                if (model?.costType == "1"){
                    holder?.textColorId(R.id.tv_couser_prise,R.color.color_3BB432)
                    holder?.text(R.id.tv_couser_prise, "免费")
                }else{
                    holder?.textColorId(R.id.tv_couser_prise,R.color.color_1A1A1A)
                    holder?.text(R.id.tv_couser_prise, "￥${model?.price.toString()}")
                }


                holder?.text(R.id.tv_price_title, "已有${model?.buyCount.toString()}人报名")

                // Up to three teacher photos fill iv_src1 to iv_src3. Slots beyond the teacher
                // count are cleared, because holders are reused and would otherwise keep the
                // previous row's photos. With two teachers, for example, iv_src1 and iv_src2 load
                // and iv_src3 is cleared.
                if (list[position].teachers.isNotEmpty()) {
                    if (list[position].teachers.size >= 1) {
                        GlideImageLoader().displayImage(activity, model?.teachers?.get(0)?.photo, holder?.findViewById(R.id.iv_src1) as RoundedImageView)
                    }

                    if (list[position].teachers.size >= 2) {
                        GlideImageLoader().displayImage(activity, model?.teachers?.get(1)?.photo, holder?.findViewById(R.id.iv_src2) as RoundedImageView)
                    } else {
                        clearAvatar(holder, R.id.iv_src2)
                    }

                    if (list[position].teachers.size >= 3) {
                        GlideImageLoader().displayImage(activity, model?.teachers?.get(2)?.photo, holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                    } else {
                        clearAvatar(holder, R.id.iv_src3)
                    }
                } else {
                    clearAvatar(holder, R.id.iv_src1)
                    clearAvatar(holder, R.id.iv_src2)
                    clearAvatar(holder, R.id.iv_src3)
                }

            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_courseCertification)?.adapter = adapter


        val managerPub = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_coursePublic).layoutManager = managerPub

        adapterPub = MainCourseAdapter(listPuib, activity)
        requireView().findViewById<RecyclerView>(R.id.rv_coursePublic)?.adapter = adapterPub

        // Turning off nested scrolling stops this list from handling nested scroll events itself,
        // which leaves scrolling to its parent.
        requireView().findViewById<RecyclerView>(R.id.rv_coursePublic).isNestedScrollingEnabled = false

        // Content is shown at once. The request callbacks later switch the status view to empty or
        // no-network.
        requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showContent()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Rapid repeat taps return early, so only one details screen opens.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // The analytics event and the activity extras carry the same courseId and the fixed type
        // pay.
        val map = HashMap<String, String>()
        map["courseId"] = list[position].id.toString()
        map["courseType"] = "pay"
        MobclickAgent.onEvent(context, "HomeRecruitClass", map)

        startActivity(Intent(activity, TeacherCertificationDetailsActivity::class.java)
                .putExtra("courseId", list[position].id.toString())
                .putExtra("courseType", "pay"))
    }


    override fun initImmersionBar() {

    }

    override fun initListener() {
        // Both gestures reuse the tab's position, so paging keeps the same filter as the first
        // load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH, position)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                MobclickAgent.onEvent(activity, "LessonMore")
                getData(RefreshState.LOADMORE, position)
            }
        })
    }

    override fun initData() {
        // Tab 0 also loads public courses. Both requests are enqueued together, and each one
        // updates only its own part of the screen.
        if (position == 0){
            requireView().findViewById<LinearLayout>(R.id.layout_public_course).visibility = View.VISIBLE
            getPublicCourse()
            getData(RefreshState.REFRESH, position)
        }else{
            requireView().findViewById<LinearLayout>(R.id.layout_public_course).visibility = View.GONE
            getData(RefreshState.REFRESH, position)
        }

    }

    //获取公共课
    fun getPublicCourse() {
        // homeId goes out as project, the same as in getData.
        val map = mutableMapOf("project" to homeId)
        HttpUtils.getApiManager().coursePublicSelective(map).enqueue(object : Callback<MainCourseBean> {
            override fun onFailure(call: Call<MainCourseBean>?, t: Throwable?) {
                // Callbacks can arrive after the user has left the screen. Returning when the
                // activity is gone or finishing skips the view lookups below.
                if (activity == null){
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }

                // Only a connection failure shows the no-network screen; other errors leave the
                // screen as it is. The retry button shows content again and repeats the request.
                if (t is ConnectException) {
                    requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showNoNetwork(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showContent()
                            getPublicCourse()
                        }
                    })
                }
            }

            override fun onResponse(call: Call<MainCourseBean>?, response: Response<MainCourseBean>?) {
                if (activity == null){
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }

                if (response == null) {
                    return
                }

                if (response.body() == null) {
                    return
                }

                val publicBean = response.body()!!
                // A code of 1 counts as success. Any other code hides the list, shows the hint
                // image and shows a toast with a failure message.
                if (publicBean.code == 1) {
                    successPublic(publicBean)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_coursePublic).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.image_course_hint).visibility = View.VISIBLE
                    ToastUtil.showShort(activity, "获取失败")
                }
            }
        })
    }

    private fun successPublic(data: MainCourseBean) {

        // A null or empty list shows the hint image in place of the public list.
        if (data.list != null && data.list.size > 0) {
            adapterPub?.setList(data.list)
            requireView().findViewById<RecyclerView>(R.id.rv_coursePublic).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.image_course_hint).visibility = View.GONE
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv_coursePublic).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.image_course_hint).visibility = View.VISIBLE
        }

    }

    /**
     * currpage moves before the request is sent; a failed load-more's page is requested again by the
     * no-network retry. For example, after a refresh (page 1), two load-mores request pages 2 and 3.
     */
    fun getData(state: RefreshState, pos: Int) {
        when (state) {
            RefreshState.REFRESH -> currpage = 1
            else -> currpage++
        }

        // Both variants ask for 10 rows with pId 3 and homeId, and only tabs other than 0 add
        // eaxmLevel. For example, a first refresh on tab 0 sends page 1 and rows 10, with no
        // eaxmLevel.
        var map = if (pos == 0){
            mutableMapOf("pId" to "3",
                    "project" to homeId,
                    "page" to currpage.toString(),
                    "rows" to "10")
        }else{
            mutableMapOf("pId" to "3",
                    "eaxmLevel" to project,
                    "project" to homeId,
                    "page" to currpage.toString(),
                    "rows" to "10")
        }

        HttpUtils.getApiManager().cateGory(map).enqueue(object : Callback<RespExamBean> {
            override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                if (activity == null){
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                // The indicator is stopped before the ConnectException check, so it stops whatever
                // the error type.
                when (state) {
                    RefreshState.REFRESH -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts)?.finishRefresh(true)
                    else -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts)?.finishLoadMore(true)
                }
                if (t is ConnectException) {
                    requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showNoNetwork(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            when (state) {
                                RefreshState.REFRESH -> getData(RefreshState.REFRESH, position)
                                else -> {
                                    // Example: a failed load-more of page 3 leaves currpage at 3.
                                    // The decrement to 2 and getData's increment then request page
                                    // 3 again.
                                    currpage--
                                    getData(RefreshState.LOADMORE, position)
                                }
                            }
                        }
                    })
                }

            }

            override fun onResponse(call: Call<RespExamBean>?, response: Response<RespExamBean>?) {
                if (activity == null){
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }

                if (response == null) {
                    return
                }

                if (response.body() == null) {
                    return
                }

                val data = response.body()
                // A code other than 1 stops the indicator and shows a toast, but leaves list and
                // the adapter unchanged.
                if (data!!.code == 1) {
                    success(state, data.rows)
                } else {
                    when (state) {
                        RefreshState.REFRESH -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts)?.finishRefresh(true)
                        else -> requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts)?.finishLoadMore(true)
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }

            }

        })

    }

    /**
     * A refresh replaces the list and shows the empty state when no rows came back. A load-more
     * appends to both list and the adapter, and an empty page only shows a no-more-data toast.
     */
    private fun success(state: RefreshState, data: List<RespCourseDetailBean>) {
        when (state) {
            RefreshState.REFRESH -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts).finishRefresh(true)
                list.clear()
                if (data.isNotEmpty()) {
                    list.addAll(data)
                    requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showContent()
                } else {
                    requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showEmpty()
                }
                adapter?.refresh(list)
            }
            else -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayouts).finishLoadMore(true)
                requireView().findViewById<MultipleStatusView>(R.id.Ml_loadingLayout).showContent()
                if (data.isNotEmpty()) {
                    // list is extended together with adapter.loadMore, so list[position] in
                    // onItemClick and the binder matches the adapter's rows.
                    list.addAll(data)
                    adapter?.loadMore(data)
                } else {
                    ToastUtil.showShort(activity, "没有更多数据了")
                }
            }
        }
    }


    override fun onClick(v: View?) {
    }

    /**
     * Clearing through Glide cancels any pending load into this view and removes its current
     * image, so a reused holder shows no stale avatar.
     */
    private fun clearAvatar(holder: SmartViewHolder?, id: Int) {
        val view = holder?.findViewById(id) as RoundedImageView
        Glide.with(view).clear(view)
    }

}
