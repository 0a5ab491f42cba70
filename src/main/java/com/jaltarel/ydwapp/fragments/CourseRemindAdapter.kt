/*
 * Binds course reminder rows and decides what each row's "go" button does when tapped. Each row
 * shows the class name, the start time cut to its clock part and the lesson title. The click
 * handler looks the lesson up in the host MainFragment's courseList by position. Depending on two
 * ToolUtils time comparisons, it enters the lesson at once, opens a waiting flow when the start is
 * at most 20 minutes away, or shows a toast. Navigation, session setup and the shared startTime
 * all live on MainFragment.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseRemindBean
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class CourseRemindAdapter(private val mainFragment: MainFragment, data: Collection<CourseRemindBean.ListBean>, layoutId: Int, listener: AdapterView.OnItemClickListener)
    :BaseRecyclerAdapter<CourseRemindBean.ListBean>(data, layoutId, listener) {
    /**
     * model and its courseLesperiod must be non-null, otherwise the !! calls throw during binding;
     * a missing className or title shows as an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseRemindBean.ListBean?, position: Int) {
        holder?.text(R.id.classTv, model?.className?:"")
        // startTime is expected as "yyyy-MM-dd HH:mm:ss" and only its clock part is shown, so a
        // value ending in 09:30:00 displays "09:30:00"; a string in another format makes parse
        // throw.
        holder?.text(R.id.timeTv, if (model?.courseLesperiod!!.startTime!=null) 
            SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.courseLesperiod!!.startTime))
        else "")
        holder?.text(R.id.titleTv, if (model?.courseLesperiod!!.title!=null)model?.courseLesperiod!!.title else "")
        // The handler reads mainFragment.courseList[position] rather than model, so that list must
        // stay in the same order as the adapter's data.
        holder?.findViewById(R.id.goTv)!!.setOnClickListener {
            // When TimeCompareTo of startTime against addTime(invalidDate) returns 1, the user is
            // recorded via insertCorsLesperiodUser and sent straight into the lesson with mode 0.
            if (ToolUtils.TimeCompareTo(mainFragment.courseList[position]?.courseLesperiod!!.startTime,ToolUtils.addTime(mainFragment.courseList[position]?.courseLesperiod?.invalidDate))==1){
                mainFragment.insertCorsLesperiodUser(mainFragment.courseList[position]?.courseLesperiod!!.id.toString())
                // Types "20" and "21" go through the two CC routes; any other type initialises
                // Gensee and opens PlayerOnLineActivityEx with the title and id.
                if (mainFragment.courseList[position]?.courseLesperiod!!.type=="20"){
                    mainFragment.goToCcStudent(mainFragment.courseList[position]?.courseLesperiod!!,0)
                }else if (mainFragment.courseList[position]?.courseLesperiod!!.type=="21"){
                    mainFragment.doCcLiveLogin(mainFragment.courseList[position]?.courseLesperiod!!,0)
                }else {
                    mainFragment.initGensee(mainFragment.courseList[position]?.courseLesperiod!!)
                    mainFragment.startActivity(Intent(mainFragment.activity, PlayerOnLineActivityEx::class.java).putExtra("title", mainFragment.courseList[position]?.courseLesperiod!!.title).putExtra("courseId",mainFragment.courseList[position]?.courseLesperiod!!.id))
                }
            }else if (ToolUtils.TimeCompareTo(mainFragment.courseList[position]?.courseLesperiod?.startTime,mainFragment.courseList[position]?.courseLesperiod?.invalidDate)==0){
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Formatting and re-parsing drops the milliseconds, so the current time is
                // compared at whole-second precision.
                val date = sdf.parse(sdf.format(Date(System.currentTimeMillis())))
                // startTime is stored on the fragment because the waiting screen intent and
                // MainJoinCallback read it from there.
                mainFragment.startTime = sdf.parse(mainFragment.courseList[position]?.courseLesperiod?.startTime)
                // 20 * 60 * 1000 is 1,200,000 ms, so for a 14:00:00 start, pressing at 13:40:00
                // enters the waiting flow with mode 1, while pressing at 13:39:59 shows the
                // 20-minute toast.
                if ((date.time + 20 * 60 * 1000) >= mainFragment.startTime!!.time){
                    if (mainFragment.courseList[position]?.courseLesperiod!!.type=="20"){
                        mainFragment.goToCcStudent(mainFragment.courseList[position]?.courseLesperiod!!,1)
                    }else if (mainFragment.courseList[position]?.courseLesperiod!!.type=="21"){
                        mainFragment.doCcLiveLogin(mainFragment.courseList[position]?.courseLesperiod!!,1)
                    }else {
                        mainFragment.initGensee(mainFragment.courseList[position]?.courseLesperiod!!)
                        // This path passes classType "2", while MainJoinCallback passes "0" for
                        // its waiting screen.
                        mainFragment.startActivity(Intent(mainFragment.activity, WaitPlayingActivity::class.java).putExtra("startTime", mainFragment.startTime?.time as Serializable?).putExtra("classType", "2").putExtra("courseId",mainFragment.courseList[position]?.courseLesperiod!!.id))
                    }
                }else ToastUtil.showShort(mainFragment.activity,"最多可提前20分钟进入")
            }else ToastUtil.showShort(mainFragment.activity,"非直播时间")
        }
    }
}
