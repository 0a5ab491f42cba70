/*
 * Plays a free trial video whose URL, id, title, teacher and count arrive as intent extras, and
 * lists related courses beneath it. initView sets up the Jzvd player, starts playback, reports the
 * view for the trial id and builds the recycler adapter over the shared list. initData then
 * requests courses for the same id, and success refills that list and refreshes the adapter.
 * onItemClick opens TeacherCertificationDetailsActivity for the tapped row. Jzvd's static
 * orientation settings are set in initView and onResume and changed in onPause, which also
 * releases all players.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCourseBean
import com.jaltarel.ydwapp.bean.RespCourseDetailBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerItemDecoration
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView

import kotlinx.android.synthetic.main.activity_main_free_video_play.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainFreeVideoPlayActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun getContentView(): Int {
        return R.layout.activity_main_free_video_play
    }

    override fun initListener() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTitle("免费试看")
        isVisibleBack(true)
        // Together these two values give the player a 16:9 aspect ratio.
        video_player_free.widthRatio = 16
        video_player_free.heightRatio = 9
        // These Jzvd orientation fields are static, so they affect every player in the process.
        // onPause switches fullscreen to sensor, which is why onResume sets them again.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        video_player_free.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY)
        // The title is passed as empty and the player starts in normal, not fullscreen, mode.
        video_player_free.setUp(
            intent.getStringExtra("videoUrl"),
            "", Jzvd.SCREEN_WINDOW_NORMAL
        )
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
        video_player_free.startVideo()
        // Sends the trial id to the server asynchronously. Playback and the screen do not wait for
        // it.
        saveCourseTag(intent.getStringExtra("videoId"))
        tv_item_title.text = intent.getStringExtra("videoTitle")
        // A teacherName of "A" shows "主讲人：A". A missing or empty extra leaves the text blank.
        tv_item_teacher.text =
            if (TextUtils.isEmpty(intent.getStringExtra("teacherName"))) "" else "主讲人：" + intent.getStringExtra(
                "teacherName"
            )
        tv_buyPerson.text = intent.getStringExtra("videoCount")
        val ms: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        freesRv.layoutManager = ms
        freesRv.addItemDecoration(
            GridDividerItemDecoration(
                20,
                ContextCompat.getColor(
                    this@MainFreeVideoPlayActivity,
                    R.color.color_f7f7f7
                )
            )
        )
        // The adapter wraps the same list instance that success later clears and refills, so
        // refresh shows the fetched rows.
        adapter = object :
            BaseRecyclerAdapter<RespCourseDetailBean>(list, R.layout.item_linear_main, this) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespCourseDetailBean?,
                position: Int
            ) {
                GlideImageLoader().displayImage(
                    this@MainFreeVideoPlayActivity, model?.imgUrl,
                    holder?.findViewById(R.id.iv_src) as RoundedImageView
                )
                holder?.textfromHtml(R.id.tv_item_title, model?.name ?: "")
                holder?.text(R.id.tv_buyPerson, "已有" + model?.buyCount.toString() + "人购买")
                holder?.text(R.id.tv_price, "￥" + model?.price.toString())
                holder?.text(R.id.tv_reputationNum, model?.praise ?: "")
                // Clearing all three avatar views first means a recycled row does not keep photos
                // from an earlier course that had more teachers.
                Glide.with(this@MainFreeVideoPlayActivity).clear(holder?.findViewById(R.id.iv_src1) as RoundedImageView)
                Glide.with(this@MainFreeVideoPlayActivity).clear(holder?.findViewById(R.id.iv_src2) as RoundedImageView)
                Glide.with(this@MainFreeVideoPlayActivity).clear(holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                // Each avatar slot is filled only if the course has enough teachers. For example,
                // two teachers fill iv_src1 and iv_src2 and leave iv_src3 cleared.
                if (list[position].teachers != null && !list[position].teachers.isEmpty()) {
                    if (list[position].teachers.size >= 1) {
                        GlideImageLoader().displayImage(
                            this@MainFreeVideoPlayActivity, model?.teachers?.get(0)?.photo,
                            holder?.findViewById(R.id.iv_src1) as RoundedImageView
                        )
                    }
                    if (list[position].teachers.size >= 2) {
                        GlideImageLoader().displayImage(
                            this@MainFreeVideoPlayActivity, model?.teachers?.get(1)?.photo,
                            holder?.findViewById(R.id.iv_src2) as RoundedImageView
                        )
                    }
                    if (list[position].teachers.size >= 3) {
                        GlideImageLoader().displayImage(
                            this@MainFreeVideoPlayActivity, model?.teachers?.get(2)?.photo,
                            holder?.findViewById(R.id.iv_src3) as RoundedImageView
                        )

                    }
                }
            }
        }
        freesRv?.adapter = adapter
    }

    override fun onClick(v: View?) {
    }

    override fun initData() {
        // The course list is keyed by the same videoId that was sent to saveCourseTag, under the
        // name auditionId.
        val params = mutableMapOf("auditionId" to intent.getStringExtra("videoId"))
        HttpUtils.getApiManager().listClassByAudition(params).enqueue(object :
            Callback<RespCourseBean?> {
            override fun onResponse(
                call: Call<RespCourseBean?>?,
                response: Response<RespCourseBean?>?
            ) {
                // The response can arrive after the activity is finishing. Returning here keeps a
                // dead screen from being updated or showing a toast.
                if (isFinishing) {
                    return
                }
                // Only a non-null body with code 1 counts as success. Any other code, or a missing
                // body, shows the failure toast.
                if (response?.body() != null && response.body()?.code == 1) {
                    //请求成功
                    success(response.body()!!.rows)
                } else {
                    ToastUtil.showShort(this@MainFreeVideoPlayActivity, "获取失败")
                }

            }

            // A network failure returns quietly and shows no message.
            override fun onFailure(call: Call<RespCourseBean?>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
            }
        })
    }

    /**
     * This list backs the adapter and is indexed by position in onItemClick, so both always read
     * the latest fetched rows.
     */
    private var list: ArrayList<RespCourseDetailBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespCourseDetailBean>? = null
    /**
     * The list is cleared before the new rows are added, so an empty response leaves no stale
     * rows. The null check covers the case where initView has not yet created the adapter.
     */
    private fun success(data: List<RespCourseDetailBean>) {
        list.clear()
        if (data.isNotEmpty()) {
            list.addAll(data)
        }
        if (adapter != null) {
            adapter?.refresh(list)
        }
    }

    /**
     * position indexes the shared list. The detail screen receives the course id and the
     * courseType "pay".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        var int: Intent = Intent(
            this@MainFreeVideoPlayActivity, TeacherCertificationDetailsActivity::class.java
        )
        startActivity(int.putExtra("courseId", list[position].id).putExtra("courseType", "pay"))
    }

    /**
     * The local map named list shadows the field of the same name. tagId is sent under the key
     * courselesperiodId.
     */
    private fun saveCourseTag(tagId: String) {
        val list = mutableMapOf("courselesperiodId" to tagId)
        HttpUtils.getApiManager().browseFreeTrialCourse(list).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(
                call: Call<RespStateBean>?,
                response: Response<RespStateBean>?
            ) {
                response?.body()?.code
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
            }
        })
    }

    override fun onBackPressed() {
        // When Jzvd handles the press, for example to leave fullscreen, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        // Releasing all players stops playback when the screen leaves the foreground. Fullscreen
        // orientation then follows the sensor until onResume locks it to landscape again.
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
