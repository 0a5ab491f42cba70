/*
 * Fetches the list of valid areas and shows each area's name in a RecyclerView. On an item click
 * it saves the level1 and level2 values from the launching intent as the "identity" JSON and sets
 * "isFirstUse" to false. It then either posts an IdentityEvent or opens MainActivity, posts
 * CloseEvent and finishes. The clicked position is not used, so the saved levels come only from
 * the intent.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.LevelBean
import com.jaltarel.ydwapp.bean.RespCityBean
import com.jaltarel.ydwapp.event.CloseEvent
import com.jaltarel.ydwapp.event.IdentityEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_check_address.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckAddressActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespCityBean.ListBean>? = null
    private var level1: String? = null
    private var level2:String? = null
    private var list: MutableList<RespCityBean.ListBean> = mutableListOf()
    override fun getContentView(): Int {
        return R.layout.activity_check_address
    }

    override fun initView() {
        setTitle("地区")
        isVisibleBack(true, R.drawable.icon_back)
        rv_address.layoutManager = LinearLayoutManager(this)
        // Each row binds only the area name; a null model passes a null name to the holder.
        adapter = object : BaseRecyclerAdapter<RespCityBean.ListBean>(list, R.layout.item_check_address, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCityBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_address, model?.name)
            }
        }
        rv_address.adapter = adapter
    }

    override fun initData() {
        level1 = intent.getStringExtra("level1")
        level2 = intent.getStringExtra("level2")
        HttpUtils.getApiManager().listValidArea().enqueue(object : Callback<RespCityBean> {
            override fun onResponse(call: Call<RespCityBean>?, response: Response<RespCityBean>?) {
                if (isFinishing) return
                response?.body()?.let {
                    if (it.code == 1) {
                        // The field is replaced with the server list before refresh, so later
                        // reads of list see the new data; any code other than 1 leaves the list
                        // empty.
                        list = it.list
                        adapter?.refresh(list)
                    }
                }
            }

            override fun onFailure(call: Call<RespCityBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException){
                    ToastUtil.showShort(this@CheckAddressActivity,"网络已断开连接")
                }
            }
        })
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The same LevelBean, with its third field left blank, is both saved here and sent in the
        // IdentityEvent.
        val json = Gson().toJson(LevelBean(level1, level2, ""))
        SPUtils.setStringPreferences(this, "jswApp", "identity", json)
        SPUtils.setBooleanPreferences(this, "jswApp", "isFirstUse", false)
        // isPersonal is cleared once used, so only the first selection after it is set takes the
        // event path; later ones open MainActivity.
        if (App.instance.isPersonal) {
            App.instance.isPersonal = false
            EventBus.getDefault().post(IdentityEvent(LevelBean(level1, level2, "")))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // CloseEvent is posted on both paths, after the branch has run.
        EventBus.getDefault().post(CloseEvent())
        finish()
    }
}
