/*
 * Shows one paged list with pull-to-refresh, in one of two modes chosen by the moreType extra: "0"
 * lists free videos, and any other value lists paid courses filtered by the IndexNavId extra.
 * initView reads the extras and installs the matching adapter. getData then requests a page of 10
 * rows, and success or success1 either replaces or extends the backing list and its adapter. All
 * load paths share the page counter currpage, and the failure paths roll it back after a failed
 * load-more. A clicked row opens a player or a details screen, reading from the same list the
 * adapter was built on.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.bumptech.glide.Glide
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseInfo
import com.jaltarel.ydwapp.bean.MainFreeVideoBean
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseBean
import com.jaltarel.ydwapp.bean.RespCourseDetailBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerItemDecoration
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_teacher_certification.*

import okhttp3.RequestBody

import java.net.ConnectException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onItemClick maps a clicked position back to list or list1, so those lists must stay in the same
 * order as the rows on screen.
 */
class TeacherCertificationActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Backing rows for the paid-course mode; success keeps it in step with the adapter so
     * onItemClick can index it by position.
     */
    private var list: ArrayList<RespCourseDetailBean> = ArrayList()
    /**
     * Backing rows for the free-video mode; success1 keeps it in step with adapter1.
     */
    private var list1: ArrayList<MainFreeVideoBean.RowsBean> = ArrayList()
    /**
     * Page number last requested, starting at 1; a refresh resets it to 1, and a load-more raises
     * it before the request and lowers it again if that request fails.
     */
    private var currpage: Int = 1
    /**
     * Default "1" is overwritten in initView from the extras and is sent as the course project
     * filter.
     */
    private var IndexNavId: String = "1"
    //区分是否是免费
    private var moreType: String = ""
    //课程列表适配器
    private var adapter:BaseRecyclerAdapter<RespCourseDetailBean>?=null
    //免费课程适配器
    private var adapter1:BaseRecyclerAdapter<MainFreeVideoBean.RowsBean>?=null

    // 沉浸式状态栏：深色字体并设置状态栏颜色
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    /**
     * Must run before getData, because getData branches on moreType and sends IndexNavId, both
     * read here.
     */
    override fun initView() {
        val bundle = intent.extras
        // The extras nameTitle, IndexNavId and moreType are required; a missing bundle or key
        // throws a NullPointerException at the !! operators.
        val nameTitle = bundle!!.get("nameTitle")!!.toString()
        IndexNavId = bundle.get("IndexNavId")!!.toString()
        moreType = bundle.get("moreType")!!.toString()

        setTitle(nameTitle)
        isVisibleBack(true)

        // Orientation 1 is vertical; false keeps items in normal, non-reversed order.
        val layoutManager = LinearLayoutManager(this@TeacherCertificationActivity, 1, false)
        rv_teacherCertification.layoutManager = layoutManager
        rv_teacherCertification.addItemDecoration(
            GridDividerItemDecoration(
                20,
                ContextCompat.getColor(this, R.color.color_f7f7f7)
            )
        )

        // Only the exact string "0" selects free-video mode; every other value, including an empty
        // one, builds the course adapter instead.
        if (moreType == "0") {
            //免费适配器
            adapter1 = object : BaseRecyclerAdapter<MainFreeVideoBean.RowsBean>(
                list1, R.layout.item_free_video_more, this@TeacherCertificationActivity
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?, model: MainFreeVideoBean.RowsBean, position: Int
                ) {
                    // The thumbnail is loaded from the video URL with a fixed query string
                    // appended, so a row with a null videoUrl still produces a string, beginning
                    // with "null".
                    GlideImageLoader().displayImage(
                        this@TeacherCertificationActivity,
                        "${model.videoUrl}?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_2000,f_jpg,w_800,h_600,m_fast",
                        holder?.findViewById(R.id.iv_src) as RoundedImageView
                    )
                    holder?.textfromHtml(R.id.tv_title, model.title ?: "")
                    // Shown count is the server count plus a base count; viewCount must be a
                    // numeric string or parseInt throws. Example: viewCount "120" and
                    // initViewCount 30 give "150".
                    holder?.textfromHtml(R.id.tv_content, (Integer.parseInt(model.viewCount) + model.initViewCount.toInt()).toString() )
                    // Leaves the speaker line blank when teacherName is null or empty.
                    holder?.text(
                        R.id.tv_price,
                            if (!TextUtils.isEmpty(model.teacherName)) "主讲人：${model.teacherName}" else ""
                            )
                }
            }
            rv_teacherCertification.adapter = adapter1
        }else{
            //课程适配器
            adapter = object : BaseRecyclerAdapter<RespCourseDetailBean>(
                list, R.layout.item_linear_main, this@TeacherCertificationActivity
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?, model: RespCourseDetailBean?, position: Int
                ) {
                    GlideImageLoader().displayImage(
                        this@TeacherCertificationActivity,
                        model?.imgUrl,
                        holder?.findViewById(R.id.iv_src) as RoundedImageView
                    )
                    holder?.textfromHtml(R.id.tv_title, model?.name ?: "")
                    holder?.text(R.id.tv_content, "已有${model?.buyCount}人购买")
                    holder?.text(R.id.tv_price, "￥${model?.price}")
                    holder?.text(R.id.tv_reputationNum, model?.praise ?: "")

                    // Clears all three avatar slots first, so a recycled holder does not keep
                    // avatars from the row it showed before.
                    Glide.with(this@TeacherCertificationActivity).clear(holder?.findViewById(R.id.iv_src1) as RoundedImageView)
                    Glide.with(this@TeacherCertificationActivity).clear(holder?.findViewById(R.id.iv_src2) as RoundedImageView)
                    Glide.with(this@TeacherCertificationActivity).clear(holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                    // Fills at most three slots in order. A course with two teachers fills iv_src1
                    // and iv_src2 and leaves iv_src3 cleared; a fourth teacher onward is not
                    // shown.
                    if (list[position].teachers.isNotEmpty()) {
                        if (list[position].teachers.size >= 1) {
                            GlideImageLoader().displayImage(
                                this@TeacherCertificationActivity,
                                model?.teachers?.get(0)?.photo,
                                holder?.findViewById(R.id.iv_src1) as RoundedImageView
                            )
                        }
                        if (list[position].teachers.size >= 2) {
                            GlideImageLoader().displayImage(
                                this@TeacherCertificationActivity,
                                model?.teachers?.get(1)?.photo,
                                holder?.findViewById(R.id.iv_src2) as RoundedImageView
                            )
                        }
                        if (list[position].teachers.size >= 3) {
                            GlideImageLoader().displayImage(
                                this@TeacherCertificationActivity,
                                model?.teachers?.get(2)?.photo,
                                holder?.findViewById(R.id.iv_src3) as RoundedImageView
                            )
                        }
                    }
                }
            }
            rv_teacherCertification.adapter = adapter
        }

        // Shows the content view before any data arrives; success later switches to the empty view
        // if the first page has no rows.
        ll_loadingLayout.showContent()
    }

    /**
     * Position indexes the mode's backing list directly, so it is valid only while that list
     * matches the adapter's rows.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (moreType == "0"){
            startActivity(
                Intent(
                    this@TeacherCertificationActivity,
                    MainFreeVideoPlayActivity::class.java
                )
                    .putExtra("videoUrl", list1[position].videoUrl)
                    .putExtra("videoTitle", list1[position].title)
                    .putExtra("videoId", list1[position].id)
                    .putExtra("videoCount", (Integer.parseInt(list1[position].viewCount!!) + list1[position].initViewCount.toInt()).toString())
                    .putExtra("teacherName", list1[position].teacherName)
                    .putExtra("teacherName", list1[position].teacherName)
            )
        }else{
            startActivity(
                Intent(
                    this@TeacherCertificationActivity,
                    TeacherCertificationDetailsActivity::class.java
                )
                    .putExtra("courseId", list[position].id)
                    .putExtra("courseType", "pay")
            )
        }
    }

    override fun initListener() {
        // Pull-down reloads page 1; pull-up requests the next page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * First load is a refresh, so the list starts from page 1.
     */
    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }


    /**
     * 获取数据
     */
    fun getData(state: RefreshState) {
        // Example: after pages 1 and 2 have loaded, a load-more asks for page 3, and a refresh
        // goes back to page 1.
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage += 1
        }

        // Free mode sends page and rows as form-style map entries, while course mode below sends a
        // serialized CourseInfo body.
        if (moreType == "0"){
            //免费课程
            val map = mutableMapOf<String, String>(
                "page" to "$currpage",
                "rows" to "10"
            )

            HttpUtils.getApiManager().getFreeTriallesperiods(map)
                .enqueue(object : Callback<MainFreeVideoBean> {
                    override fun onResponse(
                        call: Call<MainFreeVideoBean>?,
                        response: Response<MainFreeVideoBean>?
                    ) {
                        // Drops the response once the activity is closing, so no views or lists
                        // are touched on a screen that is going away.
                        if (isFinishing) {
                            return
                        }
                        val respCourseBean = response?.body()
                        // Only code 1 counts as success; a null body or any other code takes the
                        // failure branch.
                        if (respCourseBean?.code == 1) {
                            success1(state, respCourseBean.rows)
                        } else {
                            ToastUtil.showShort(this@TeacherCertificationActivity, "获取失败")
                            // Undoes the increment from getData, so the next load-more asks for
                            // the same page again.
                            if (state == RefreshState.LOADMORE) currpage -= 1
                            if (state == RefreshState.REFRESH) {
                                // The spinner must be stopped on failure as well, or the refresh
                                // or load-more animation keeps running.
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(
                                        true
                                    )
                                }
                            } else {
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(
                                        true
                                    )
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<MainFreeVideoBean>?, t: Throwable?) {
                        if (isFinishing) {
                            return
                        }
                        if (state == RefreshState.LOADMORE) currpage -= 1
                        if (state == RefreshState.REFRESH) {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(
                                    true
                                )
                            }
                        } else {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(
                                    true
                                )
                            }
                        }
                        // Only connection failures show the no-network view. Its retry repeats the
                        // same kind of load, and because currpage was already rolled back, a
                        // load-more retry asks for the same page that failed.
                        if (t is ConnectException) {
                            ll_loadingLayout.showNoNetwork(View.OnClickListener {
                                //无网络
                                if (state == RefreshState.REFRESH) {
                                    getData(RefreshState.REFRESH)
                                } else {
                                    getData(RefreshState.LOADMORE)
                                }
                            })
                        }
                    }
                })
        }else{
            //获取课程列表
            var courseInfo = CourseInfo()
            // The course request pages with page and rows and filters by project, taken from
            // IndexNavId.
            var clazz = CourseInfo.ClazzBean()
            courseInfo.page = currpage.toString()
            courseInfo.rows = "10"
            clazz.project = IndexNavId
            courseInfo.setClazz(clazz)

            // Serializes courseInfo into the request body through HttpUtils.getBody.
            var bodys: RequestBody = HttpUtils.getBody(courseInfo)

            HttpUtils.getApiManager().getListClass(bodys).enqueue(object : Callback<RespCourseBean> {
                override fun onResponse(
                    call: Call<RespCourseBean>?,
                    response: Response<RespCourseBean>?
                ) {
                    if (isFinishing) {
                        return
                    }
                    val respCourseBean = response?.body()
                    // Same success rule as the free branch: only code 1 passes the rows on.
                    if (respCourseBean?.code == 1) {

                        success(state, respCourseBean.rows)
                    } else {
                        ToastUtil.showShort(this@TeacherCertificationActivity, "获取失败")
                        // Rolls back the page so a failed load-more does not skip a page.
                        if (state == RefreshState.LOADMORE) currpage -= 1
                        if (state == RefreshState.REFRESH) {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(
                                    true
                                )
                            }
                        } else {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(
                                    true
                                )
                            }
                        }
                    }
                }

                // Mirrors the free-video failure path: it stops the animation, rolls back the
                // page, and offers a retry only for ConnectException.
                override fun onFailure(call: Call<RespCourseBean>?, t: Throwable?) {
                    if (isFinishing) {
                        return
                    }
                    if (state == RefreshState.LOADMORE) currpage -= 1
                    if (state == RefreshState.REFRESH) {
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(
                                true
                            )
                        }
                    } else {
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(
                                true
                            )
                        }
                    }
                    if (t is ConnectException) {
                        ll_loadingLayout.showNoNetwork(View.OnClickListener {
                            //无网络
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
    }

    /**
     * Applies a successful course page; callers only pass rows from a response whose code is 1.
     */
    fun success(
        state: RefreshState,
        data: List<RespCourseDetailBean>
    ) {
        // A refresh replaces everything: list is cleared and refilled, and the adapter gets the
        // whole list. An empty first page shows the empty view instead of the content.
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                ll_loadingLayout.showContent()
            } else {
                ll_loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            // A load-more appends only the new rows, both to list and to the adapter, so earlier
            // rows and their positions stay put.
            refreshLayout.finishLoadMore(true)
            ll_loadingLayout.showContent()
            if (!data.isEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                ToastUtil.showShort(this,"没有更多数据了")
            }
        }
    }

    /**
     * Same replace-or-append rules as success, applied to list1 and adapter1 for free videos.
     */
    fun success1(
        state: RefreshState,
        data: List<MainFreeVideoBean.RowsBean>
    ) {
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list1.clear()
            if (!data.isEmpty()) {
                list1.addAll(data)
                ll_loadingLayout.showContent()
            } else {
                ll_loadingLayout.showEmpty()
            }
            // Passes the whole refreshed list1 so the adapter shows exactly the first page.
            adapter1?.refresh(list1)
        } else {
            refreshLayout.finishLoadMore(true)
            ll_loadingLayout.showContent()
            if (!data.isEmpty()) {
                list1.addAll(data)
                // Hands the adapter only this page's rows, while list1 also grows so onItemClick
                // positions still match.
                adapter1?.loadMore(data)
            } else {
                ToastUtil.showShort(this,"没有更多数据了")
            }
        }
    }

    /**
     * Layout that holds the views used here, such as rv_teacherCertification, refreshLayout and
     * ll_loadingLayout.
     */
    override fun getContentView() = R.layout.activity_teacher_certification

}
