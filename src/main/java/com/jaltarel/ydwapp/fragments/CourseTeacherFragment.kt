/*
 * Shows a teacher list in a vertical RecyclerView; initView builds an adapter over the fragment's
 * own list and marks the loading layout as showing content, and setData later fills that list and
 * asks the adapter to refresh, so initView must have run before setData for anything to be
 * redrawn.
 */
package com.jaltarel.ydwapp.fragments

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.TeachersBean
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import kotlinx.android.synthetic.main.fragment_course_teacher.*

/**
 * 教师介绍
 */
class CourseTeacherFragment : BaseFragment(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<TeachersBean>? = null
    // Backing list handed to the adapter at construction; setData mutates it in place rather than
    // replacing it.
    private val list = ArrayList<TeachersBean>()

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun getContentView(): Int = R.layout.fragment_course_teacher

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        rv_courseTeacher.layoutManager = LinearLayoutManager(activity)
        adapter =
            object : BaseRecyclerAdapter<TeachersBean>(list, R.layout.item_course_teacher, this@CourseTeacherFragment) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: TeachersBean?, position: Int) {
                    // Missing names or introductions bind as empty text, so a row never keeps text
                    // from a recycled view.
                    holder?.text(R.id.tv_courseTeacherName,
                            model?.teacherName ?: "")
                    holder?.text(R.id.tv_courseTeacherDetail,
                            model?.teacherIntroduction ?: "")
                    // The cast requires iv_teacherImg in item_course_teacher to be a
                    // RoundedImageView, otherwise binding throws.
                    GlideImageLoader().displayImage(activity, model?.photo,
                            holder?.findViewById(R.id.iv_teacherImg) as RoundedImageView)
                }
            }
        rv_courseTeacher.adapter = adapter

        // Content is shown at once, even while the list is still empty, because data only arrives
        // through setData.
        loadingLayout.showContent()
    }

    // Replaces every teacher with the given list; an empty list leaves the RecyclerView with no
    // rows.
    fun setData(data: List<TeachersBean>) {
        list.clear()
        list.addAll(data)
        adapter?.refresh(list)
    }

    override fun initImmersionBar() {

    }

    override fun onClick(v: View?) {

    }
}
