/*
 * Ignores every click; it is passed to the week-header adapter as its item listener.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View
import android.widget.AdapterView

object WeekItemClickListener:AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }


}
