/*
 * Shows the user's course bookmarks as a paged list loaded from the server, and lets the user
 * filter them by tag name, open a bookmark in the video player, or delete one after confirming.
 * getData fetches one page at a time into the shared list, and success either replaces that list
 * or appends to it depending on the RefreshState. Each onResume, getData1 reloads page one with a
 * row count large enough to cover every page loaded so far. A confirmed deletion runs a fresh
 * refresh. The members list, currpage and tagName are state shared by all of these paths.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.BookMarkBean
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.DateUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseLoginOutWindow
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_book_mark.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookMarkActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<BookMarkBean.RowsBean>? = null
    private var customeDialog: CustomWaitDialog? = null
    private var popWindow: ChooseLoginOutWindow? = null
    /**
     * One-based number of the last page requested. A refresh resets it to 1, a load-more
     * increments it, and a failed load-more decrements it again.
     */
    private var currpage = 1
    /**
     * Backing list passed to the adapter when it is built. success and success1 change it in
     * place.
     */
    private val list = mutableListOf<BookMarkBean.RowsBean>()
    /**
     * Current tag filter, sent as given even when empty. Only the search button and the keyboard
     * search action change it, so refreshes and reloads keep the last search.
     */
    private var tagName = ""
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Uses dark status-bar text over the coloured bar.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("我的书签")
        isVisibleBack(true, R.drawable.icon_back_grey)
        customeDialog = CustomWaitDialog(this, false)
        rv_bookmark.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<BookMarkBean.RowsBean>(list, R.layout.item_bookmark, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: BookMarkBean.RowsBean?, position: Int) {
                // Rows with tagType 1 get a fixed "last exit position" label instead of the user's
                // tag name.
                if (model?.tagType ==1){
                    holder?.text(R.id.text_bookmark_title, "最近退出位置")
                }else{
                    holder?.text(R.id.text_bookmark_title, "书签名称：" + model?.tagName)
                }
                holder?.text(R.id.text_bookmark_courseName, model?.courseName + "-" + model?.periodsName)
                // videoDuration is a string of seconds that may have a fraction. It is rounded to
                // whole seconds before formatting, so "125.6" becomes 126, and an empty or null
                // value becomes 0.
                holder?.text(R.id.text_bookmark_time, "观看至 " + DateUtils.getTime(if (TextUtils.isEmpty(model?.videoDuration)) 0 else Math.round(model?.videoDuration!!.toDouble()).toInt()))
                holder?.setLongClick(R.id.layout_content_book, object : View.OnLongClickListener {
                    override fun onLongClick(p0: View?): Boolean {
                        // Returning true consumes the long press, so the click listener below does
                        // not also open the player.
                        showSureOrCancelPop(model?.id.toString())
                        return true
                    }
                })
                holder?.setClick(R.id.layout_content_book, object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Opens the player with the fields of this row. The extras use these keys:
                        // "courseIds" holds courseId, "courseId" holds videoId, and "record" holds
                        // the resume point.
                        val intent = Intent(this@BookMarkActivity, VideoPlayerListActivity::class.java)
                        intent.putExtra("play_path", model?.videoUrl)
                        var title: String?
                        title = if (TextUtils.isEmpty(model?.periodsName)) {
                            ""
                        } else {
                            model?.periodsName
                        }
                        intent.putExtra("title", title)
                        intent.putExtra("courseIds", model?.courseId.toString())
                        intent.putExtra("courseName", model?.courseName)
                        // This is the adapter position of the row, not an index on the server.
                        intent.putExtra("position", position)
                        intent.putExtra("chaptersId", model?.chapterId)
                        intent.putExtra("courseId", model?.videoId)
                        var record: Long
                        // Converts the stored seconds to milliseconds for the player. For example,
                        // "12.5" gives 12500, and an empty value starts from 0.
                        record = if (TextUtils.isEmpty(model?.videoDuration)) {
                            0
                        } else {
                            (model?.videoDuration!!.toDouble() * 1000).toLong()
                        }
                        intent.putExtra("record", record)
                        intent.putExtra("classId", model?.classId.toString())
                        intent.putExtra("type", 1)
                        startActivity(intent)
                    }
                })
            }
        }
        rv_bookmark.adapter = adapter
        // Shows the content state at once, so the list area is visible before the first response
        // arrives.
        loadingLayout.showContent()
    }

    override fun getContentView(): Int {
        return R.layout.activity_book_mark
    }

    override fun initListener() {
        text_book_search.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(tagName, RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(tagName, RefreshState.LOADMORE)
            }
        })
        tv_title_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        ToolUtils.HideKeyboard(tv_title_search)
                        // Trims the query, so a string of spaces searches with an empty tag name.
                        tagName = tv_title_search.text.toString().trim()
                        getData(tagName, RefreshState.REFRESH)
                    }
                    else -> {}
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false
            }
        })

    }

    override fun initData() {
        getData(tagName, RefreshState.REFRESH)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.text_book_search -> {
                // Both branches reload from page one. An empty, trimmed query clears the filter,
                // so all bookmarks come back.
                if (TextUtils.isEmpty(tv_title_search.text.toString().trim())) {
                    tagName = ""
                    ToolUtils.HideKeyboard(tv_title_search)
                    getData(tagName, RefreshState.REFRESH)
                } else {
                    tagName = tv_title_search.text.toString().trim()
                    ToolUtils.HideKeyboard(tv_title_search)
                    getData(tagName, RefreshState.REFRESH)
                }
            }

            else -> {}
        }
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
    }

    /**
     * Loads one page for the given tag. REFRESH asks for page 1, and LOADMORE asks for the page
     * after currpage. The wait dialog opens before the request, and both callbacks close it.
     */
    fun getData(tagName: String, state: RefreshState) {
        customeDialog?.show()
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        // The page size is fixed at 10, so a second load-more after a refresh sends page=3,
        // rows=10.
        val map = mutableMapOf<String, String>("tagName" to tagName, "page" to currpage.toString(), "rows" to "10")
        HttpUtils.getApiManager().getListCourseTags(map).enqueue(object : Callback<BookMarkBean> {
            override fun onResponse(call: Call<BookMarkBean>?, response: Response<BookMarkBean>?) {
                val bean = response?.body()
                customeDialog?.dismiss()
                // Only code 1 with a body counts as success. Any other reply shows a toast and
                // ends the refresh or load-more spinner.
                if (bean != null && bean.code == 1) {
                    success(state, bean.rows)
                } else {
                    ToastUtil.showShort(this@BookMarkActivity, "获取失败")
                    if (state == RefreshState.REFRESH) {
                        refreshLayout?.finishRefresh(true)
                    } else {
                        refreshLayout?.finishLoadMore(true)
                        // Rolls the page back, so the next load-more asks for the same page again.
                        currpage--
                    }
                }
            }

            override fun onFailure(call: Call<BookMarkBean>?, t: Throwable?) {
                customeDialog?.dismiss()
                if (state == RefreshState.REFRESH) {
                    refreshLayout?.finishRefresh(true)
                } else {
                    refreshLayout?.finishLoadMore(true)
                    currpage--
                }
                // Only connection failures switch the screen to the no-network view. Its retry
                // repeats the same kind of request. Other failures only stop the spinner.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(View.OnClickListener {
                        if (state == RefreshState.REFRESH) {
                            getData(tagName, RefreshState.REFRESH)
                        } else {
                            getData(tagName, RefreshState.LOADMORE)
                        }
                    })
                }
            }
        })
    }

    /**
     * Applies a page result. A refresh replaces the whole list and shows the empty view when no
     * rows come back. A load-more appends the rows both to list and to the adapter.
     */
    fun success(state: RefreshState, data: List<BookMarkBean.RowsBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)
        } else {
            if (!data.isEmpty()) {
                refreshLayout.finishLoadMore(true)
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                // An empty load-more page marks the list as finished, so the footer stops asking
                // for more.
                refreshLayout.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(this, "没有更多数据了")
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen comes back to the foreground, including when the player
        // opened from a row closes, so the rows show the server's current data.
        getData1(tagName)
    }

    fun getData1(tagName: String) {
        customeDialog?.show()
        // Asks for page 1 with currpage × 10 rows, so every page loaded so far comes back in one
        // response. After three pages, currpage is 3 and the request is for 30 rows. currpage
        // itself is left unchanged.
        val map = mutableMapOf<String, String>("tagName" to tagName, "page" to "1", "rows" to (currpage * 10).toString())
        HttpUtils.getApiManager().getListCourseTags(map).enqueue(object : Callback<BookMarkBean> {
            override fun onResponse(call: Call<BookMarkBean>?, response: Response<BookMarkBean>?) {
                val bean = response?.body()
                customeDialog?.dismiss()
                if (bean != null && bean.code == 1) {
                    success1(bean.rows)
                } else {
                    ToastUtil.showShort(this@BookMarkActivity, "获取失败")
                }
            }

            override fun onFailure(call: Call<BookMarkBean>?, t: Throwable?) {
                customeDialog?.dismiss()
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(View.OnClickListener {
                        getData1(tagName)
                    })
                }
            }
        })
    }

    /**
     * Always replaces the whole list. Unlike success, it does not touch the refresh or load-more
     * state of refreshLayout.
     */
    fun success1(data: List<BookMarkBean.RowsBean>) {
        list.clear()
        if (!data.isEmpty()) {
            list.addAll(data)
            loadingLayout.showContent()
        } else {
            loadingLayout.showEmpty()
        }
        adapter?.refresh(list)
    }

    /**
     * pop弹出框
     */
    fun showSureOrCancelPop(tagId: String) {
        // The window is kept in a field so that its own button listener can dismiss it.
        popWindow = ChooseLoginOutWindow(this, R.string.pop_delete_mark, object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.btn_cancel -> {
                        popWindow?.dismiss()
                    }
                    R.id.btn_sure -> {
                        // Starts the deletion and closes the dialog without waiting for the server
                        // reply.
                        deleteMark(tagId)
                        popWindow?.dismiss()
                    }
                }
            }
        })
        // Shows the dialog centred over the root layout ll_parent.
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }

    /**
     * 删除书签
     */
    private fun deleteMark(tagId: String) {
        customeDialog?.show()
        val map = mutableMapOf<String, String>("tagId" to tagId)
        // Sends the bookmark id under the key "tagId" and gets back a plain status bean.
        HttpUtils.getApiManager().deleteByUuserIdAndId(map).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {

                val bean = response?.body()
                customeDialog?.dismiss()
                if (bean != null && bean.code == 1) {
                    // After a deletion succeeds, reloads from page 1 with the current filter. This
                    // resets currpage, so any extra pages loaded earlier are dropped.
                    getData(tagName, RefreshState.REFRESH)
                    ToastUtil.showShort(this@BookMarkActivity, "删除成功")
                } else {
                    // Shows the server's message. When there is no body, bean is null and the
                    // message is null too.
                    ToastUtil.showShort(this@BookMarkActivity, bean?.msg)
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                customeDialog?.dismiss()
                ToastUtil.showShort(this@BookMarkActivity, "删除失败")
            }
        })
    }

}
