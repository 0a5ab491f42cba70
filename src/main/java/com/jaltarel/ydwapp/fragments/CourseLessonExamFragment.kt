/*
 * Shows the exams of one chapter as a list that can be refreshed, and opens the matching exam
 * screen when a row is tapped. The chapter id arrives through a sticky EventBus event and is kept
 * in a field. getData posts that id to the API, and ExamCallback hands the reply back to success,
 * which replaces the list contents. Data is loaded in initData, on every onResume and on
 * pull-to-refresh. The host activity must be a CourseLessonsDetailActivity, because getData and
 * the callback cast to it for the wait dialog.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseLessonsDetailActivity
import com.jaltarel.ydwapp.activitys.ModuleDetailsActivity
import com.jaltarel.ydwapp.activitys.ProfessionalEthicsActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseLessonBean
import com.jaltarel.ydwapp.event.MyCourseLessonEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_course_lesson_exam.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment")
class CourseLessonExamFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Backing list shared with the adapter; success clears and refills it, and onItemClick reads
     * rows from it by position.
     */
    private val list = mutableListOf<CourseLessonBean.CourseLessonExam.RowsBean>()
    private var adapter: BaseRecyclerAdapter<CourseLessonBean.CourseLessonExam.RowsBean>? = null
    private var courseId: String = ""
    private var chaptersId: String = ""
    override fun getContentView(): Int = R.layout.fragment_course_lesson_exam
    override fun initView() {
        // Pairs with unregister in onDestroy; because the subscriber is sticky, the last posted
        // MyCourseLessonEvent is delivered as soon as registration happens.
        EventBus.getDefault().register(this)
        rv_lessonExam.layoutManager = LinearLayoutManager(activity)
        rv_lessonExam.addItemDecoration(LinearDividerDecoration(20))
        // The fragment itself is passed as the item click listener, so taps on rows reach
        // onItemClick.
        adapter = object :
            BaseRecyclerAdapter<CourseLessonBean.CourseLessonExam.RowsBean>(list, R.layout.item_module_connect_details, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseLessonBean.CourseLessonExam.RowsBean?, position: Int) {
                holder?.run {
                    text(R.id.tv_moduleTitle, model?.examName ?: "")
                    // Shows answered over total; for example, answerNumber 3 and execTotal 10 give
                    // "3/10".
                    text(R.id.tv_num, model?.answerNumber.toString() + "/" + model?.execTotal)

                }
            }
        }
        rv_lessonExam.adapter = adapter
        loadingLayout.showContent()

    }

    override fun initListener() {
        //下拉刷新
        refreshLayout.isEnableLoadMore=false
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(true);
            }
        })
    }

    override fun initData() {
        getData()
    }

    override fun onClick(v: View?) {

    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Repeated fast taps are ignored, so the exam screen is not started twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        var map = HashMap<String, String>()

        map.put("examName", list[position].examName)
        map.put("examPaperId", list[position].id.toString())
        if (list[position].execBankName != null) {
            map.put("execBankName", list[position].execBankName)
        }
        // examPaperStatus picks the target: 1 opens ModuleDetailsActivity with optStatus "4", 2
        // opens ProfessionalEthicsActivity, and any other value opens ModuleDetailsActivity with
        // optStatus "1"; every branch passes the row id as examPaperId.
        if (list[position].examPaperStatus == 1) {
            startActivity(Intent(activity, ModuleDetailsActivity::class.java).putExtra("examPaperId", list[position].id).putExtra("optStatus", "4"))
        }else if (list[position].examPaperStatus == 2) {
            startActivity(Intent(activity, ProfessionalEthicsActivity::class.java).putExtra("examPaperId", list[position].id))
        } else {
            startActivity(Intent(activity, ModuleDetailsActivity::class.java).putExtra("examPaperId", list[position].id).putExtra("optStatus", "1"))
        }
    }

    /**
     * Reloads each time the fragment resumes, in addition to initData and pull-to-refresh.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Shows the host's wait dialog, then sends chaptersId as it is at call time; ExamCallback
     * handles the reply asynchronously and dismisses the dialog.
     */
    fun getData() {
        (activity as CourseLessonsDetailActivity).showCustomWaitDialog()
        val lessonExams = mutableMapOf<String, String>()
        lessonExams.put("chaptersId", chaptersId)
        val body = HttpUtils.getBody(lessonExams)
        HttpUtils.getApiManager().getAllExampaperByChaptersId(body).enqueue(ExamCallback(this))
    }


    /**
     * Clears before adding, so an empty reply leaves no old rows behind and switches the status
     * view to its empty state.
     */
    fun success(list: MutableList<CourseLessonBean.CourseLessonExam.RowsBean>) {
        refreshLayout?.finishRefresh(true)
        this.list.clear()

        if (!list.isEmpty()) {
            this.list.addAll(list)
            loadingLayout?.showContent()
            adapter?.refresh(this.list)
        } else {
            loadingLayout?.showEmpty()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and stores both ids; getData only sends chaptersId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseLessonEvent) {
        courseId = event.courseId
        chaptersId = event.chpterId
    }

    override fun initImmersionBar() {

    }
}
