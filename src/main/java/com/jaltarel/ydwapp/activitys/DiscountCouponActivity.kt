/*
 * Shows the vouchers a user can apply to one course and returns the chosen one to the calling
 * screen. The course id and the id of the already chosen voucher come in as intent extras. getData
 * sends the course id to getUseVoucherList and copies the reply into list, which backs the
 * RecyclerView adapter built in initView. Rows are styled by voucher type, scope, usability and
 * red-packet flag, and the chosen one shows a tick. A tapped voucher that passes the checks in
 * onItemClick, or a blank ListBean from tv_notDiscount, goes back under the "coupon" extra with
 * result code 104, and then the screen finishes.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.gyf.barlibrary.OnKeyboardListener
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCouponBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseCourseDetailWindow
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.io.Serializable
import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_discount_coupon.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscountCouponActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Built in initView over the list instance below, so the adapter shows whatever getData puts
     * into that list once refresh is called.
     */
    private var adapter: BaseRecyclerAdapter<RespCouponBean.ListBean>? = null
    private var popWindow: ChooseCourseDetailWindow? = null
    /**
     * One list is shared by the adapter, by getData, which clears and refills it, and by
     * onItemClick, which reads it by position.
     */
    private var list: MutableList<RespCouponBean.ListBean> = ArrayList()
    /**
     * Sent as productId when fetching, and compared with voucher.relationId to decide whether a
     * course-specific voucher applies here.
     */
    private var courseId: String = ""
    /**
     * Compared with voucher.voucherOrderId, not with the item itself, to decide which row shows
     * the tick.
     */
    private var selectId: String = ""

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)
            ?.setOnKeyboardListener(object : OnKeyboardListener {
                override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                    if (isShow) {
                        tv_notDiscount.visibility = View.GONE
                    } else {
                        tv_notDiscount.visibility = View.VISIBLE
                    }
                }
            })
            ?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_discount_coupon
    }

    override fun initView() {
        // The caller must pass a "courseId" extra, because a null platform value cannot be stored
        // in this non-null String.
        courseId = intent.getStringExtra("courseId")
        setTitle("优惠券")
        isVisibleBack(true)
        tv_right.visibility = View.GONE
        rv_discount.layoutManager = LinearLayoutManager(this)
        rv_discount.addItemDecoration(LinearDividerDecoration(10))
        // Recycled rows keep whatever the last bind set, so each check below sets both states of
        // the texts, colours, tick and background it touches.
        adapter = object : BaseRecyclerAdapter<RespCouponBean.ListBean>(list, R.layout.item_discount_coupon, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCouponBean.ListBean?, position: Int) {
                // Type "1" shows the amount after a yuan sign and type "2" shows it as a rate, so
                // a voucherAmt of "8" reads "8折". Any other type keeps the texts left from a
                // recycled row.
                when (model?.voucher?.type) {
                    "1" -> {
                        holder?.text(R.id.tv_discountName, "抵价券")// 标题
                        holder?.text(R.id.tv_discountAmount, "￥" + model?.voucherAmt) // 金额
                    }
                    "2" -> {
                        holder?.text(R.id.tv_discountName, "折扣券")// 标题
                        holder?.text(R.id.tv_discountAmount, model?.voucherAmt + "折") // 金额
                    }
                }
                // Only ranges "1" counts as valid for every course. Any other value is treated as
                // course-specific and is drawn grey unless relationId equals this screen's
                // courseId.
                when (model?.voucher?.ranges) {
                    "1" -> {
                        holder?.text(R.id.tv_discountType, "适用于全部课程")// 属性说明
                        holder?.textColorId(R.id.tv_discountName, R.color.color_1A1A1A)
                        holder?.textColorId(R.id.tv_discountAmount, R.color.color_FFF22C2C)
                    }
                    else -> {
                        holder?.text(R.id.tv_discountType, "适用于指定课程")// 属性说明
                        if (this@DiscountCouponActivity.courseId == model?.voucher?.relationId) {
                            holder?.textColorId(R.id.tv_discountName, R.color.color_1A1A1A)
                            holder?.textColorId(R.id.tv_discountAmount, R.color.color_FFF22C2C)
                        } else {
                            holder?.textColorId(R.id.tv_discountName, R.color.color_666666)
                            holder?.textColorId(R.id.tv_discountAmount, R.color.color_666666)
                        }
                    }
                }
                // A null or empty end time is shown as open-ended, which matches onItemClick: it
                // skips the expiry check in that case.
                if (!model?.voucher?.vaildEndTime.isNullOrEmpty()) {
                    holder?.text(R.id.tv_discountValidity, "有效期至：" + model?.voucher?.vaildEndTime)// 有效期时间
                } else {
                    holder?.text(R.id.tv_discountValidity, "有效期至：长期有效")// 有效期时间
                }
                if (model?.voucher?.voucherOrderId == selectId) {
                    holder?.findViewById<View>(R.id.iv_checked)?.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.iv_checked)?.visibility = View.GONE
                }
                // Runs after the scope colours, so it overrides the title colour set there. A
                // voucher with a disallow message gets a grey title even when it fits the course.
                if (model?.voucherAllow == null || model.voucherAllow == "1") {
                    holder?.text(R.id.tv_use, "")// 使用方法
                    holder?.textColorId(R.id.tv_discountName, R.color.color_1A1A1A)
                } else {
                    if (model.voucherNotAllowMsg != null) {
                        holder?.text(R.id.tv_use, model.voucherNotAllowMsg)// 使用方法
                        holder?.textColorId(R.id.tv_discountName, R.color.color_666666)
                    } else {
                        holder?.text(R.id.tv_use, "")// 使用方法
                        holder?.textColorId(R.id.tv_discountName, R.color.color_1A1A1A)
                    }

                }

                // This block must stay last, because red-packet styling replaces the title text
                // and colours set above. The else branch resets the background and the colours
                // that only this block changes.
                if (model?.ext != null) {
                    holder?.findViewById<View>(R.id.couponRv)!!.setBackgroundResource(R.color.color_FFF13C3C)
                    holder?.text(R.id.tv_discountName, "红包")// 标题
                    holder?.textColorId(R.id.tv_discountName, R.color.white)
                    holder?.textColorId(R.id.tv_discountType, R.color.white)// 属性说明
                    holder?.textColorId(R.id.tv_discountValidity, R.color.white)// 有效期时间
                    holder?.textColorId(R.id.tv_discountAmount, R.color.white)// 金额
                    holder?.textColorId(R.id.tv_use, R.color.white)// 使用方法
                } else {
                    holder?.findViewById<View>(R.id.couponRv)!!.setBackgroundResource(R.color.color_f7f7f7)
                    holder?.textColorId(R.id.tv_discountType, R.color.color_1A1A1A)
                    holder?.textColorId(R.id.tv_discountValidity, R.color.color_1A1A1A)
                    holder?.textColorId(R.id.tv_use, R.color.color_1A1A1A)
                }
            }

        }
        rv_discount.adapter = adapter
        // Content shows at once, and getData switches to the empty state if the reply has no
        // items.
        loadingLayout.showContent()
    }

    override fun initListener() {
        tv_notDiscount.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        // Pull and load-more gestures end at once. The list is only fetched by getData, which
        // initData calls.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun initData() {
        // Read before getData is called, so the tick comparison has its value by the time the
        // reply fills the list.
        selectId = intent.getStringExtra("couponDetailsId")
        getData()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_notDiscount -> {
                val intent = Intent()
                // Sends a blank ListBean under "coupon" with the same result code 104 as a real
                // choice, so the caller can tell the two apart only by the bean's contents.
                intent.putExtra("coupon", RespCouponBean.ListBean() as Serializable)
                setResult(104, intent)
                finish()
            }
        }
    }

    private var mHandler: Handler = Handler()
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A voucher the server marked as not allowed is ignored without a message. A null
        // voucherAllow counts as allowed, the same as in the row binding.
        if (list[position].voucherAllow != null && list[position].voucherAllow != "1") return
        // Vouchers without an end time never expire. They are returned only if they cover all
        // courses or this course; otherwise the tap does nothing.
        if (list[position]?.voucher?.vaildEndTime == null || list[position]?.voucher?.vaildEndTime!!.isEmpty()) {
            if (list[position]?.voucher?.ranges.equals("1")) {
                val intent = Intent()
                intent.putExtra("coupon", list[position] as Serializable)
                setResult(104, intent)
                finish()
            } else if (courseId == list[position]?.voucher?.relationId) {
                val intent = Intent()
                intent.putExtra("coupon", list[position] as Serializable)
                setResult(104, intent)
                finish()
            }
        } else {
            // Both times go through the same minute pattern, so seconds are dropped from now. At
            // 10:29:59 now becomes 10:29, and a voucher ending at 10:30 is still usable. At
            // 10:30:05 now becomes 10:30, which is not earlier, so the expired toast shows.
            val iniformat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val ss = iniformat.format(Date(System.currentTimeMillis()))
            val curdate = iniformat.parse(ss)
            // The end time must start in this pattern, or parse throws a ParseException.
            val vaildEndTime = iniformat.parse(list[position]?.voucher?.vaildEndTime!!)
            if (curdate.time < vaildEndTime.time) {
                // This is the same scope check as the branch with no end time, so an unexpired
                // voucher for another course does nothing.
                if (list[position]?.voucher?.ranges.equals("1")) {
                    val intent = Intent()
                    intent.putExtra("coupon", list[position] as Serializable)
                    setResult(104, intent)
                    finish()
                } else if (courseId == list[position]?.voucher?.relationId) {
                    val intent = Intent()
                    intent.putExtra("coupon", list[position] as Serializable)
                    setResult(104, intent)
                    finish()
                }
            } else {
                ToastUtil.showShort(this, "该券已过期")
            }

        }

    }

    private fun getData() {
        // type is always "1", and productId carries the course this screen was opened for.
        val map = mutableMapOf("type" to "1", "productId" to courseId)

        HttpUtils.getApiManager()
            .getUseVoucherList(map)
            .enqueue(object : Callback<RespCouponBean> {
                override fun onResponse(
                    call: Call<RespCouponBean>?,
                    response: Response<RespCouponBean>?
                ) {
                    // The reply may arrive after the screen has closed, and returning then keeps
                    // the callback away from its views.
                    if (isFinishing) return
                    val body = response?.body()
                    // Only code 1 counts as success. Any other code, or a missing body, leaves the
                    // current list as it was and shows a failure toast.
                    if (body != null && body.code == 1) {
                        refreshLayout.finishRefresh(true)
                        // Clearing first means a repeat call replaces the items rather than
                        // appending to them, and an empty reply leaves a cleared list behind the
                        // empty state.
                        list.clear()
                        if (body.list.isNotEmpty()) {
                            list.addAll(body.list)
                            loadingLayout.showContent()
                        } else {
                            loadingLayout.showEmpty()
                        }
                        // Passes back the same list instance the adapter was built on.
                        adapter?.refresh(list)
                    } else {
                        ToastUtil.showShort(this@DiscountCouponActivity, "获取失败")
                    }
                }

                override fun onFailure(call: Call<RespCouponBean>?, t: Throwable?) {
                    if (isFinishing) return
                    // Only connection errors produce a message, and other failures leave the
                    // screen unchanged.
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@DiscountCouponActivity, "网络已断开连接")
                    }
                }
            })
    }
}
