/*
 * Mirrors the item under the wheel into the same picker's title each time the wheel moves; the
 * index is unused.
 */
package com.jaltarel.ydwapp.activitys

import cn.addapp.pickers.listeners.OnSingleWheelListener
import cn.addapp.pickers.picker.SinglePicker

internal class PerfectInformationActivityOnConstellationSexPicker2(private val picker: SinglePicker<String>) :
    OnSingleWheelListener() {
    override fun onWheeled(index: Int, item: String) {
        picker.setTitleText(item)
    }
}
