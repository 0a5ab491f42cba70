/*
 * Builds its children in code: two TextView buttons around a number-only EditText, sized in dp.
 * Clicks only change amount and rewrite the text. afterTextChanged is the one place that clamps to
 * 1..goodsStorage, stores the amount and notifies the listener, so typed and clicked changes share
 * that path. The starting text is set before the watcher is attached, so the initial 2 is not
 * reported.
 */
package com.jaltarel.ydwapp.views

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * "−  amount  +": how many copies to buy, from 1 up to the goods storage. Each change is reported to the
 * listener. It starts at two copies, as the group purchase that uses it prices two.
 */
class AmountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener, TextWatcher {

    interface OnAmountChangeListener {
        fun onAmountChange(view: View?, amount: Int)
    }

    private var amount = 2
    /**
     * Int.MAX_VALUE leaves no upper bound until setGoods_storage. Changing the bound does not
     * touch the shown amount, which is checked at the next click or edit.
     */
    private var goodsStorage = Int.MAX_VALUE
    private var listener: OnAmountChangeListener? = null
    private val density = resources.displayMetrics.density
    private val decrease = button("－")
    private val increase = button("＋")
    private val amountText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        gravity = Gravity.CENTER
        textSize = 14f
        setBackgroundColor(Color.parseColor("#F6F6F6"))
        setPadding(0, 0, 0, 0)
        setText(amount.toString())
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (28 * density).toInt()
        addView(decrease, LayoutParams(size, size))
        addView(amountText, LayoutParams((44 * density).toInt(), size))
        addView(increase, LayoutParams(size, size))
        amountText.addTextChangedListener(this)
    }

    private fun button(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(Color.parseColor("#333333"))
        setOnClickListener(this@AmountView)
    }

    fun setGoods_storage(goodsStorage: Int) {
        this.goodsStorage = goodsStorage
    }

    fun setOnAmountChangeListener(listener: OnAmountChangeListener) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        // At a bound the count stays, but the text is still rewritten, so the listener hears the
        // same amount again.
        if (v == decrease && amount > 1) amount--
        if (v == increase && amount < goodsStorage) amount++
        amountText.setText(amount.toString())
        amountText.setSelection(amountText.text.length)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Empty or non-numeric text returns early, including a number too large for Int, and
        // amount keeps its last value.
        val typed = s.toString().toIntOrNull() ?: return
        val clamped = Math.max(1, Math.min(goodsStorage, typed))
        if (clamped != typed) {
            // replace re-enters afterTextChanged with the clamped text, which then passes. Typing
            // 120 with a storage of 99 shows "99" and reports 99 once; typing 0 reports 1.
            s.replace(0, s.length, clamped.toString())
            return
        }
        amount = clamped
        listener?.onAmountChange(this, amount)
    }
}
