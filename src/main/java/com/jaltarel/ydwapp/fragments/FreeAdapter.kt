/*
 * Binds each free-video row in MainFragment's list to a cover picture and makes that picture open
 * the replay player. The adapter keeps the fragment only to borrow its activity as a Context and
 * to call startActivity. The item collection, layout and item listener go straight to
 * BaseRecyclerAdapter.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.activitys.MainFreeVideoPlayActivity
import com.jaltarel.ydwapp.bean.MainFreeVideoBean

class FreeAdapter(
    private val fragment: MainFragment,
    collection: MutableCollection<MainFreeVideoBean.RowsBean>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener
) :
    BaseRecyclerAdapter<MainFreeVideoBean.RowsBean>(collection, layoutId, listener) {
    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: MainFreeVideoBean.RowsBean?,
        position: Int
    ) {
        // The cover address is the video address with a fixed processing query appended, so the
        // picture is a snapshot taken from the video file rather than a separate image.
        holder?.image(
            fragment.activity as Context?,
            R.id.image_video_picture,
            model?.videoUrl + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_2000,f_jpg,w_800,h_600,m_fast"
        )
        // 点击进入重播详情页面
        val picture: View? = holder?.findViewById(R.id.image_video_picture)
        // Both holder and the image view must exist here, or !! throws. The listener is set again
        // on every bind, which replaces the one left on a recycled view.
        picture!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fragment.startActivity(
                        Intent(
                            fragment.activity as Context?,
                            MainFreeVideoPlayActivity::class.java
                        ).putExtra("videoUrl", model?.videoUrl)
                            .putExtra("videoTitle", model?.title)
                            .putExtra("videoId", model?.id)
                            .putExtra(
                                "videoCount",
                                (Integer.parseInt(model?.viewCount!!) + Integer.parseInt(model.initViewCount))
                                    .toString()
                            )
                            .putExtra("teacherName", model.teacherName)
                    )
                }

            })
    }
}
