/*
 * Builds in code a horizontal row holding a single-line text field and a clear button. A text
 * watcher keeps the button's visibility in step with the field's text.
 */
package com.jaltarel.ydwapp.cclive.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * An input line with a "×" at its end that empties it; the "×" shows only while there is text.
 */
class ClearEditLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * A null background drops the platform's edit-text frame, so the field takes on whatever the
     * row draws.
     */
    private val edit = EditText(context).apply {
        background = null
        setSingleLine()
        textSize = 14f
    }
    private val clear = TextView(context).apply {
        text = "×"
        textSize = 18f
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
        visibility = View.GONE
        // Emptying the text fires afterTextChanged below, which hides the button again.
        setOnClickListener { edit.setText("") }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 gives the field all the width the button leaves over.
        addView(edit, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // The button is 36 dp wide, converted to pixels (72 px at density 2.0), and fills the
        // row's height.
        addView(clear, LayoutParams((36 * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT))
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                clear.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }
}
