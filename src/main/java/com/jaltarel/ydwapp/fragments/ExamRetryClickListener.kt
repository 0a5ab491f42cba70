/*
 * Retry button handler that reruns the fragment's request through the callback's fragment
 * reference.
 */
package com.jaltarel.ydwapp.fragments

import android.view.View

class ExamRetryClickListener(private val callback:ExamCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.fragment.getData()
    }

}
