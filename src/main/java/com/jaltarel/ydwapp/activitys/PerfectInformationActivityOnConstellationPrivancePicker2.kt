/*
 * Sets the picker's title to whichever item the wheel reaches, so the title always matches the
 * highlighted item.
 */
package com.jaltarel.ydwapp.activitys

import cn.addapp.pickers.listeners.OnSingleWheelListener
import cn.addapp.pickers.picker.SinglePicker

internal class PerfectInformationActivityOnConstellationPrivancePicker2(private val picker: SinglePicker<String>) :
    OnSingleWheelListener() {
    override fun onWheeled(index: Int, item: String) {
        picker.setTitleText(item)
    }
}
