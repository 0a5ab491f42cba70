/*
 * Copies each education item the wheel scrolls to into the same picker's title, so the title
 * follows the current choice.
 */
package com.jaltarel.ydwapp.activitys

import cn.addapp.pickers.listeners.OnSingleWheelListener
import cn.addapp.pickers.picker.SinglePicker

internal class PerfectInformationActivityOnConstellationEducationPicker2(private val picker: SinglePicker<String>) :
    OnSingleWheelListener() {
    override fun onWheeled(index: Int, item: String) {
        picker.setTitleText(item)
    }
}
