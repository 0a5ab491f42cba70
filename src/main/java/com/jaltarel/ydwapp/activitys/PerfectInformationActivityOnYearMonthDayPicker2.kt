/*
 * Keeps a date picker's title showing the date being chosen as year-month-day. Each callback takes
 * the new value for the wheel that moved and reads the other two parts from the picker.
 */
package com.jaltarel.ydwapp.activitys

import cn.addapp.pickers.picker.DatePicker

class PerfectInformationActivityOnYearMonthDayPicker2 internal constructor(private val picker: DatePicker) :
    DatePicker.OnWheelListener() {
    override fun onYearWheeled(index: Int, year: String) {
        picker.setTitleText("$year-" + picker.selectedMonth + "-" + picker.selectedDay)
    }

    /**
     * For example, moving the month wheel to 07 while 2020 and 15 are selected gives the title
     * 2020-07-15.
     */
    override fun onMonthWheeled(index: Int, month: String) {
        picker.setTitleText(picker.selectedYear.toString() + "-" + month + "-" + picker.selectedDay)
    }

    override fun onDayWheeled(index: Int, day: String) {
        picker.setTitleText(picker.selectedYear.toString() + "-" + picker.selectedMonth + "-" + day)
    }
}
