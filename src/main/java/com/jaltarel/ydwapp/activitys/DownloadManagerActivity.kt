/*
 * Shows the current user's download list, loaded from DbHolder into a list that the adapter
 * shares, and keeps it updated from three sources. Aria callbacks match items by downloadUrl.
 * VodDownloadManager handles type 0 items by content, and sticky DownInfoEvent posts report
 * progress or removals by content. The bar's label texts act as the mode state: onClick reads a
 * label to decide between start/pause-all and select/delete behaviour. Listeners are registered in
 * initView and released in onDestroy, and the list is written back to the database when the screen
 * is left.
 */
package com.jaltarel.ydwapp.activitys

import android.content.IntentFilter
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.DownloadManagerAdapter
import com.jaltarel.ydwapp.event.DownInfoEvent
import com.jaltarel.ydwapp.live.VodDownloadManager
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import kotlinx.android.synthetic.main.activity_download_manager.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadManagerActivity : BaseActivity(),AdapterView.OnItemClickListener {
    private var adapter:DownloadManagerAdapter?=null
    /**
     * The adapter holds this same list instance, so updates mutate it in place and then notify;
     * reassigning it would leave the adapter showing the old list.
     */
    private var list:MutableList<FileInfo> = ArrayList()

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_download_manager
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        Aria.download(this).register()
        setTitle("下载管理")
        isVisibleBack(true,R.drawable.icon_back_grey,this)
        tv_right.setTextColor(resources.getColor(R.color.common_main_black))
        tv_right.text = "编辑"
        tv_right.textSize = 16f
        rv_manager.layoutManager = LinearLayoutManager(this)
        rv_manager.addItemDecoration(LinearDividerDecoration(20))
        adapter  = DownloadManagerAdapter(list,this)
        rv_manager.adapter = adapter
    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }
    override fun initData() {
        list.clear()
        IntentFilter()
        // A missing user makes the id null, and null.toString() yields the string "null" as the
        // lookup key.
        val dbAsync = DbHolder.getInstance(this)?.getDownLoadList(App.getInstance().userInfo?.user?.id.toString())
        // A null or empty result leaves the list empty and skips the adapter refresh.
        dbAsync?.let {
            if (it.isNotEmpty()){
                list.addAll(it)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        // The save is queued on the single-thread executor, so it runs off the main thread in
        // order with other queued saves, while finish() returns without waiting for it.
        App.getInstance().singleThreadExecutor?.execute {
            DbHolder.getInstance(this@DownloadManagerActivity)?.updateList(list)
        }
        finish()
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                App.getInstance().singleThreadExecutor?.execute {
                    DbHolder.getInstance(this@DownloadManagerActivity)?.updateList(list)
                }
                finish()
            }
            R.id.tv_right->{
                // An empty list cannot enter edit mode, but leaving edit mode is still allowed.
                if (list.isEmpty() && tv_right.text.toString().trim() == "编辑")return
                val text = tv_right.text.toString()
                if (text.trim() == "编辑"){
                    adapter?.setVisibile(true)
                    tv_right.text = "取消"
                    tv_confirm.text = "全选"
                    tv_cancel.text = "删除"
                }else{
                    // Leaving edit mode clears every check mark, so old selections cannot be
                    // deleted later.
                    adapter?.setVisibile(false)
                    list.forEach {
                        it.isCheck = false
                    }
                    adapter?.notifyDataSetChanged()
                    tv_right.text = "编辑"
                    tv_confirm.text = "全部开始"
                    tv_cancel.text = "全部暂停"
                }
            }
            R.id.tv_confirm->{
                val confirmType = tv_confirm.text.toString()
                if (confirmType == "全部开始"){
                    allPauseState = 0
                    // Every item is marked 44, but only type 0 items are started through
                    // VodDownloadManager; the others are resumed by Aria's resumeAllTask below.
                    list.forEach {
                        it.downloadStatus = 44
                        if (it.type == 0){
                            VodDownloadManager.getIns().download(it.content)

                        }
                    }
                    adapter?.notifyDataSetChanged()
                    Aria.download(this).resumeAllTask()

                }else if (confirmType == "全选"){
                    // The label flips to "取消", so the next tap on the same button goes to the
                    // branch that clears all checks.
                    tv_confirm.text = "取消"
                    list.forEach {
                        it.isCheck = true
                    }
                    adapter?.notifyDataSetChanged()

                }else if (confirmType == "取消"){
                    tv_confirm.text = "全选"
                    list.forEach {
                        it.isCheck = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            R.id.tv_cancel->{
                var cancelType = tv_cancel.text.toString()
                if (cancelType == "全部暂停"){
                    allPauseState = 1
                    // Mirrors start-all: every item is marked 45, type 0 items are stopped by
                    // content, and Aria stops the rest.
                    list.forEach {
                        it.downloadStatus = 45
                        if (it.type == 0)
                        {
                            VodDownloadManager.getIns().stop(it.content)

                        }
                    }
                    adapter?.notifyDataSetChanged()
                    Aria.download(this).stopAllTask()

                }else {
                    // Counts deleted items; if it stays 0, a toast asks the user to select
                    // something first.
                    var flag = 0 ;

                    // Removal goes through the iterator; calling list.remove inside forEach would
                    // throw ConcurrentModificationException.
                    val iterator = list.iterator()
                    while (iterator.hasNext()){
                        val fileInfo = iterator.next()
                        if (fileInfo.isCheck) {
                            flag++
                            VodDownloadManager.getIns().stop(fileInfo.content)
                            VodDownloadManager.getIns().delete(fileInfo.content)
                            Aria.download(this).load(fileInfo.downloadUrl).cancel(true)
                            Aria.download(this).load(fileInfo.downloadUrl).removeRecord()

                            DbHolder.getInstance(this)?.deleteById(fileInfo.id,fileInfo.filePath,fileInfo.downloadUrl)
                            iterator.remove()
                        }
                    }
                    if (flag == 0 ) toast("请先选择删除项")

                    adapter?.notifyDataSetChanged()

                }
            }

        }
    }

    /**
     * Aria progress callback: each entry whose downloadUrl equals the task key gets its progress
     * and size, then the whole adapter redraws on every tick.
     */
    @com.arialyy.annotations.Download.onTaskRunning()
    protected fun running(task: DownloadTask) {
        list.forEach {
            if (it.downloadUrl == task.key) {
                it.downloadLocation = task.currentProgress
                it.size = task.fileSize
            }
        }
        adapter?.notifyDataSetChanged()

    }

    @com.arialyy.annotations.Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {

        // Completed downloads leave this list; the progress and size are written to the entry just
        // before it is removed.
        val iterator = list.iterator()
        while (iterator.hasNext()){
            val fileInfo = iterator.next()
            if (fileInfo.downloadUrl == task.key) {
                fileInfo.downloadLocation = task.currentProgress
                fileInfo.size = task.fileSize
                iterator.remove()
            }
        }

        adapter?.notifyDataSetChanged()
    }




    /**
     * Both registrations from initView are undone before the base class finishes teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        Aria.download(this).unRegister()
        super.onDestroy()
    }

    /**
     * Sticky delivery means the last posted event reaches this screen when it registers. Type 0
     * updates progress on items with matching content, type 1 removes them, and any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun onDownInfoEvent(downInfoEvent: DownInfoEvent){
        if (downInfoEvent.type == 0){
            list.forEach {
                if (it.content == downInfoEvent.content){
                    it.downloadLocation = downInfoEvent.position
                }
            }
            adapter?.notifyDataSetChanged()

        }else if (downInfoEvent.type == 1){
            val iterator = list?.iterator()
            iterator?.let {
                while (it.hasNext()){
                    val next = iterator.next()
                    if (downInfoEvent.content == next.content){
                        iterator.remove()
                    }
                }
            }

            adapter?.notifyDataSetChanged()

        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Set to 0 by start-all and 1 by pause-all.
     */
    var allPauseState = 0

}
