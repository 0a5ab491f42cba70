/*
 * Lists the lessons of one course chapter in a pull-to-refresh list, with each row's homework
 * status label and video progress, and opens the homework or video player pages from it. The
 * chapter, course and class ids and the course name arrive through a sticky MyCourseLessonEvent
 * once initView registers with EventBus, and getData posts chaptersId to fetch the rows. success
 * copies the rows into list, which the adapter binds from and onItemClick indexes into. Data is
 * fetched in initData, again on every onResume and on each pull-to-refresh. Tapping a row first
 * reports the lesson through insertCorsLesperiodUser, which then broadcasts MyCourseRefreshEvent.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseLessonsDetailActivity
import com.jaltarel.ydwapp.activitys.ModuleDetailsActivity
import com.jaltarel.ydwapp.activitys.ProfessionalEthicsActivity
import com.jaltarel.ydwapp.activitys.VideoPlayerListActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseLessonBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.MyCourseLessonEvent
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_course_lesson.*

import java.math.BigDecimal
import java.net.ConnectException
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("ValidFragment")
class CourseLessonListFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Created in initView over list and null before that, which is why success calls refresh
     * through a safe call.
     */
    private var  adapter: BaseRecyclerAdapter<CourseLessonBean.CourseLessonList.RowsBean>?=null

    /**
     * One backing list shared by the adapter and onItemClick; success replaces its contents on
     * each load rather than swapping the instance.
     */
    private var list= ArrayList<CourseLessonBean.CourseLessonList.RowsBean>()

    /**
     * These four stay empty until onMyCourseIdEvent fills them, and getData sends whatever
     * chaptersId holds at call time.
     */
    private var courseId = ""
    private var courseName = ""
    private var classId = ""
    private var chaptersId = ""

    override fun initView() {

        // Registering here is what delivers the sticky MyCourseLessonEvent that sets the ids;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)

        rv_listLesson.layoutManager = LinearLayoutManager(activity)

        adapter=object : BaseRecyclerAdapter<CourseLessonBean.CourseLessonList.RowsBean>(list,R.layout.item_course_lesson,this@CourseLessonListFragment){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseLessonBean.CourseLessonList.RowsBean?, position: Int) {
                holder?.text(R.id.tv_name, model?.title?:"")

                // Codes 1, 4 and 5 share one label, 2 and 3 each have their own, and 0 or a null
                // status clears it.
                if (model?.userPaperStatus!=null){
                    when(model!!.userPaperStatus){
                        "0"-> holder?.text(R.id.tv_question, "")
                        "1"-> holder?.text(R.id.tv_question, "课后作业")
                        "2"-> holder?.text(R.id.tv_question, "老师批注中")
                        "3"-> holder?.text(R.id.tv_question, "课后作业批注")
                        "4"-> holder?.text(R.id.tv_question, "课后作业")
                        "5"-> holder?.text(R.id.tv_question, "课后作业")
                    }
                }else{
                    holder?.text(R.id.tv_question, "")
                }


                // Type "1" picks the blue video icon and "2" the grey one.
                when(model?.recordType){
                    "1"->holder?.image(R.id.image_video_sign, R.drawable.icon_video_sign_blue)
                    "2"->holder?.image(R.id.image_video_sign, R.drawable.icon_video_sign_grey)
                }

                if (TextUtils.isEmpty(model?.record)){
                    holder?.text(R.id.tv_video_status, "")
                }else{
                    // Progress is shown only while record is below duration times 60; reaching or
                    // passing it clears the label.
                    if (model!!.record.toDouble() >= model.duration *60){
                        holder?.text(R.id.tv_video_status, "")
                    }else{
                        val duration = BigDecimal(model.duration).multiply(BigDecimal(60)).toInt()
                        // The ratio is rounded half-up to four places, e.g. record "100" with
                        // duration 7 gives 100 / 420 = 0.2381, which becomes "23.81" below.
                        val record = BigDecimal(model.record).divide(BigDecimal(duration),4, BigDecimal.ROUND_HALF_UP).toDouble()

                        // A ratio that rounds to zero, such as record "0.01" against 600 giving
                        // 0.0000, shows nothing, as does one above 1.
                        if (record == 0.0){
                            holder?.text(R.id.tv_video_status, "")
                        }else if (record > 1){
                            holder?.text(R.id.tv_video_status, "")
                        }else{
                            val b1 = BigDecimal(record)
                                    .multiply(BigDecimal(100))
                                    .toDouble()
                            val format = DecimalFormat("0.00").format(b1)
                            holder?.text(R.id.tv_video_status, "看至"+format+"%")
                        }
                    }
                }
                // A click opens the homework page that matches the current status
                holder?.findViewById<View>(R.id.tv_question)?.setOnClickListener {
                    run {
                        // Returns early when ButtonUtils.isFastDoubleClick reports true, so a
                        // double tap starts only one page.
                        if (ButtonUtils.isFastDoubleClick()) return@setOnClickListener
                        if (model?.userPaperStatus!=null){
                            // Statuses 1, 3 and 4 all open ModuleDetailsActivity, passing
                            // optStatus "4", "3" and "1" respectively; only status 3 also passes a
                            // title.
                            if (model!!.userPaperStatus=="1"){
                                activity?.let {
                                    it.startActivity(
                                            Intent(activity, ModuleDetailsActivity::class.java)
                                                    .putExtra("lesperiodId",model!!.id.toString())
                                                    .putExtra("optStatus","4")
                                                    .putExtra("fromActivity","AfterJobActivity")
                                    )
                                }
                            }else if (model!!.userPaperStatus=="2"){
                                // Status 2 opens nothing and only shows a toast; status 0 falls
                                // through every branch and does nothing.
                                ToastUtil.showShort(activity,"老师正在批注中，请耐心等待～")
                            }else if (model!!.userPaperStatus=="3"){
                                activity?.let {
                                    it.startActivity(
                                            Intent(activity, ModuleDetailsActivity::class.java)
                                                    .putExtra("lesperiodId",model!!.id.toString())
                                                    .putExtra("title","课后作业")
                                                    .putExtra("optStatus","3")
                                                    .putExtra("fromActivity","AfterJobActivity")
                                    )
                                }
                            }else if (model!!.userPaperStatus=="4"){
                                activity?.let {
                                    it.startActivity(
                                            Intent(activity, ModuleDetailsActivity::class.java)
                                                    .putExtra("lesperiodId",model!!.id.toString())
                                                    .putExtra("optStatus","1")
                                                    .putExtra("fromActivity","AfterJobActivity")
                                    )
                                }
                            }else if (model!!.userPaperStatus=="5"){
                                // Status 5 opens ProfessionalEthicsActivity instead, with
                                // optStatus "1".
                                activity?.let {
                                        it.startActivity(
                                               Intent(activity, ProfessionalEthicsActivity::class.java)
                                                        .putExtra("lesperiodId",model!!.id.toString())
                                                        .putExtra("optStatus","1")
                                                        .putExtra("fromActivity","AfterJobActivity")
                                                )
                                    }
                            }

                        }
                    }
                }

            }

        }

        rv_listLesson.adapter = adapter

        // Switches to the content view at once, before any data arrives; success and the failure
        // callback change it later.
        loadingLayout.showContent()
    }

    override fun initListener() {

        // Load-more is disabled, so only onRefresh does work and the empty onLoadMore is never
        // needed.
        refreshLayout?.setEnableLoadMore(false)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })

    }

    override fun initImmersionBar() {

    }

    override fun initData() {
        // First fetch; onResume fetches again, so the list loads on creation and on every return
        // to the foreground.
        getData()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_course_lesson
    }

    override fun onClick(v: View?) {

    }

    /**
     * position indexes list directly, so list must hold exactly the rows the adapter shows.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        if (ButtonUtils.isFastDoubleClick()) return
        // Fired before the player starts, and its result does not hold up navigation.
        insertCorsLesperiodUser(list[position].id.toString())
        val intent = Intent(activity, VideoPlayerListActivity::class.java)
        intent.putExtra("play_path", list[position].videoUrl)
        intent.putExtra("title", list[position].title)
        intent.putExtra("courseIds", courseId)
        intent.putExtra("courseName",courseName)
        intent.putExtra("position", position)
        intent.putExtra("chaptersId", chaptersId)
        // The "courseId" key carries the lesson's own id, while the fragment's courseId goes under
        // "courseIds".
        intent.putExtra("courseId", list[position].id)
        // record is multiplied by 1000 and truncated, so "12.5" becomes 12500L; an empty record
        // sends 0L.
        intent.putExtra("record",if(TextUtils.isEmpty(list[position].record)) 0L else (list[position].record.toDouble() *1000).toLong())
        intent.putExtra("classId",classId)  //班级id
        intent.putExtra("type",1)
        activity?.let {
            it.startActivity(intent)
        }

    }

    /**
     * Refetches on every resume, so rows whose status or progress changed on a page opened from
     * here are reloaded when the fragment returns.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * The cast requires CourseLessonsDetailActivity as host and throws ClassCastException
     * otherwise; the wait dialog shown here is dismissed in both callbacks.
     */
    fun getData(){

        (activity as CourseLessonsDetailActivity).showCustomWaitDialog()

        val body = HttpUtils.getBody(mutableMapOf<String, Any>(
                "chaptersId" to chaptersId
        ))

        HttpUtils.getApiManager()
                .getAllCorsByChaptersId(body)
                .enqueue(object : Callback<CourseLessonBean.CourseLessonList> {
                    override fun onResponse(call: Call<CourseLessonBean.CourseLessonList>?, response: Response<CourseLessonBean.CourseLessonList>?) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped here, before the dialog is touched.
                        if (activity == null) return
                        val body = response?.body()
                        (activity as CourseLessonsDetailActivity).dismissCustomWaitDialog()
                        // Only code 1 counts as success; a null body or any other code ends the
                        // refresh as failed and shows a toast.
                        if (body?.code == 1){
                            success(body.rows)
                        }else{
                            refreshLayout?.finishRefresh(false)
                            ToastUtil.showShort(activity,"获取失败")
                        }

                    }

                    override fun onFailure(call: Call<CourseLessonBean.CourseLessonList>?, t: Throwable?) {
                        if (activity == null) return
                        (activity as CourseLessonsDetailActivity).dismissCustomWaitDialog()

                        if(refreshLayout != null){
                            refreshLayout.finishRefresh(true)
                        }

                        // Only ConnectException switches to the no-network view, whose retry calls
                        // getData again; other failures just end the refresh.
                        if (t is ConnectException) {
                            ToastUtil.showShort(activity,"网络已断开连接")
                            loadingLayout.showNoNetwork { getData() }
                        }

                    }
                })

    }

    fun success(data: List<CourseLessonBean.CourseLessonList.RowsBean>){
        if(refreshLayout != null){
            refreshLayout.finishRefresh(true)
        }

        // Cleared before the emptiness check, so an empty result still removes the old rows from
        // list.
        list.clear()

        if (data.isNotEmpty()){

            list.addAll(data)

            loadingLayout?.showContent()

            // Passes the same list instance the adapter was built with.
            adapter?.refresh(list)

        } else{
            loadingLayout?.showEmpty()
        }
    }

    /**
     * Sends the lesson id with type "2"; the reply body is never read, any response posts
     * MyCourseRefreshEvent, and failures are ignored.
     */
    private fun insertCorsLesperiodUser(corsLesperiodId:String){
        val body = HttpUtils.getBody(mutableMapOf<String, Any>(
                "corsLesperiodId" to corsLesperiodId,
                "type" to "2"
        ))
        HttpUtils.getApiManager().insertCorsLesperiodUser(body)
                .enqueue(object : Callback<RespStateBean>{
                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        if (activity == null) return
                        EventBus.getDefault().post(MyCourseRefreshEvent())
                    }

                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    }
                })
    }

    /**
     * Pairs with the register call in initView, so EventBus stops delivering events to a destroyed
     * fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Being sticky, the last posted event is delivered on registration, and later ones on the main
     * thread; the event's chpterId field feeds chaptersId.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseLessonEvent) {
        courseName = event.courseName
        classId = event.classId
        courseId = event.courseId
        chaptersId = event.chpterId
    }

}
