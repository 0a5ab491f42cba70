/*
 * Shows a paged inbox of messages, lets the user mark messages read one at a time or all at once,
 * and delete one through a popup. initData asks for page 1, and getMessageData posts pageSize and
 * currPage. Its callback hands the rows to success, which replaces or extends the shared list
 * behind the adapter. Row taps, long presses and the header action change that list first, refresh
 * the adapter, then send readMessage, deleteMessage or the all-read request. Every network
 * callback returns early once the activity is finishing.
 */
package com.jaltarel.ydwapp.activitys

import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespMessageBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_message.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Tints the status bar; the calls are null-safe, so nothing happens if the base class left
        // mImmersionBar unset.
        mImmersionBar?.statusBarColor(R.color.color_ff4e00)?.init()
    }
    override fun getContentView(): Int {
        return R.layout.activity_message
    }

    /**
     * One-based page number of the last page requested. A refresh resets it to 1, a load-more
     * raises it before the request, and a failed load-more lowers it again.
     */
    private var currPage = 1
    var adapter: BaseRecyclerAdapter<RespMessageBean.ResultBean.ListBean>? = null
    /**
     * Holds every loaded message row and backs the adapter. success, the row click, the delete
     * popup and the all-read request all change it in place.
     */
    var list: ArrayList<RespMessageBean.ResultBean.ListBean> = ArrayList()

    override fun initView() {
        setTitle("消息")
        isVisibleBack(true, R.drawable.icon_back_grey)
        tv_right.text = "全标已读"
        tv_right.textSize = 13F
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        // Pull-to-refresh is switched off, so page 1 is fetched only from initData.
        refreshLayout.setEnableRefresh(false)
        rv_message.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespMessageBean.ResultBean.ListBean>(list, R.layout.item_message, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMessageBean.ResultBean.ListBean?, position: Int) {

                holder?.text(R.id.tv_message, model?.content?: "")

                holder?.text(R.id.tv_time, model?.createTime?: "")

                // A readStatus of "0" means unread; it gets the first background, and any other
                // value gets the second.
                if (model?.readStatus == "0") {
                    holder?.findViewById<View>(R.id.tv_message)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ffffff_3dp)
                } else {
                    holder?.findViewById<View>(R.id.tv_message)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_3dp)
                }
                // Only the last row shows view_line. For 5 rows, position 4 gives 4 + 1 == 5, so
                // it is visible there.
                if (position + 1 == list.size) {
                    holder?.findViewById<View>(R.id.view_line)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.view_line)!!.visibility = View.GONE
                }

                if (holder != null) {
                    holder.findViewById<View>(R.id.tv_message)?.setOnLongClickListener(object :
                        View.OnLongClickListener {
                        override fun onLongClick(v: View?): Boolean {
                            // The message view is passed as the popup's anchor. Returning true
                            // consumes the long press, so the click listener below does not also
                            // fire.
                            showPopWindow(holder?.findViewById<View>(R.id.tv_message)!!, model)
                            return true
                        }

                    })
                }

                if (holder != null) {
                    holder.findViewById<View>(R.id.tv_message)?.setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Only an unread row does anything. It is flipped to "1" locally and
                            // redrawn before the server is told, and a row already read returns
                            // without a request.
                            if (model?.readStatus == "0") {
                                model?.readStatus = "1"
                            } else {
                                return
                            }
                            adapter?.notifyDataSetChanged()
                            // A null id is sent as 0.
                            readMessage(model?.id?: 0)
                        }
                    })
                }


            }

        }
        rv_message.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        // The activity itself is the click listener, so a tap on tv_right reaches onClick below.
        tv_right.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMessageData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getMessageData(RefreshState.LOADMORE)
            }

        })

    }

    override fun initData() {
        getMessageData(RefreshState.REFRESH)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_right -> {
                // Calls the no-argument overload, which marks every message read on the server.
                readMessage()
            }
        }
    }

    /**
     * 获取消息列表
     */
    fun getMessageData(state: RefreshState) {
        // Page arithmetic, e.g. after pages 1 to 3 a load-more asks for 4; if that fails, currPage
        // drops back to 3, so the next load-more asks for 4 again.
        if (state == RefreshState.REFRESH) {
            currPage = 1
        } else {
            currPage++
        }
        val hashMap: MutableMap<String, String> = mutableMapOf()
        hashMap.put("pageSize", "10")
        hashMap.put("currPage", currPage.toString())
        val requestBody = HttpUtils.getBody(hashMap)
        HttpUtils.getApiManager().listAllInboxMsg(requestBody)
            .enqueue(object : Callback<RespMessageBean> {
                override fun onResponse(
                    call: Call<RespMessageBean>?,
                    response: Response<RespMessageBean>?
                ) {
                    // Retrofit delivers callbacks after the request finishes, when the activity
                    // may already be closing, so UI work is skipped then.
                    if (isFinishing) return

                    val respBanner = response?.body()
                    // A null body gives a null code, which is not 1, so it takes the failure
                    // branch with the "获取失败" toast.
                    if (respBanner?.code == 1) {
                        success(state, respBanner.result.list)
                    } else {
                        if (state == RefreshState.REFRESH) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh(true)
                            }
                        } else {
                            // Undoes the increment made before this load-more, so the same page is
                            // retried.
                            currPage--
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore(true)
                            }
                        }
                        ToastUtil.showShort(this@MessageActivity, "获取失败")
                    }
                }

                override fun onFailure(call: Call<RespMessageBean>?, t: Throwable?) {
                    if (isFinishing) return

                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true)
                        }
                    } else {
                        currPage--
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore(true)
                        }
                    }
                    // Only a ConnectException shows a toast; other failures just end the refresh
                    // or load-more spinner.
                    when(t) {
                        is ConnectException -> ToastUtil.showShort(
                                this@MessageActivity,
                                "网络已断开连接"
                        )
                    }
                }

            })
    }
    /**
     * 标记已读
     */
    fun readMessage(i: Int) {
        // The server takes a list of ids, even though only one is marked here.
        val body = arrayListOf<Int>()
        body.add(i)
        val requestBody = HttpUtils.getBody(body)
        HttpUtils.getApiManager().readInboxMsg(requestBody)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    // The result is not read; the row was already marked read locally before this
                    // request.
                    if (isFinishing) return
                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    if (isFinishing) return
                    when(t) {
                        is ConnectException -> ToastUtil.showShort(
                                this@MessageActivity,
                                "网络已断开连接"
                        )
                    }
                }

            })
    }
    /**
     * 删除消息
     */
    fun deleteMessage(i: Int) {
        // Sends a one-id list, the same as readMessage(Int).
        val body = arrayListOf<Int>()
        body.add(i)
        val requestBody = HttpUtils.getBody(body)
        HttpUtils.getApiManager().deleteInboxMsg(requestBody)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    if (isFinishing) return

                    val respStateBean = response?.body()
                    // The row was already removed locally by the popup, so a failed delete only
                    // shows a toast and does not put it back.
                    if (respStateBean?.code != 1) {
                        ToastUtil.showShort(this@MessageActivity, "删除失败")
                    }
                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    if (isFinishing) return
                    when(t) {
                        is ConnectException -> ToastUtil.showShort(
                                this@MessageActivity,
                                "网络已断开连接"
                        )
                    }
                }

            })
    }
    /**
     * 全标已读
     */
    fun readMessage() {
        HttpUtils.getApiManager().allReadInboxMsg().enqueue(object : Callback<RespStateBean> {
            override fun onResponse(
                call: Call<RespStateBean>?,
                response: Response<RespStateBean>?
            ) {
                if (isFinishing) return

                val respStateBean = response?.body()
                // Only rows already loaded into list are flipped to "1"; later pages come from the
                // server with whatever status it returns.
                if (respStateBean?.code == 1) {
                    for (i in list.indices) {
                        list[i].readStatus = "1"
                    }
                    // refresh is given the same list that backs the adapter, so it redraws with
                    // the updated statuses.
                    adapter?.refresh(list)
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) return
                when(t) {
                    is ConnectException -> ToastUtil.showShort(
                            this@MessageActivity,
                            "网络已断开连接"
                    )
                }
            }

        })
    }

    private fun success(
        state: RefreshState,
        data: List<RespMessageBean.ResultBean.ListBean>
    ) {
        if (state == RefreshState.REFRESH) {
            // Stops the refresh spinner first, then rebuilds list.
            refreshLayout.finishRefresh(true)

            // The list is cleared before adding, so a refresh replaces rows instead of appending.
            // Empty data leaves it empty and shows the empty state.
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
            // Scrolls to the first unread row, e.g. statuses "1","1","0" scroll to position 2. If
            // all rows are read, nothing scrolls.
            for (i in list.indices) {
                if (list[i].readStatus == "0") {
                    rv_message.scrollToPosition(i)
                    break
                }
            }
        } else {
            refreshLayout.finishLoadMore(true)

            // An empty page shows "没有更多数据了" and leaves currPage on the page just asked for.
            if (!data!!.isEmpty()) {
                // New rows are added both to list and to the adapter through loadMore.
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                toast("没有更多数据了")
            }
        }
    }

    private fun showPopWindow(v: View, model: RespMessageBean.ResultBean.ListBean?) {

        val view:View = LayoutInflater.from(this).inflate(R.layout.pop_message_delete, null)
        // The last argument makes the popup focusable, and it is created fresh on each long press.
        var window:PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup closes it.
        window.setBackgroundDrawable(BitmapDrawable())
        window.isOutsideTouchable = true
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.contentView = view

        // Measuring with 0,0 (unspecified) gives the popup's natural size before it is shown,
        // which the placement below needs.
        view.measure(0,0)
        var popViewHeight = view.measuredHeight
        var popViewWidth = view.measuredWidth

        //获取需要在其上方显示的控件的位置信息
        val location = IntArray(2)
        v.getLocationOnScreen(location)

        // Tapping the popup removes the row locally, refreshes the adapter, sends the delete
        // request, then closes the popup.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                list.remove(model)
                adapter?.refresh(list)
                deleteMessage(model?.id!!.toInt())
                window.dismiss()
            }

        })

        // 在控件上方显示
        window.showAtLocation(v, Gravity.NO_GRAVITY,
            (location [0] + v.width / 2) - popViewWidth/2,
            location [1] - popViewHeight)
    }


}
