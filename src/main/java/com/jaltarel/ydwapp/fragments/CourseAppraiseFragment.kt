/*
 * Shows a course's comments in a RecyclerView. initView seeds the shared list from the "data"
 * argument set by newInstance and binds it to an adapter, then initData reads "courseId" from the
 * host activity's intent and requests the first page. getData builds the request and enqueues a
 * Retrofit call. Its callback checks that the activity is still alive and that the body's code is
 * 1, posts a CommentNumEvent while the list is empty, and hands the rows to success. success
 * either replaces the list and switches between the list and the empty view, or appends the rows
 * of a later page.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCommentBean
import com.jaltarel.ydwapp.event.CommentNumEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.StarBar

import java.net.ConnectException

import kotlinx.android.synthetic.main.fragment_course_appraise.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("ValidFragment")
class CourseAppraiseFragment : BaseFragment(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<RespCommentBean.ListBean>? = null
    /**
     * Page number sent as "start": reset to 1 on refresh and incremented before each later page
     * request.
     */
    private var currpage = 1
    /**
     * Filled from the activity's "courseId" extra and sent as "orderId"; when that extra is absent
     * it stays empty and initData makes no request.
     */
    private var orderId = ""

    //所有数据
    private var list:ArrayList<RespCommentBean.ListBean> = arrayListOf()
    /**
     * Builds a new fragment whose arguments hold the comments under the "data" key, which initView
     * reads back. This is an instance method, so the caller needs an existing fragment to call it.
     */
    fun newInstance(commentList:ArrayList<RespCommentBean.ListBean>): CourseAppraiseFragment {
        val courseAppraiseFragment = CourseAppraiseFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("data", commentList)
        courseAppraiseFragment.arguments = bundle
        return courseAppraiseFragment
    }
    override fun initView() {
        // Rows from the arguments only fill the list at view creation; a REFRESH result in success
        // clears and replaces them.
        if (arguments?.get("data") != null) {
            list.clear()
            list.addAll((arguments?.get("data")) as ArrayList<RespCommentBean.ListBean>)
        }
        rv_courseAppraise.layoutManager = LinearLayoutManager(activity)
        // The adapter is built with this same list object, which success changes before calling
        // refresh or loadMore.
        adapter = object : BaseRecyclerAdapter<RespCommentBean.ListBean>(list, R.layout.item_course_appraise,this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCommentBean.ListBean?, position: Int) {
                /** 头像 */
                GlideImageLoader().displayImage(activity,model?.userPhotoName,holder?.findViewById<View>(R.id.iv_userImg) as RoundedImageView)
                /** 名称 */
                holder?.text(R.id.tv_userName,model?.userName ?: "")
                /** 学习时间 */
                holder?.text(R.id.tv_studyTime,model?.createTime ?: "")
                /** 评论内容 */
                holder?.text(R.id.tv_content,model?.msg ?: "")
                //设置用户评价分数
                val ratingBar = holder?.findViewById<View>(R.id.rb_comment) as StarBar
                ratingBar.clickAble = false
                // gDegree is asserted non-null with !!, so binding a comment whose score is null
                // throws here.
                ratingBar.setStarMark(model?.gDegree!!)
                // 只有最后一项显示分隔线
                if (position == list.size-1) {
                    // With three rows only position 2 (list.size-1) gets here. The else branch
                    // sets GONE on the other positions so a recycled view does not keep a visible
                    // line.
                    holder?.findViewById<View>(R.id.view_line)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.view_line)!!.visibility = View.GONE
                }
            }
        }
        rv_courseAppraise.adapter = adapter
    }

    override fun initData() {
        if (activity!!.intent.hasExtra("courseId")) {
            orderId = activity!!.intent.getStringExtra("courseId")
            getData(RefreshState.REFRESH)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_course_appraise
    }

    override fun initImmersionBar() {

    }

    override fun onClick(p0: View?) {

    }

    override fun initListener() {
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

    }


    /**
     * Requests one page of 20 comments for orderId. REFRESH restarts at page 1; any other state
     * advances currpage first, so the counter stays advanced even if the request fails. initData
     * only ever passes REFRESH.
     */
    private fun getData(refreshState: RefreshState){
        if (refreshState === RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        val map = mutableMapOf<String, String>()
        map["start"] = currpage.toString()
        map["orderId"] = orderId
        map["len"] = 20.toString()
        HttpUtils.getApiManager().getCommentList(map).enqueue(object : Callback<RespCommentBean> {
            override fun onResponse(call: Call<RespCommentBean>?, response: Response<RespCommentBean>?) {
                // The callback can arrive after the host activity is gone or finishing; these
                // checks stop it from touching views or showing a toast then.
                if (activity == null) return
                if (activity!!.isFinishing) return
                val body = response?.body()
                // A missing body or a code other than 1 counts as a failure and leaves the list
                // and views unchanged.
                if (body == null || body.code != 1) {
                    ToastUtil.showShort(activity, "获取失败")
                    return
                }
                //设置评论数量
                if (list.isEmpty()) {
                    // The count is posted again on each response while the list stays empty. Once
                    // a page with rows has been stored, later pages post nothing.
                    EventBus.getDefault().post(CommentNumEvent(body.list.size))
                }
                success(refreshState, body.list)
            }

            override fun onFailure(call: Call<RespCommentBean>?, t: Throwable?) {
                if (activity == null) return
                if (activity!!.isFinishing) return
                // Only connection failures show a message; other errors end here without any
                // feedback.
                if (t is ConnectException) {
                    ToastUtil.showShort(activity, "网络已断开连接")
                }

            }

        })

    }
    /**
     * Applies one page of rows: REFRESH replaces them and chooses between the list and the empty
     * view, while a later page appends them and passes only the new rows to loadMore.
     */
    private fun success(refreshState: RefreshState, data: List<RespCommentBean.ListBean>) {
        if (refreshState === RefreshState.REFRESH) {
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                //如果数据不为空展示评论列表，否则展示空页面
                empty_retry_sv.visibility =View.GONE
                rv_courseAppraise.visibility =View.VISIBLE
            } else {
                rv_courseAppraise.visibility =View.GONE
                empty_retry_sv.visibility =View.VISIBLE
            }
            adapter?.refresh(list)
        } else {
            if (data.isNotEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                // An empty later page leaves the list untouched and only shows a toast; currpage
                // stays advanced.
                ToastUtil.showShort(activity,"没有更多数据了")
            }
        }
    }

}
