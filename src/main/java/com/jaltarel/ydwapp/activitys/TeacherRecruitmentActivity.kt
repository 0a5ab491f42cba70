/*
 * Shows a paged, pull-to-refresh list of courses for the project id passed in as "IndexNavId".
 * getData builds a CourseInfo request asking for 10 rows of page currpage and calls getListClass.
 * On code 1, success either replaces the list (refresh) or appends to it (load more). On any other
 * reply or a failure, getData stops the refresh or load-more spinner and rolls the page number
 * back. Rows bind a cover image, text fields and up to three teacher avatars. A tap opens
 * TeacherCertificationDetailsActivity for that course.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import com.bumptech.glide.Glide
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseInfo
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseBean
import com.jaltarel.ydwapp.bean.RespCourseDetailBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerItemDecoration
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherRecruitmentActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<RespCourseDetailBean>? = null
    private var list = ArrayList<RespCourseDetailBean>()
    /**
     * Page number of the latest request, starting at 1. REFRESH resets it to 1, and LOADMORE
     * raises it before sending. A failed load-more lowers it again, so the next pull asks for the
     * same page.
     */
    private var currpage = 1
    /**
     * The default is replaced in initView by the "IndexNavId" extra, and it is sent as
     * clazz.project.
     */
    private var IndexNavId = "2"
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle(intent.extras.get("nameTitle").toString())
        IndexNavId = intent.extras.get("IndexNavId").toString()
        isVisibleBack(true)
        val linearLayoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_teacherCertification).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_teacherCertification).addItemDecoration(GridDividerItemDecoration(20, ContextCompat.getColor(this, R.color.color_f7f7f7)))
        adapter = object : BaseRecyclerAdapter<RespCourseDetailBean>(list, R.layout.item_linear_main, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseDetailBean?, position: Int) {
                // The name goes through textfromHtml, so markup in it is rendered, not shown raw.
                GlideImageLoader().displayImage(this@TeacherRecruitmentActivity, model?.imgUrl, holder?.findViewById(R.id.iv_src) as RoundedImageView)
                holder?.textfromHtml(R.id.tv_subTitle, model?.name ?: "")
                holder?.text(R.id.tv_alreadyBuyNum, "已有" + model?.buyCount + "人购买")
                holder?.text(R.id.tv_price, "￥" + model?.price)
                holder?.text(R.id.tv_reputationNum, model?.praise ?: "")
                // Show up to three teacher avatars
                if (list[position].teachers.isNotEmpty() && list[position].teachers.size >= 1) {
                    GlideImageLoader().displayImage(this@TeacherRecruitmentActivity, model?.teachers?.get(0)?.photo, holder?.findViewById(R.id.iv_src1) as RoundedImageView)

                } else {
                    Glide.with(this@TeacherRecruitmentActivity).clear(holder?.findViewById(R.id.iv_src1) as RoundedImageView)
                }
                if (list[position].teachers.size >= 2) {
                    GlideImageLoader().displayImage(this@TeacherRecruitmentActivity, model?.teachers?.get(1)?.photo, holder?.findViewById(R.id.iv_src2) as RoundedImageView)

                } else {
                    Glide.with(this@TeacherRecruitmentActivity).clear(holder?.findViewById(R.id.iv_src2) as RoundedImageView)
                }
                if (list[position].teachers.size >= 3) {
                    GlideImageLoader().displayImage(this@TeacherRecruitmentActivity, model?.teachers?.get(2)?.photo, holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                } else {
                    Glide.with(this@TeacherRecruitmentActivity).clear(holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_teacherCertification)?.adapter = adapter
        // The content view is shown before the first request, and success or failure later
        // switches it to empty or no-network.
        findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
    }

    override fun initListener() {
        // Pulling down reloads from page 1, and pulling up asks for the next page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }
        })
    }


    override fun getContentView(): Int {
        return R.layout.activity_teacher_certification
    }

    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * The position indexes list, so list must stay in step with what the adapter shows. The detail
     * screen gets the course id and the fixed type "pay".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        startActivity(Intent(this, TeacherCertificationDetailsActivity::class.java)
                .putExtra("courseId", list[position].id)
                .putExtra("courseType", "pay")
        )
    }

    /**
     * Example: after page 1 has loaded, a load-more sets currpage to 2. If that request fails or
     * returns a code other than 1, currpage goes back to 1 and the spinner stops.
     */
    fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val courseInfo = CourseInfo()
        val clazzBean = CourseInfo.ClazzBean()
        courseInfo.page = currpage.toString()
        // The page size is fixed at 10 rows.
        courseInfo.rows = "10"
        clazzBean.project = IndexNavId
        courseInfo.clazz = clazzBean
        val infoRequestBody = HttpUtils.getBody(courseInfo)
        HttpUtils.getApiManager()
                .getListClass(infoRequestBody)
                .enqueue(object : Callback<RespCourseBean> {
                    override fun onResponse(call: Call<RespCourseBean>?, response: Response<RespCourseBean>?) {
                        if (isFinishing) {
                            return
                        }
                        val baseBean = response?.body()
                        // A reply that is not code 1 shows a toast and only stops the spinner; the
                        // list and status view are left as they were.
                        if (baseBean != null && baseBean.code == 1) {
                            val rows = baseBean.rows
                            success(state, rows)
                        } else {
                            ToastUtil.showShort(this@TeacherRecruitmentActivity, "获取失败")
                            if (state == RefreshState.REFRESH) {
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                                }
                            } else {
                                // The page is rolled back so that the next load-more retries the
                                // page that failed.
                                currpage--
                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<RespCourseBean>?, t: Throwable?) {
                        if (isFinishing) {
                            return
                        }
                        if (state == RefreshState.REFRESH) {
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                            }
                        } else {
                            currpage--
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                            }
                        }
                        // A refused connection shows the no-network view. Its retry reruns the
                        // same kind of request; for LOADMORE this raises the already rolled-back
                        // page again, so the retry asks for the same page.
                        if (t is ConnectException) {
                            findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showNoNetwork(View.OnClickListener {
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
     * On REFRESH the rows replace the list, and the status view shows content or empty. On
     * LOADMORE a non-empty page is appended both to list and through adapter.loadMore, while an
     * empty page only shows a "no more data" toast and leaves currpage advanced.
     */
    fun success(state: RefreshState, data: List<RespCourseDetailBean>) {
        if (state == RefreshState.REFRESH) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // The list is cleared first, so a refresh replaces the old rows instead of adding to
            // them.
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
            } else {
                findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showEmpty()

            }
            adapter?.refresh(list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            // The content view is shown even when the page is empty, which undoes a no-network
            // view left by an earlier failed attempt.
            findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
            if (data.isNotEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                ToastUtil.showShort(this, "没有更多数据了")
            }
        }

    }

}
