/*
 * Shows a list of downloaded materials, lets the user open a file or, in edit mode, select and
 * delete entries. Rows come only from a sticky DownLoadMaterialEvent: after initView registers
 * with EventBus, each received event adds its FileInfo items to the shared list and the adapter
 * redraws. The text of tv_right is the single source of edit mode; the onClick and onItemClick
 * handlers both read it, and each toggle rewrites the isShow or isCheck flags of every list item
 * before calling notifyDataSetChanged.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.event.DownLoadMaterialEvent
import com.jaltarel.ydwapp.event.DownLoadMaterialRefreshEvent
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_down_load_class_hour.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 下载资料详情
 */
class DownLoadMaterialActivity : BaseActivity(), AdapterView.OnItemClickListener {


    /**
     * Backing list shared with the adapter; it is only ever appended to by events and shrunk by
     * deletion.
     */
    private val list: MutableList<FileInfo> = ArrayList()

    private var adapter: BaseRecyclerAdapter<FileInfo>? = null


    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_down_load_class_hour
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("下载资料详情")
        isVisibleBack(true, R.drawable.icon_back_grey)
        tv_right.setText("编辑")
        tv_right.setTextSize(15f)
        tv_right.setTextColor(resources.getColor(R.color.common_main_black))


        rv_classHour.layoutManager = LinearLayoutManager(this)

        // The activity is passed as the adapter's third argument; rows render the check icon from
        // the isShow and isCheck flags of each FileInfo.
        adapter = object : BaseRecyclerAdapter<FileInfo>(list, R.layout.item_download_material, this@DownLoadMaterialActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: FileInfo?, position: Int) {
                holder?.text(R.id.tv_classhour, model?.title)
                // A null model throws here, since the flag is forced with !!.
                if (model?.isShow!!) {
                    holder?.findViewById<View>(R.id.iv_classhour_check)?.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.iv_classhour_check)?.visibility = View.GONE
                }
                if (model?.isCheck!!) {
                    holder?.image(R.id.iv_classhour_check, R.drawable.icon_caurse_down_check)
                } else {
                    holder?.image(R.id.iv_classhour_check, R.drawable.icon_caurse_down_uncheck)
                }
            }
        }

        rv_classHour.adapter = adapter

        // Content is shown immediately, even while the list is still empty and waiting for an
        // event.
        loadingLayout.showContent()
    }

    override fun initData() {

    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        tv_all_check.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        // Both callbacks only end the animation at once, because no data is fetched on pull or
        // load-more.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {

                refreshlayout.finishRefresh(true)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {

                refreshlayout.finishLoadMore(true)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Entering edit mode shows the bottom bar and the check icons on every row; leaving
            // hides them but keeps each isCheck value.
            R.id.tv_right -> {
                if (tv_right.text.toString() == "编辑") {
                    tv_right.setText("取消")
                    rl_bottom.visibility = View.VISIBLE
                    for (fileInfo: FileInfo in list) {
                        fileInfo.isShow = true
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    tv_right.setText("编辑")
                    rl_bottom.visibility = View.GONE
                    for (fileInfo: FileInfo in list) {
                        fileInfo.isShow = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            // The select-all button's own label decides whether every row is checked or unchecked.
            R.id.tv_all_check -> {
                if (tv_all_check.text.toString() == "取消") {
                    tv_all_check.setText("全选")
                    for (fileInfo: FileInfo in list) {
                        fileInfo.isCheck = false
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    tv_all_check.setText("取消")
                    for (fileInfo: FileInfo in list) {
                        fileInfo.isCheck = true
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            R.id.tv_delete -> {
                //删除

                var isFlag: Boolean = false

                // An explicit iterator is used so items can be removed during the loop without a
                // ConcurrentModificationException.
                val itr = list.iterator()
                while (itr.hasNext()) {
                    val h = itr.next()
                    if (h.isCheck) {
                        // For each checked item the download task is cancelled and its record
                        // removed before the database row is deleted and the item leaves the list.
                        Aria.download(this).load(h.downloadUrl).cancel(true);
                        Aria.download(this).load(h.downloadUrl).removeRecord();
                        DbHolder.getInstance(this).deleteById(h.id, h.filePath, h.downloadUrl)
                        itr.remove()
                        isFlag = true
                    }
                }
                // Other screens are told to refresh only when at least one item was deleted;
                // otherwise a prompt asks the user to select items first.
                if (isFlag) {
                    adapter?.refresh(list)
                    //重新刷新一下下载管理
                    EventBus.getDefault().post(DownLoadMaterialRefreshEvent())
                } else {
                    toast("请先选择删除项")
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {

        // Matching the non-edit label means a tap opens the file; otherwise it toggles that row's
        // selection.
        if (tv_right.text.toString() == "编辑")
        {
            //分流路由跳转
            var target = File(list[position].filePath)
            if (!target.exists()) {//安全性检查
                toast("打开失败，原因：文件已经被移动或者删除")
                return
            }
            //获取文件名称
            var name = target.name

            // Takes the text after the last dot, e.g. "notes.PDF" gives "PDF" then "pdf"; a name
            // with no dot yields the whole name.
            var lowerCase = name.substring(target.name.lastIndexOf(".") + 1, target.name.length)
                    .toLowerCase(Locale.getDefault())
            // PDFs open in PdfActivity with the path and title as extras; other types go to
            // ToolUtils.openFile.
            if (lowerCase == "pdf") {
                startActivity(Intent(this, PdfActivity::class.java).putExtra("play_path", list[position].filePath).putExtra("title", list[position].title))
            } else {
                ToolUtils.openFile(list[position].filePath, this)
            }
        }else
        {
            //编辑状态下切换选中
            list[position].isCheck = !list[position].isCheck
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 数据转换 秒
     */
    fun formateDate(time: Long): String? {
        // The "ss" pattern keeps only the seconds field, e.g. 61000 ms formats as "01".
        val simpleDateFormat = SimpleDateFormat("ss")
        return simpleDateFormat.format(Date(time))
    }

    override fun onDestroy() {
        // Unregistering here pairs with the register call in initView so the bus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Being sticky, the last posted event is delivered on registration even if it was posted
     * before this activity started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDownLoadMaterialEvent(event: DownLoadMaterialEvent) {
        // A null or empty event leaves the list untouched.
        if (event.infos == null || event.infos.isEmpty()) {
            return
        }

        for (fileDownLoadInfo: FileInfo in event.infos) {
            // Only items whose downloadStatus is 46 are added; items are appended without checking
            // for duplicates across events.
            if (fileDownLoadInfo.downloadStatus == 46) {
                list.add(fileDownLoadInfo)
            }
        }
        adapter?.refresh(list)
    }
}
