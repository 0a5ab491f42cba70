/*
 * Lets the user type a search keyword, opens SearchResultActivity with it under the "keyword"
 * extra, and keeps up to ten past keywords as tappable tags. The history lives in historyList, is
 * copied into historyTagAdapter for the FlowTagLayout, and is saved as a Gson JSON array under
 * "historyTag" in the "jswApp" preferences. initData reads that JSON back, addHistory writes it
 * after each new keyword, and the clear dialog empties it. Each change hands the whole list to the
 * adapter, so a tag's position is read as an index into historyList.
 */
package com.jaltarel.ydwapp.activitys

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.SearchTagAdapter
import com.jaltarel.ydwapp.views.tag.FlowTagLayout
import com.jaltarel.ydwapp.views.tag.OnTagClickListener
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    private var historyTagAdapter: SearchTagAdapter<String>? = null
    // Starts empty so the !! in addHistory holds even when no saved history exists; initData
    // replaces it with the parsed list.
    private var historyList: MutableList<String>? = mutableListOf()

    override fun getContentView(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        historyTagAdapter = SearchTagAdapter(this)
        ftl_history.adapter = historyTagAdapter
        // The search key on the soft keyboard runs the same check, save and open steps as the
        // iv_search button in onClick.
        et_keyword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et_keyword.text.toString())) {
                        addHistory(et_keyword.text.toString())
                        val intent = Intent(this@SearchActivity, SearchResultActivity::class.java)
                        intent.putExtra("keyword", et_keyword.text.toString())
                        startActivity(intent)
                    } else {
                        toast("请输入搜索关键字")
                    }
                }
                // Returning false leaves the editor action unconsumed, even after a search has
                // been started.
                return false
            }
        })
    }

    override fun initListener() {
        iv_search.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_clearHistory.setOnClickListener(this)
        ftl_history.setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {
                // Position indexes historyList directly, which lines up with the tags because the
                // adapter is filled from this list; this only fills the field and does not start a
                // search.
                et_keyword.setText("${historyList?.get(position)}")
                et_keyword.setSelection(et_keyword.text.length)
            }
        })
    }

    override fun initData() {
        // The empty default means no saved history, so the check below skips parsing and
        // historyList stays the empty list.
        historyTag = SPUtils.getStringPreference(this@SearchActivity, "jswApp", "historyTag", "")
        if (!TextUtils.isEmpty(historyTag)) {
            historyList = Gson().fromJson(historyTag, object : TypeToken<ArrayList<String?>?>() {}.type);
            historyTagAdapter?.onlyAddAll(historyList)
        }
    }

    private var historyTag: String? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search -> {
                if (!TextUtils.isEmpty(et_keyword.text.toString())) {
                    addHistory(et_keyword.text.toString())
                    val intent = Intent(this, SearchResultActivity::class.java)
                    intent.putExtra("keyword", et_keyword.text.toString())
                    startActivity(intent)
                } else {
                    toast("请输入搜索关键字")
                }
            }
            R.id.tv_cancel -> {
                finish()
            }
            R.id.tv_clearHistory -> {
                AlertDialog.Builder(this).setTitle("温馨提示")
                        .setMessage("是否清空历史记录？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // Saving an empty string makes the next initData skip parsing, so
                                // the cleared state survives a restart.
                                SPUtils.setStringPreferences(this@SearchActivity, "jswApp", "historyTag", "")
                                historyList?.clear()
                                historyTagAdapter?.clearAndAddAll(historyList)
                            }
                        })
                        .show()
            }
        }
    }

    // Newest keyword goes first; the list keeps at most 10 entries
    private fun addHistory(keyword: String) {
        // A keyword already present is neither moved to the front nor saved again, so the order
        // follows when each keyword was first added.
        if (!exist(keyword, historyList!!)) {
            // At 10 entries the last, oldest one is dropped before inserting: 10 items, then
            // removeAt(9) leaves 9, then add(0) gives 10 again with the new keyword first.
            if (historyList?.size!! >= 10) {
                historyList?.removeAt(9)
                historyList?.add(0, keyword)
            } else {
                historyList?.add(0, keyword)
            }
            val toJson = Gson().toJson(historyList)
            SPUtils.setStringPreferences(this@SearchActivity, "jswApp", "historyTag", toJson)
            historyTagAdapter?.clearAndAddAll(historyList)
        }
    }

    // Exact, case-sensitive string comparison; an empty list returns false.
    private fun exist(tag: String, historyList: MutableList<String>): Boolean {
        if (historyList.isNotEmpty()) {
            var size = historyList.size
            for (i in 0 until size) {
                if (historyList[i] == tag)
                    return true
            }
        }
        return false
    }


}
