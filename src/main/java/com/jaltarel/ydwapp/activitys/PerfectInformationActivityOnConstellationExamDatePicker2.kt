/*
 * Copies each exam date item the wheel stops on into the same picker's title, ignoring the index
 * it receives.
 */
package com.jaltarel.ydwapp.activitys

import cn.addapp.pickers.listeners.OnSingleWheelListener
import cn.addapp.pickers.picker.SinglePicker

internal class PerfectInformationActivityOnConstellationExamDatePicker2(private val picker: SinglePicker<String>) :
    OnSingleWheelListener() {
    override fun onWheeled(index: Int, item: String) {
        picker.setTitleText(item)
    }
}
