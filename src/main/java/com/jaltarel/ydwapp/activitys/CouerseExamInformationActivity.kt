/*
 * Shows the exam registration images for one order in a two-column grid and can open
 * PerfectInformationActivity for a chosen item. initData reads orderId and examinationType from
 * the launching intent. initView builds an adapter over the shared list. onResume calls
 * getExaminationType, so the grid reloads every time the screen comes back to the front. A
 * successful response goes to succes, which replaces the list contents and refreshes the adapter,
 * or shows the empty state. The request sends whatever orderId and examinationType hold at that
 * moment, which are blank strings when the intent had no orderId.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.ExamNationBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerNoButtomDecoration

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_couerse_exam_information.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouerseExamInformationActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Null until initView assigns it, so succes uses a safe call and skips the refresh if the view
     * was never built.
     */
    private var adapter: BaseRecyclerAdapter<ExamNationBean.ExamImageBean.ExaminationImgsBean>? = null
    private var orderId = ""
    private var examinationType = ""
    /**
     * The adapter and onItemClick both read this same list. succes clears and refills it in place
     * rather than replacing it, so the adapter's reference stays valid.
     */
    private val list = ArrayList<ExamNationBean.ExamImageBean.ExaminationImgsBean>()

    override fun initView() {
        setTitle("报考信息")
        isVisibleBack(true, R.drawable.icon_back_grey)
        rcv_exam_type.layoutManager = GridLayoutManager(this, 2)
        rcv_exam_type.addItemDecoration(GridDividerNoButtomDecoration(20, ContextCompat.getColor(this, R.color.qa_list_divider_color)))
        adapter = object : BaseRecyclerAdapter<ExamNationBean.ExamImageBean.ExaminationImgsBean>(list, R.layout.item_examnation_type,
                this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ExamNationBean.ExamImageBean.ExaminationImgsBean?, position: Int) {
                // An empty or null image URL falls back to the local upload placeholder, so a cell
                // never keeps a stale image from a recycled view.
                if (!TextUtils.isEmpty(model?.image)) {
                    GlideImageLoader().displayImageView(this@CouerseExamInformationActivity, model?.image, holder?.findViewById(R.id.image_examType1) as ImageView)
                } else {
                    GlideImageLoader().displayImageView(this@CouerseExamInformationActivity, ContextCompat.getDrawable(this@CouerseExamInformationActivity, R.drawable.icon_upload_idcard_slid), holder?.findViewById(R.id.image_examType1) as ImageView)
                }
                // Only isCommit == 0 gets the edit icon. Any other value, and a null model, gets
                // the select icon.
                if (model != null && model.isCommit == 0) {
                    holder?.image(R.id.image_examTypes1, R.drawable.icon_course_edit)
                } else {
                    holder?.image(R.id.image_examTypes1, R.drawable.icon_course_select)
                }
            }
        }
        rcv_exam_type.adapter = adapter
        // Content is shown before any data arrives. succes may later switch the screen to the
        // empty state.
        view_status.showContent()
    }


    override fun initData() {
        // Both extras are read only when orderId is present. Otherwise both fields stay as empty
        // strings and are sent to the server that way.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
            examinationType = intent.getStringExtra("examinationType")
        }
    }

    /**
     * isCommit is passed as a String, so an int 0 becomes "0". The item's own examinationType is
     * sent, which can differ from the screen-level field.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        startActivity(Intent(this@CouerseExamInformationActivity, PerfectInformationActivity::class.java)
                .putExtra("orderId", orderId)
                .putExtra("isCommit", list[position].isCommit.toString())
                .putExtra("examinationType", list[position].examinationType)
        )
    }

    override fun getContentView(): Int {
        return R.layout.activity_couerse_exam_information
    }

    override fun initListener() {
    }

    /**
     * Reloading here rather than in initData means changes made on PerfectInformationActivity show
     * up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        getExaminationType()
    }

    override fun onClick(v: View?) {
    }

    private fun getExaminationType() {
        // The server looks up the images by these two keys.
        val map = mutableMapOf(
                "orderId" to orderId,
                "examinationType" to examinationType
        )
        HttpUtils.getApiManager().getExaminationInfoByExaminationType(map)
                .enqueue(object : Callback<ExamNationBean.ExamImageBean> {
                    override fun onResponse(call: Call<ExamNationBean.ExamImageBean>?, response: Response<ExamNationBean.ExamImageBean>?) {
                        // Results that arrive after the screen starts finishing are dropped, so
                        // the views of a closing activity are not touched.
                        if (isFinishing)
                            return
                        val bean = response?.body()
                        // Only code 200 is handled. A null body or any other code leaves the grid
                        // as it was, with no message.
                        if (bean != null && bean.code == 200) {
                            succes(bean.examinationImgs)
                        }
                    }

                    override fun onFailure(call: Call<ExamNationBean.ExamImageBean>?, t: Throwable?) {
                        if (isFinishing)
                            return
                        // Only a lost connection produces a toast. Other failures are silent.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@CouerseExamInformationActivity, "网络已断开连接")
                        }
                    }
                })
    }

    private fun succes(examinationImgs: MutableList<ExamNationBean.ExamImageBean.ExaminationImgsBean>) {
        // The list is cleared first, so an empty response leaves no old items behind before the
        // empty state is shown.
        list.clear()
        if (examinationImgs.isNotEmpty()) {
            view_status.showContent()
            list.addAll(examinationImgs)
            adapter?.refresh(list)
        } else {
            view_status.showEmpty()
        }
    }
}
