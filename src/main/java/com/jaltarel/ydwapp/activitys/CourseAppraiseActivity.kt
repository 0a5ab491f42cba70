/*
 * Lets the user rate and comment on a course received through a sticky CourseAppraiseEvent, then
 * posts the review. initView registers with EventBus, and the sticky event then fills courseBean
 * and the header views on the main thread. onDestroy unregisters. The star bar updates gDegree,
 * and the submit button calls saveComment. saveComment needs courseBean to be set and the comment
 * to be non-blank before it sends orderId, msg, gDegree and an empty sort. A response code of 1
 * closes the screen.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View

import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespMineCourseBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.CourseAppraiseEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.StarBar

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_course_appraise.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 课评价
 */
class CourseAppraiseActivity : BaseActivity() {
    override fun getContentView() = R.layout.activity_course_appraise
    override fun initData() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("评价")
        isVisibleBack(true, R.drawable.icon_back_grey)
        // Integer marks keep star changes to whole values. The initial mark of 5 matches gDegree's
        // default.
        rb_appraise.setIntegerMark(true)
        rb_appraise.setStarMark(5f)
    }

    override fun initListener() {
        tv_submit.setOnClickListener(this)
        rb_appraise.setOnStarChangeListener(object : StarBar.OnStarChangeListener {
            override fun onStarChange(mark: Float) {
                // toInt truncates, so a mark of 3.0 becomes 3.
                gDegree = mark.toInt()
            }

        })
    }

    /**
     * Starts at 5, so a user who never touches the bar submits a rating of 5.
     */
    var gDegree: Int = 5

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_submit -> {
                saveComment()
            }
        }
    }

    var courseBean: RespMineCourseBean.RowsBean? = null

    fun saveComment() {
        // Returns with no message when no CourseAppraiseEvent has arrived, so there is no order id
        // to send.
        if (courseBean == null) {
            return
        }
        // The trimmed check rejects input that is only whitespace, but the untrimmed text is what
        // gets sent as msg.
        if (et_comment.text.toString().trim().isEmpty()) {
            toast("请输入评论内容")
            return
        }
        var map = mutableMapOf(
                "orderId" to courseBean?.id.toString(),
                "msg" to et_comment.text.toString(),
                "gDegree" to gDegree.toString(),
                "sort" to ""
        )
        HttpUtils.getBody(map)
        HttpUtils.getApiManager().saveComment(map).enqueue(object : Callback<RespStateBean> {
            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing)
                    return
                when (t) {
                    is ConnectException -> ToastUtil.showShort(this@CourseAppraiseActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing)
                    return
                var bean = response?.body()
                // This endpoint reports success as code 1. A null body or any other code shows the
                // failure toast and keeps the screen open.
                if (bean?.code == 1) {
                    ToastUtil.showShort(this@CourseAppraiseActivity, "评论成功")
                    this@CourseAppraiseActivity.finish()
                } else {
                    ToastUtil.showShort(this@CourseAppraiseActivity, "评论失败")
                }
            }

        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCourseAppraiseEvent(event: CourseAppraiseEvent) {
        courseBean = event.courseBean
        GlideImageLoader().displayImage(this, courseBean?.imgUrl, riv_courseImg)
        tv_courseTitle.text = courseBean?.name
        tv_teacherName.text = courseBean?.teacherName
    }
}
