/*
 * Writes every item the wheel scrolls to into the owning picker's title text, so the header shows
 * the highlighted entry.
 */
package com.jaltarel.ydwapp.activitys

import cn.addapp.pickers.listeners.OnSingleWheelListener
import cn.addapp.pickers.picker.SinglePicker

/**
 * 省份
 */
internal class PerfectInformationActivityOnConstellationPrivancePicker4(private val picker: SinglePicker<String>) :
    OnSingleWheelListener() {
    override fun onWheeled(index: Int, item: String) {
        picker.setTitleText(item)
    }
}
