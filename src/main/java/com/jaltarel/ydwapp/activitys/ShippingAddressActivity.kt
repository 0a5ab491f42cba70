/*
 * Shows the user's shipping addresses in a pull-to-refresh list that getData fetches in full from
 * the server, and reloads it through initData whenever IncreaseAddressActivity returns from adding
 * (request 999) or editing (request 1001). Each row has a delete action, which asks for
 * confirmation and then calls deleteAddress to drop the row locally once the server agrees, and an
 * edit action. Item clicks either return the chosen address to the caller, when started with an
 * "editAddress" extra, or mark it as default through setDefaultAddress. The shared list field
 * feeds the adapter and every callback, and EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespAddressBean
import com.jaltarel.ydwapp.bean.RespShippingAddressBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.CloseAddressEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.io.Serializable
import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_shipping_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShippingAddressActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Adapter binding, item clicks and every network callback read this list; getData replaces the
     * reference, so the adapter must be handed the new list through refresh.
     */
    var list: MutableList<RespShippingAddressBean.ListBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespShippingAddressBean.ListBean>? = null
    private var popWindow: ChooseSureOrCancelWindow? = null
    /**
     * True whenever the launching intent carries an "editAddress" extra, whatever its value; it
     * switches onItemClick from setting the default to returning the selection.
     */
    private var editAddress: Boolean = false
    /**
     * 1 when the launching intent has a "from" extra, otherwise 0; only 1 lets onCloseAddressEvent
     * finish this screen.
     */
    private var from: Int = 0
    override fun getContentView(): Int {
        return R.layout.activity_shipping_address
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("收货地址")
        isVisibleBack(true, R.drawable.icon_back_grey)
        rv_address.layoutManager = LinearLayoutManager(this)
        (rv_address.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = object : BaseRecyclerAdapter<RespShippingAddressBean.ListBean>
            (list, R.layout.item_shipping_address,
            this@ShippingAddressActivity) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespShippingAddressBean.ListBean?,
                position: Int
            ) {
                // Binding reads list[position] directly, so the model parameter is not used here.
                holder?.text(R.id.tv_name, list[position].name)
                holder?.text(R.id.tv_phone, list[position].phone)
                val provCity = list[position].provCity
                if (provCity != null && provCity.isNotEmpty()) {
                    // The separators are stripped from provCity before the street part is
                    // appended, for example "A|B,C" and "Room 5" give "ABCRoom 5".
                    holder?.text(R.id.tv_addressName, provCity.replace("|", "").replace(",", "") + list[position].addressMsg)
                } else {
                    holder?.text(R.id.tv_addressName, list[position].addressMsg)
                }

                // isDefault is a string flag where "1" shows the checked icon and any other value,
                // null included, shows the unchecked one.
                if (list[position].isDefault == "1") {
                    holder?.image(R.id.iv_isDefault, R.drawable.icon_check_select)
                } else {
                    holder?.image(R.id.iv_isDefault, R.drawable.icon_check)
                }
                // Both listeners are set again on every bind and capture that bind's position; the
                // !! throws if the holder or the view is missing.
                holder?.findViewById<View>(R.id.ll_delete)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showSureOrCancelPop(list[position].id,position)
                    }
                })
                holder?.findViewById<View>(R.id.ll_redact)!!
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The row's bean goes to the editor as a Serializable extra, and
                            // request code 1001 makes onActivityResult reload the list.
                            startActivityForResult(
                                Intent(
                                    this@ShippingAddressActivity,
                                    IncreaseAddressActivity::class.java
                                ).putExtra("addressBean", list[position] as Serializable),
                                1001
                            )
                        }
                    })
            }
        }
        rv_address.adapter = adapter
        // Content is shown at once, before the first fetch completes; getData later switches to
        // the empty state if nothing comes back.
        loadingLayout.showContent()
    }

    override fun initListener() {
        tv_address.setOnClickListener(this)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The server returns the whole list in one request, so load-more just ends the
            // indicator straight away.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }
        })
    }

    override fun initData() {
        var intent = getIntent()
        if (intent.hasExtra("editAddress")) {
            editAddress = true
        }
        if (intent.hasExtra("from")) {
            from = 1
        } else {
            from = 0
        }
        // initData also runs from onActivityResult, which reads the extras again and triggers a
        // fresh fetch.
        getData(RefreshState.REFRESH)
    }


    /**
     * Fetches the full address list; state only decides which refresh-layout indicator to stop
     * when the call ends.
     */
    fun getData(state: RefreshState) {
        var mApiManager = HttpUtils.getApiManager()

        mApiManager.getAddrList().enqueue(object : Callback<RespShippingAddressBean> {

            override fun onFailure(call: Call<RespShippingAddressBean>?, t: Throwable?) {
                // Callbacks can arrive after the screen is closing, and this guard keeps them from
                // touching its views.
                if (isFinishing) {
                    return
                }
                if (state == RefreshState.REFRESH) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true)
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(true)
                    }
                }
                // Only connection failures are reported to the user; other errors just stop the
                // indicator.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ShippingAddressActivity, "网络已断开连接")
                }
            }

            override fun onResponse(
                call: Call<RespShippingAddressBean>?,
                response: Response<RespShippingAddressBean>?
            ) {
                if (isFinishing) {
                    return
                }
                var respShippingAddressBean = response?.body()
                // A response code of 1 counts as success; a missing body or any other code leaves
                // the current list on screen.
                if (respShippingAddressBean == null || respShippingAddressBean.code != 1) {
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true)
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore(true)
                        }
                    }
                    return
                }
                // The server's list object becomes the activity's list, which later positions and
                // removals work on.
                list = respShippingAddressBean.list

                adapter?.refresh(list)
                if (state == RefreshState.REFRESH) {
                    refreshLayout.finishRefresh(true)
                }
                // An empty or null result shows the "no addresses" placeholder instead of the
                // list.
                if (list != null && list.isNotEmpty()) {
                    loadingLayout.showContent()
                } else {
                    loadingLayout.showEmpty("暂无收货地址~")
                }
            }

        })
    }

    //删除
    @SuppressLint("NewApi")
    fun showSureOrCancelPop(id: String,position: Int) {
        // The dialog's single listener tells the buttons apart by view id: confirm starts the
        // delete and then dismisses, cancel only dismisses.
        popWindow = ChooseSureOrCancelWindow(this@ShippingAddressActivity, R.string.pop_delete_address,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.btn_confirm -> {
                            deleteAddress(id,position)
                            popWindow?.dismiss()
                        }
                        R.id.btn_cancel -> {
                            popWindow?.dismiss()
                        }
                    }
                }

            })
        // The dialog is centred over ll_parent.
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_address -> {
                // Request code 999 marks an add, which onActivityResult answers with a reload.
                startActivityForResult(Intent(this, IncreaseAddressActivity::class.java), 999)
            }
        }
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (editAddress) {
            // In selection mode the caller receives name, phone, a combined address string and id,
            // with result code 102.
            var intent = Intent()
            intent.putExtra("name", list[p2].name)
            intent.putExtra("phone", list[p2].phone)
            val provCity = list[p2].provCity
            if (provCity != null) {
                if (provCity.isNotEmpty()) {
                    // The address is built the same way as the row text: the provCity separators
                    // are removed and addressMsg is appended.
                    intent.putExtra("address", provCity.replace("|", "").replace(",", "") + list[p2].addressMsg)
                } else {
                    intent.putExtra("address", list[p2].addressMsg)
                }
            } else {
                intent.putExtra("address", list[p2].addressMsg)
            }

            intent.putExtra("id", list[p2].id)
            setResult(102, intent)
            finish()
        } else {
            // In normal mode a click makes this row the default by sending "1".
            setDefaultAddress(list[p2], "1", p2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The reload runs for either request code whatever resultCode is, so a cancelled edit also
        // fetches again.
        if (requestCode == 999 || requestCode == 1001) {
            initData()
        }
    }

    /**
     * When the delete succeeds, the row is removed locally by index and the list is not fetched
     * again.
     */
    fun deleteAddress(id: String, position:Int) {
        HttpUtils.getApiManager().deleteAddress(id).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                if (body == null || body.code != 1) {
                    ToastUtil.showShort(this@ShippingAddressActivity, "删除失败")
                    return
                }
                // This depends on position still pointing at the same item as when the dialog was
                // opened, since a refresh in between replaces list.
                list.removeAt(position)
                adapter?.refresh(list)
                if (list != null && list.isNotEmpty()) {
                    loadingLayout.showContent()
                } else {
                    loadingLayout.showEmpty("暂无收货地址~")
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ShippingAddressActivity, "网络已断开连接")
                } else {
                    // Any failure that is not a connection error gets the generic delete-failed
                    // message.
                    ToastUtil.showShort(this@ShippingAddressActivity, "删除失败")
                }
            }

        })
    }

    fun setDefaultAddress(itemBean: RespShippingAddressBean.ListBean, isDefault: String, position: Int) {
        // The whole address is sent back with the new isDefault value, and the item's id ties the
        // save to the existing record.
        val body = HttpUtils.getBody(
            mutableMapOf(
                "name" to itemBean.name,
                "phone" to itemBean.phone,
                "addressMsg" to itemBean.addressMsg,
                "isDefault" to isDefault,
                "provinceId" to itemBean.provinceId,
                "cityId" to itemBean.cityId,
                "areaId" to itemBean.areaId,
                "provCity" to itemBean.provCity,
                "id" to itemBean.id
            )
        )
        HttpUtils.getApiManager().saveAddress(body).enqueue(object : Callback<RespAddressBean> {

            // On failure the local default flags stay as they were.
            override fun onFailure(call: Call<RespAddressBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@ShippingAddressActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespAddressBean>?, response: Response<RespAddressBean>?) {
                if (isFinishing) {
                    return
                }
                var respAddressBean = response?.body()
                if (respAddressBean == null || respAddressBean.code != 1) {
                    return
                }

                // On success every flag is cleared and only the chosen row is set, for example 3
                // rows with position 2 end up as "0", "0", "1", so at most one row shows as
                // default.
                for (i in 0 until list.size) {
                    list[i].isDefault = "0"
                }
                list[position].isDefault = isDefault
                adapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * Events are delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAddressEvent(event: CloseAddressEvent) {
        if (from == 1) {
            finish()
        }
    }

    override fun onDestroy() {
        // Unregistering here matches the register call in initView, so a destroyed activity no
        // longer receives close events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
