/*
 * Callback contract for a click on a calendar item at a position.
 */
package com.jaltarel.ydwapp.interfaces

import android.view.View

interface OnCalendarItemClickListener {
    fun setOnItemClickListener(view: View, position: Int)

}
