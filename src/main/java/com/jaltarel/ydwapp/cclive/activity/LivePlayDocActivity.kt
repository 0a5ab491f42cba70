package com.jaltarel.ydwapp.cclive.activity

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.TextView
import com.bokecc.sdk.mobile.live.DWLive
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.BaseActivity

/**
 * CC live class (extra courseId), opened once DWLive has logged in: the live video above, the class document below,
 * title and back. The video is the room's stream that DWLive hands, played through MediaPlayer on the TextureView.
 */
class LivePlayDocActivity : BaseActivity(), TextureView.SurfaceTextureListener {
    var player: MediaPlayer? = null
        private set

    override fun getContentView(): Int {
        return R.layout.activity_live_play_doc
    }

    override fun initView() {
        setTitle("直播课堂")
        isVisibleBack(true, R.drawable.icon_back_grey)
        findViewById<TextureView>(R.id.textureview_live_play).surfaceTextureListener = this
    }

    override fun initListener() {
    }

    override fun initData() {
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener { it.start() }
        mp.setOnErrorListener { _, _, _ -> showError(); true }
        try {
            mp.setDataSource(DWLive.getInstance().playUrl)
            mp.prepareAsync()
        } catch (e: Exception) {
            showError()
        }
    }

    /** The stream can't be played: the video area says so. */
    private fun showError() {
        player?.release()
        player = null
        findViewById<TextView>(R.id.tv_live_state).visibility = View.VISIBLE
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        player?.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
    }
}
