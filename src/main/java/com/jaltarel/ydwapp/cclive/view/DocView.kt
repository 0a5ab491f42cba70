package com.jaltarel.ydwapp.cclive.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Shows the current page of a class document, fitted into the view.
 */
class DocView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
