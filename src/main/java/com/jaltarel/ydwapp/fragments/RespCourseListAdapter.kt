/*
 * Binds one course row in a recycler list: the title, a homework label picked from the
 * userPaperStatus code, and a video-progress label that compares the played time in record against
 * duration times 60. It then attaches a PaperStatusClickListener to the homework label, carrying
 * the fragment, the holder and the current model.
 */
package com.jaltarel.ydwapp.fragments

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean

import java.math.BigDecimal
import java.text.DecimalFormat

class RespCourseListAdapter(private val fragment: RespCourseListFragment, collection: Collection<RespCourseTaskListBean.RowsBean.CourseListBean>, i: Int, listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespCourseTaskListBean.RowsBean.CourseListBean>(collection, i, listener) {
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskListBean.RowsBean.CourseListBean?, position: Int) {
        holder?.text(R.id.tv_name, model?.title ?: "")

        // Codes other than "0" to "5" match no branch, so the label keeps whatever text the reused
        // holder last had.
        if (model?.userPaperStatus != null) {
            when (model.userPaperStatus) {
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

        // A null or empty record counts as not watched ("未观看").
        if(TextUtils.isEmpty(model?.record)){
            holder?.text(R.id.tv_video_status, "未观看")
        }else if((model?.record?.toDouble()!!<(model?.duration!!*60))){
            val b2 = BigDecimal(model?.duration!!)
            val b3 = BigDecimal(60)
            // toInt drops any fraction, so a duration of 2.5 gives a total of 150.
            val lonTime = b2.multiply(b3).toInt() //视频总时长
            //服务器返回的已播放时长
            val playTime = BigDecimal(model.record)
            // Example: record "150" with duration 10 gives 150 / 600 = 0.2500. A 0.0 ratio reads
            // as not watched.
            val b4 =  playTime.divide(BigDecimal(lonTime),4, BigDecimal.ROUND_HALF_UP) //保留四位小数
            val percent2 = b4.toDouble()
            if (percent2 == 0.0) {
                holder?.text(R.id.tv_video_status, "未观看")
            } else if (percent2 > 1) {
                holder?.text(R.id.tv_video_status, "已看完")
            } else {
                // Continuing the example, 0.25 × 100 formats to "25.00", so the label reads
                // "看至25.00%".
                val decimalFormat0 = DecimalFormat("0.00")
                val b5 = BigDecimal(percent2)
                val floatPercent2 = b5.multiply(BigDecimal(100)).toDouble()
                val percent3 = decimalFormat0.format(floatPercent2)
                holder?.text(R.id.tv_video_status, "看至${percent3}%")
            }

        }else {
            holder?.text(R.id.tv_video_status, "已看完")
        }
        //作业状态点击事件
        holder?.findViewById<View>(R.id.tv_question)?.setOnClickListener(PaperStatusClickListener(fragment, holder, model))
    }
}
