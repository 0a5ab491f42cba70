/*
 * Runs a keyword course search with paged results and keeps a saved list of past search terms.
 * initView builds the result adapter over the shared `list` and reads the incoming keyword.
 * initData then restores the history tags from preferences and, if a keyword arrived, fills the
 * search box and runs a first search. The search box, search icon, history tags and
 * pull-to-refresh/load-more all lead into search, which posts the keyword with a page number and
 * passes a good response to success to replace or extend `list`. A text watcher switches between
 * the history panel and the results, with isFirst deciding when it may act.
 */
package com.jaltarel.ydwapp.activitys

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.Glide
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.SearchTagAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseDetailBean
import com.jaltarel.ydwapp.bean.RespSearchBean
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerItemDecoration
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.jaltarel.ydwapp.views.tag.FlowTagLayout
import com.jaltarel.ydwapp.views.tag.OnTagClickListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_search_result.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }
    /**
     * Opens the detail screen for the tapped row, passing the id from `list` at the same position
     * and a fixed "pay" course type, so `list` must stay in the same order as the shown rows;
     * returns early when ButtonUtils.isFastDoubleClick reports a quick repeat.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (ButtonUtils.isFastDoubleClick()){
            return
        }
        startActivity(Intent(this, TeacherCertificationDetailsActivity::class.java)
                .putExtra("courseId", list[p2].id)
                .putExtra("courseType", "pay"))
    }

    private var adapter: BaseRecyclerAdapter<RespCourseDetailBean>? = null
    /**
     * Backing data for the result adapter: success clears and refills it on refresh and appends to
     * it on load-more, which keeps row positions matching indexes here.
     */
    private var list: MutableList<RespCourseDetailBean> = ArrayList()
    /**
     * Term sent as searchStr; it is set from the intent extra, the search box or a history tag
     * before each search.
     */
    private var keyword: String? = null
    override fun getContentView(): Int {
        return R.layout.activity_search_result
    }

    /**
     * Uses historyTagAdapter and keyword, which initView sets; if initView has not run, the tags
     * are not filled and no first search starts.
     */
    override fun initData() {
        historyTag = SPUtils.getStringPreference(this, "jswApp", "historyTag", "")
        if (!TextUtils.isEmpty(historyTag)) {
            // History is stored as a JSON array of strings; the restored list replaces historyList
            // so later additions and clears act on the same entries the tags show.
            val list = Gson().fromJson<ArrayList<String>>(historyTag, object : TypeToken<ArrayList<String>>() {
            }.type)
            historyList = list
            historyTagAdapter?.onlyAddAll(list)
        }
        keyword?.let { et_keyword.setText(it); search(RefreshState.REFRESH) }
    }

    override fun initView() {
        rv_search.itemAnimator = null
        historyTagAdapter = SearchTagAdapter(this@SearchResultActivity)
        ftl_history.adapter=historyTagAdapter
        keyword = intent.getStringExtra("keyword")
        rv_search.addItemDecoration(GridDividerItemDecoration(20, ContextCompat.getColor(this@SearchResultActivity, R.color.color_f7f7f7)))
        val staggeredGridLayoutManager = LinearLayoutManager(this@SearchResultActivity, LinearLayoutManager.VERTICAL, false)
        rv_search.layoutManager = staggeredGridLayoutManager
        // Each bind first clears all three teacher avatar views so a recycled row does not keep
        // photos from another course, then loads up to the first three teacher photos; e.g. a
        // course with two teachers fills iv_src1 and iv_src2 and leaves iv_src3 empty.
        adapter = object : BaseRecyclerAdapter<RespCourseDetailBean>(list, R.layout.item_linear_main, this@SearchResultActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseDetailBean?, position: Int) {
                GlideImageLoader().displayImage(this@SearchResultActivity, model?.imgUrl, holder?.findViewById(R.id.iv_src) as RoundedImageView)
                holder?.textfromHtml(R.id.tv_title, model?.name ?: "")
                holder?.text(R.id.tv_buyNum, "已有" + model?.buyCount + "人购买")
                holder?.text(R.id.tv_price, "￥" + model?.price)
                holder?.text(R.id.tv_reputationNum, model?.praise ?: "")
                Glide.with(this@SearchResultActivity).clear(holder?.findViewById(R.id.iv_src1) as RoundedImageView)
                Glide.with(this@SearchResultActivity).clear(holder?.findViewById(R.id.iv_src2) as RoundedImageView)
                Glide.with(this@SearchResultActivity).clear(holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                if (list[position].teachers.isNotEmpty()) {
                    if (list[position].teachers.size >= 1) {
                        GlideImageLoader().displayImage(this@SearchResultActivity, model?.teachers?.get(0)?.photo, holder?.findViewById(R.id.iv_src1) as RoundedImageView)
                    }
                    if (list[position].teachers.size >= 2) {
                        GlideImageLoader().displayImage(this@SearchResultActivity, model?.teachers?.get(1)?.photo, holder?.findViewById(R.id.iv_src2) as RoundedImageView)
                    }
                    if (list[position].teachers.size >= 3) {
                        GlideImageLoader().displayImage(this@SearchResultActivity, model?.teachers?.get(2)?.photo, holder?.findViewById(R.id.iv_src3) as RoundedImageView)
                    }
                }
            }
        }
        rv_search.adapter = adapter
        loadingLayout.showContent()
    }

    /**
     * Page number of the last request, starting at 1: reset on refresh, raised on load-more, and
     * lowered again when a load-more fails so the next attempt asks for the same page.
     */
    private var currPage = 1
    override fun initListener() {
        iv_search.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_clearHistory.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                search(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                search(RefreshState.LOADMORE)
            }
        })
        // Puts the tapped history entry in the box with the cursor at its end and searches with
        // it; the history order is left unchanged.
        ftl_history.setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout, view: View?, position: Int) {
                et_keyword.setText(historyList?.get(position).toString())
                et_keyword.setSelection(et_keyword.text.length)
                keyword=et_keyword.text.toString()
                search(RefreshState.REFRESH)
                ToolUtils.HideKeyboard(view)
            }
        })
        // Only the keyboard search action is consumed (returns true): non-empty text is added to
        // history and searched, empty text shows a prompt toast. Any other action returns false
        // for default handling.
        et_keyword.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                if(p1 == EditorInfo.IME_ACTION_SEARCH){
                    if(!TextUtils.isEmpty(et_keyword.text.toString())) {
                        addHistory(et_keyword.text.toString())
                        keyword=et_keyword.text.toString()
                        search(RefreshState.REFRESH)
                        ToolUtils.HideKeyboard(p0)
                    }else{
                        toast("请输入搜索关键字")
                    }
                    return true
                }
                return false
            }

        })
        et_keyword.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Acts only while isFirst is not 0. search sets it to 1; emptying the box then shows
            // the history panel and sets it to 0, so later typing keeps the history visible until
            // the next search. Typing while it is 1 shows the results panel.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(isFirst==null||isFirst!=0){
                    if(et_keyword.text.toString().isEmpty()){
                        ll_history.visibility=View.VISIBLE
                        refreshLayout.visibility=View.GONE
                        isFirst=0
                    }else{
                        refreshLayout.visibility=View.VISIBLE
                        ll_history.visibility=View.GONE
                    }
                }
            }

        })
    }

    /**
     * The request is asynchronous; both callbacks return early once the activity is finishing so
     * no views are touched after finish.
     */
    fun search(status: RefreshState) {
        isFirst=1
        if (status == RefreshState.REFRESH) {
            currPage = 1
        } else {
            currPage++
        }
        // Page size is fixed at 10 and types at "3"; currPage is sent as text, e.g. the second
        // load-more after a refresh sends "3".
        val map = mutableMapOf<String, String?>(
                "searchStr" to keyword,
                "types" to "3",
                "currPage" to currPage.toString(),
                "pageSize" to "10")
        HttpUtils.getApiManager().search(map).enqueue(object : Callback<RespSearchBean> {
            override fun onResponse(call: Call<RespSearchBean>?, response: Response<RespSearchBean>?) {
                if (isFinishing) return
                val body = response?.body()
                // A missing body or any code other than 1 stops the refresh or load indicator
                // and steps a load-more page back, and the shown results stay as they were.
                if (body != null && body.code == 1) {
                    // A good response always brings back the results panel, even if the watcher
                    // had switched to history while the request was pending.
                    refreshLayout.visibility=View.VISIBLE
                    ll_history.visibility=View.GONE
                    success(status, body.list)
                } else {
                    if (status == RefreshState.REFRESH) {
                        if (refreshLayout != null) refreshLayout.finishRefresh(true)
                    } else {
                        currPage--
                        if (refreshLayout != null) refreshLayout.finishLoadMore(true)
                    }
                }
            }

            // Only a ConnectException replaces the content with the no-network view. Its retry
            // repeats the same kind of request; for load-more currPage was already lowered here,
            // so the retry raises it back to the same page.
            override fun onFailure(call: Call<RespSearchBean>?, t: Throwable?) {
                if (isFinishing) return
                if (status == RefreshState.REFRESH) {
                    if (refreshLayout != null) refreshLayout.finishRefresh(true)
                } else {
                    currPage--
                    if (refreshLayout != null) refreshLayout.finishLoadMore(true)
                }
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(View.OnClickListener {
                        if (status == RefreshState.REFRESH) {
                            search(RefreshState.REFRESH)
                        } else {
                            search(RefreshState.LOADMORE)
                        }
                    })
                }
            }

        })
    }

    /**
     * On refresh `list` is cleared before data is checked, so an empty result shows the empty view
     * and `list` holds no old rows. On load-more an empty page only shows a toast and leaves
     * currPage at the page that came back empty.
     */
    fun success(status: RefreshState, data: List<RespCourseDetailBean>) {
        if (status == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                loadingLayout.showContent()
                list.addAll(data)
                adapter?.refresh(list)
            } else {
                loadingLayout.showEmpty()
            }
        } else {
            refreshLayout.finishLoadMore(true)
            loadingLayout.showContent()
            if (data.isNotEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                toast("没有更多数据了")
            }
        }
    }
    /**
     * Starts at 0, so the setText done in initData before the first search does not switch panels;
     * search then sets 1 and the response shows the results.
     */
    private var isFirst:Int?=0
    override fun onClick(view: View?) {
        when (view?.id) {
            // Same empty check as the keyboard search action, but a search started from the icon
            // is not added to history.
            R.id.iv_search->{
                if(!TextUtils.isEmpty(et_keyword.text.toString())){
                    keyword=et_keyword.text.toString()
                    search(RefreshState.REFRESH)
                }else{
                    toast("请输入搜索关键字")
                }
            }
            R.id.tv_clearHistory -> {
                // Confirming writes an empty string to the same preference key, which initData
                // treats as no history, then empties historyList and rebuilds the tags from it.
                AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否清空历史记录？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                SPUtils.setStringPreferences(this@SearchResultActivity, "jswApp", "historyTag", "")
                                historyList?.clear()
                                historyTagAdapter?.clearAndAddAll(historyList)
                            }
                        }).show()
            }
            R.id.tv_cancel->{
                finish()
            }
        }
    }

    private var historyList: MutableList<String>? = ArrayList()
    private var historyTagAdapter: SearchTagAdapter<String>? = null
    private var historyTag: String? = null
    /**
     * New terms go to the front; a term already present is skipped entirely and keeps its place.
     * At ten entries the last one (index 9) is dropped first, e.g. size 10 becomes 9 and then 10
     * again with the new term at index 0. The whole list is then saved as JSON and the tags
     * rebuilt.
     */
    private fun addHistory(keyword: String) {
        if (!historyList?.exist(keyword)!!) {
            if (historyList!!.size >= 10) {
                historyList?.removeAt(9)
                historyList?.add(0, keyword)
            } else {
                historyList?.add(0, keyword)
            }
            val toJson = Gson().toJson(historyList)
            SPUtils.setStringPreferences(this, "jswApp", "historyTag", toJson)
            historyTagAdapter?.clearAndAddAll(historyList)
        }
    }

    /**
     * Linear scan with string equality that returns true on the first match and false for an empty
     * list.
     */
    private fun MutableList<String>.exist(tag: String): Boolean {
        if (isNotEmpty()) {
            for (i in 0..(size - 1)) {
                if (this.get(i) == tag) {
                    return true
                }
            }
        }
        return false
    }
}
