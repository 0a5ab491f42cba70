/*
 * Shows a dialog where the user types or pastes a coupon code for one course and checks it with
 * the server. The course id travels in the fragment arguments and is read into courseId when the
 * view is built. Confirming a non-empty code, or any paste, calls getCouponCode, which sends the
 * code with courseId. A valid reply posts a CouponCodeEvent carrying the coupon and 1, then closes
 * the dialog. The "not use" button posts a CouponCodeEvent with null and 0 instead.
 */
package com.jaltarel.ydwapp.fragments

import android.content.ClipboardManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespCouponCodeBean
import com.jaltarel.ydwapp.event.CouponCodeEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.PasteEditText

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 优惠码输入的弹窗
 */
class CouponCodeFragment : DialogFragment() {
    var mClipboardManager: ClipboardManager? = null
    var mOnPrimaryClipChangedListener: ClipboardManager.OnPrimaryClipChangedListener? = null
    var courseId: String? = null
    var hintTv: TextView? = null
    var mImmersionBar: ImmersionBar? = null
    /**
     * Set by the paste callback and cleared by the next text change, so that change alone triggers
     * a lookup.
     */
    private var isClickPaste:Boolean = false

    /**
     * Builds a separate fragment rather than setting up this one, storing the id under "courseId",
     * the key onCreateView reads back.
     */
    fun newInstance(courseId: String): CouponCodeFragment {
        val fragment = CouponCodeFragment()
        val bundle = Bundle()
        bundle.putString("courseId", courseId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Changes the host activity's window, not only the dialog's, so the keyboard pans the
        // screen instead of resizing it.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pop_coupon, null)
        // Tints the whole dialog window with the color_b0000000 resource behind the inflated
        // layout.
        dialog.window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    App.getInstance(),
                    R.color.color_b0000000
                )
            )
        )
        initView(view)
        initImmersionBar()

        // courseId is only read at click or paste time, so setting it after initView still reaches
        // getCouponCode.
        if (arguments != null) {
            val args = arguments
            courseId = args?.getString("courseId")
        }

        return view
    }

    fun initImmersionBar() {
        this.mImmersionBar = ImmersionBar.with(this)
        this.mImmersionBar?.fitsSystemWindows(true)
        this.mImmersionBar?.statusBarDarkFont(false)
        this.mImmersionBar?.statusBarColor(R.color.color_20000000)
        this.mImmersionBar?.keyboardEnable(true)
        this.mImmersionBar?.init()
    }

    private fun initView(view: View) {
        hintTv = view.findViewById(R.id.tv_hint) as TextView
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var et: PasteEditText = view.findViewById(R.id.et_coupon) as PasteEditText
                val couponStr = et.getText().toString()
                // Blank input such as "   " trims to length 0, shows the hint and sends no
                // request.
                if (couponStr.trim().length == 0) {
                    hintTv!!.visibility = View.VISIBLE
                    hintTv!!.text = "优惠码不能为空"
                    return
                }
                // Sends the text as typed, without trimming; only the emptiness check trims it.
                getCouponCode(
                    (view.findViewById(R.id.et_coupon) as PasteEditText).text.toString()
                )
            }
        })


        view.findViewById<TextView>(R.id.tv_notUse)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Tells listeners that no coupon is used: a null coupon with status 0, as
                    // opposed to status 1 on success.
                    EventBus.getDefault().post(CouponCodeEvent(null, 0))
                    dismiss()
                }
            })
        //取消弹窗
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        //  内部点击无反应，这样不会被隐藏
        view.findViewById<RelativeLayout>(R.id.rl_bg).setOnClickListener { }

        // A tap on the outer layout closes the dialog; rl_bg above consumes taps so they do not
        // reach here.
        view.findViewById<RelativeLayout>(R.id.rll_outside).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        //优惠码输入的改变监听，粘贴后直接查询
        view.findViewById<PasteEditText>(R.id.et_coupon).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any edit hides the earlier error or invalid-code hint.
                hintTv!!.visibility = View.INVISIBLE
                if(isClickPaste){
                    // The flag is cleared before the request, so one paste yields one lookup and
                    // later typing does not.
                    isClickPaste = false
                    val couponStr = (view.findViewById(R.id.et_coupon) as PasteEditText).text.toString()
                    if (couponStr.trim().length == 0) {
                        hintTv!!.visibility = View.VISIBLE
                        hintTv!!.text = "优惠码不能为空"
                        return
                    }
                    // The pasted path sends the trimmed text, unlike the confirm button.
                    getCouponCode(
                        (view.findViewById(R.id.et_coupon) as PasteEditText).editableText.toString().trim()
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        view.findViewById<PasteEditText>(R.id.et_coupon).setOnPasteCallback(object : PasteEditText.OnPasteCallback {
            override fun onPaste() {
                isClickPaste = true
            }
        })

    }


    private fun getCouponCode(cId: String) {
        // Sends the entered code as "cId" and the course as "oId"; oId is null when the fragment
        // had no arguments.
        val map = mutableMapOf<String, String?>("cId" to cId, "oId" to courseId)
        HttpUtils.getApiManager().searCoupon(map).enqueue(object : Callback<RespCouponCodeBean?> {
            override fun onResponse(
                call: Call<RespCouponCodeBean?>?,
                response: Response<RespCouponCodeBean?>?
            ) {
                // The reply can arrive after the dialog's activity is gone or finishing, so
                // touching views then is skipped.
                val act = activity
                if (act == null || act.isFinishing) {
                    return
                }
                val respCouponCodeBean = response?.body()
                // A missing body, as Retrofit gives for an error HTTP status, counts the same as a
                // code other than 1 and shows "invalid".
                if (respCouponCodeBean == null || respCouponCodeBean.code != 1) {
                    hintTv!!.text = "优惠券码无效"
                    hintTv!!.visibility = View.VISIBLE
                } else {
                    EventBus.getDefault().post(CouponCodeEvent(respCouponCodeBean.coupon, 1))
                    // The reply can come after the screen's state was saved (the app left, not
                    // closed), when a plain dismiss would throw.
                    dismissAllowingStateLoss()
                }
            }

            override fun onFailure(call: Call<RespCouponCodeBean?>?, t: Throwable?) {
                val act = activity
                if (act == null || act.isFinishing) {
                    return
                }
                // Only a lost connection is reported to the user; other failures leave the dialog
                // unchanged with no message.
                if (t is ConnectException) {
                    ToastUtil.showShort(act, "网络已断开连接")
                }
            }
        })
    }
}
