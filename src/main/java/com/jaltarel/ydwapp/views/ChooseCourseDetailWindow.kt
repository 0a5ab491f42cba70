package com.jaltarel.ydwapp.views

import android.widget.PopupWindow

/*
课程详情弹窗。DiscountCouponActivity 只声明了这个类型的字段，从不创建它，所以这里没有内容。
 */
class ChooseCourseDetailWindow : PopupWindow()
