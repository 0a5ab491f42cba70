/*
 * Shows a paged list of the user's mistake papers for one exercise bank and opens a paper's
 * details when an item is tapped. The bank id comes from the intent and is sent with every
 * request. Pull-to-refresh, load-more and a MistakesRefreshEvent all go through getData, which
 * moves currpage and starts an asynchronous request. Its callback hands a good page to success,
 * which rebuilds or extends both list and adapter. The activity registers with EventBus in
 * initView and unregisters in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.MistakesItemBeam
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.event.MistakesRefreshEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_mistakes.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MistakesItemActivity : BaseActivity(),AdapterView.OnItemClickListener{
    private var adapter: BaseRecyclerAdapter<MistakesItemBeam.ListBean>? = null
    /**
     * Holds every item fetched so far; onItemClick reads it by adapter position, so success adds
     * to it in step with each refresh or loadMore call on the adapter.
     */
    private val list = mutableListOf<MistakesItemBeam.ListBean>()
    /**
     * Page last requested: 1 after a refresh, then 2, 3 on each load-more; a failed load-more
     * steps it back so the same page is asked for again.
     */
    private var currpage = 1
    /**
     * Sent as the execBankId request parameter; stays empty if the intent lacks the extra, and
     * initData then skips the first load, though a pull or a refresh event still sends it empty.
     */
    private var execBankId =""
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        rl_mistakes.visibility = View.GONE
        // Registration must come before any MistakesRefreshEvent can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this)
        setTitle("我的错题")
        isVisibleBack(true,res=R.drawable.icon_back_grey)
        rv_mistakes.layoutManager = LinearLayoutManager(this)
        // The activity itself is passed to the adapter; it is also this screen's
        // AdapterView.OnItemClickListener.
        adapter = object : BaseRecyclerAdapter<MistakesItemBeam.ListBean>(list,R.layout.item_mistakes,this){
            override fun onBindViewHolder(holder: SmartViewHolder?,  model: MistakesItemBeam.ListBean?, position: Int) {
                holder?.text(R.id.tv_moduleTitle, model?.examName?:"")
                holder?.text(R.id.tv_number,  model?.number?:null)
            }
        }
        rv_mistakes.adapter = adapter
        loadingLayout.showContent()
    }

    override fun getContentView(): Int {
       return R.layout.activity_mistakes
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })
    }

    override fun onClick(p0: View?) {

    }

    override fun initData() {
        // Without an execBankId extra no request is made here, so the list stays empty until the
        // user pulls to refresh.
        if (intent.hasExtra("execBankId")){
            execBankId = intent.getStringExtra("execBankId")
            getData(RefreshState.REFRESH)
        }

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position indexes the activity's list, which matches what the adapter shows because both
        // are updated together in success.
        startActivity(Intent(this, MistakesDetailsActivity::class.java).putExtra("examPaperId",list[position].examPaperId).putExtra("title",list[position].examName))

    }

    /**
     * The page number is changed before the request, so the callbacks must undo a load-more
     * increment when no page arrives.
     */
    private fun getData(state: RefreshState){
        if (state == RefreshState.REFRESH){
            currpage = 1
        }else{
            currpage++
        }
        val map = mutableMapOf<String,String>()
        map["currPage"] = currpage.toString()
        map["execBankId"] = execBankId
        map["pageSize"] = "10"
        HttpUtils.getApiManager().listUserErrorPaper(map)
                .enqueue(object : Callback<MistakesItemBeam>{
                    override fun onResponse(call: Call<MistakesItemBeam>?, response: Response<MistakesItemBeam>?) {
                        // The reply can come after the user has left; touching views then is
                        // skipped.
                        if (isFinishing) return
                        val data = response?.body()
                        // A missing body gives a null code and takes the failure branch, as does
                        // any code other than 1; a null list is treated as empty.
                        if (data?.code ==1){
                            success(state,data.list ?: emptyList())
                        }else{
                            if (state == RefreshState.REFRESH){
                                refreshLayout?.finishRefresh(isSuccess = true)
                            }else{
                                // The page that didn't come is asked for again on the next load.
                                currpage--
                                refreshLayout?.finishLoadMore(isSuccess = true)
                            }
                            ToastUtil.showShort(this@MistakesItemActivity,"获取失败")
                        }
                    }

                    // Transport errors end the spinner the same way; only a ConnectException shows
                    // a message, and other errors fail silently.
                    override fun onFailure(call: Call<MistakesItemBeam>?, t: Throwable?) {
                        if (isFinishing) return
                        if (state == RefreshState.REFRESH){
                            refreshLayout?.finishRefresh(isSuccess = true)
                        }else{
                            currpage--
                            refreshLayout?.finishLoadMore(isSuccess = true)
                        }
                        if (t is ConnectException){
                            ToastUtil.showShort(this@MistakesItemActivity,"网络已断开连接")
                        }
                    }

                })
    }

    /**
     * A refresh replaces the whole list, showing the empty view when page 1 has no items; a
     * load-more only appends, so an empty page just shows a toast and leaves the screen unchanged.
     */
    private fun success(state: RefreshState, data: List<MistakesItemBeam.ListBean>) {
        if (state == RefreshState.REFRESH){
            refreshLayout.finishRefresh(isSuccess = true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
        }else{
            refreshLayout.finishLoadMore(isSuccess = true)
            if (data.isNotEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            }else {
                ToastUtil.showShort(this,"没有更多数据了")
            }
        }


    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Runs on the main thread, so it may touch views; it always reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMistakesRefreshEvent(mistakesRefreshEvent: MistakesRefreshEvent) {
        getData(RefreshState.REFRESH)
    }

}
