package com.jaltarel.ydwapp.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Entry from the home page's course reminders. MainFragment has put the class's join parameters
 * in ConfigApp; a playback ("courseType" free) plays in PlayerActivity, a live class in
 * PlayerOnLineActivityEx, each under the reminder's title.
 */
class GenseeVodActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player = if (intent.getStringExtra("courseType") == "free") PlayerActivity::class.java else PlayerOnLineActivityEx::class.java
        startActivity(Intent(this, player).putExtra("title", intent.getStringExtra("title")))
        finish()
    }
}
