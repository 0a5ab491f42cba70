/*
 * Shows the downloaded lesson files of one class, delivered by a sticky EventBus event, and lets
 * the user open them, mark them studied, or delete them in batches. onDownLoadClassHourEvent fills
 * the shared list with entries whose downloadStatus is 46, and the adapter binds rows from that
 * list. The isShow and isCheck flags on each FileInfo carry edit mode and selection between the
 * click handlers and the row binding. In edit mode, clicking an item toggles its selection, and
 * tv_delete removes the checked entries from the download managers, the database and the list.
 * Outside edit mode, a click opens a player chosen by type; a type 3 archive still on disk is
 * first unzipped by createUnziper, whose listener either opens ReplayActivity or deletes the file
 * and downloads it again through Aria.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.cclive.activity.ReplayActivity
import com.jaltarel.ydwapp.cclive.popup.UnZipPopupWindow
import com.jaltarel.ydwapp.event.DownLoadClassHourEvent
import com.jaltarel.ydwapp.event.DownLoadClassHourRefreshEvent
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.VodDownloadManager
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.UnZiper
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.io.File

import kotlinx.android.synthetic.main.activity_down_load_class_hour.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The list is filled only by the sticky event handler; both onClick and onItemClick mutate it in
 * place and then ask the adapter to redraw.
 */
class DownLoadClassHourActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Created in initView with back-press cancelling turned off, so the popup stays up until an
     * unzip callback dismisses it.
     */
    var unZipPow: UnZipPopupWindow? = null
    private val list = mutableListOf<FileInfo>()
    private var adapter: BaseRecyclerAdapter<FileInfo>? = null

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }
    override fun initView() {
        unZipPow = UnZipPopupWindow(this)
        unZipPow?.setBackPressedCancel(false)

        // Because the subscriber is sticky, EventBus can deliver an already posted
        // DownLoadClassHourEvent during this call, before the adapter below exists; the handler
        // still fills list and only skips its refresh while adapter is null.
        EventBus.getDefault().register(this)

        setTitle("课时")
        isVisibleBack(true, R.drawable.icon_back_grey)

        tv_right.text = "编辑"
        tv_right.textSize = 15f
        tv_right.setTextColor(resources.getColor(R.color.common_main_black))

        rv_classHour.layoutManager = LinearLayoutManager(this)
        // iv_status is visible only in edit mode, and its image reflects isCheck; iv_study is
        // visible only when studyStatus is "1"; model!! throws if the adapter ever binds a null
        // item.
        adapter = object : BaseRecyclerAdapter<FileInfo>(list, R.layout.item_download_classhour, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: FileInfo?, position: Int) {
                holder?.text(R.id.tv_classhour, model?.title)
                holder?.text(R.id.tv_title, model?.title)

                if (model!!.isShow) {
                    holder?.findViewById(R.id.iv_status)?.visibility = View.VISIBLE
                } else {
                    holder?.findViewById(R.id.iv_status)?.visibility = View.GONE
                }

                if (model.isCheck) {
                    holder?.image(R.id.iv_status, R.drawable.icon_caurse_down_check)
                } else {
                    holder?.image(R.id.iv_status, R.drawable.icon_caurse_down_uncheck)
                }

                if (model.studyStatus == "1") {
                    holder?.findViewById(R.id.iv_study)?.visibility = View.VISIBLE
                } else {
                    holder?.findViewById(R.id.iv_study)?.visibility = View.GONE
                }
            }
        }
        rv_classHour.adapter = adapter
        loadingLayout.showContent()


    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        tv_all_check.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        // Both callbacks report success at once without reloading anything, so pulling only plays
        // the refresh animation.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(true)
            }

        })

    }

    override fun onClick(p: View?) {
        when (p?.id) {
            R.id.tv_right -> {
                // The label text itself holds the mode: pressing the edit label sets isShow on
                // every item and shows rl_bottom, and pressing the cancel label reverses both.
                if (tv_right.text.toString() == "编辑") {
                    tv_right.text = "取消"
                    rl_bottom.visibility = View.VISIBLE
                    for (i in list) {
                        i.isShow = true
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    tv_right.text = "编辑"
                    rl_bottom.visibility = View.GONE
                    for (i in list) {
                        i.isShow = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            R.id.tv_all_check -> {
                // Like the edit toggle, the label decides the action; when it reads "取消", the
                // press clears every isCheck, and otherwise it checks all and switches the label
                // to "取消".
                if (tv_all_check.text.toString() == "取消") {
                    tv_all_check.text = "全选"
                    for (i in list) {
                        i.isCheck = false
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    tv_all_check.text = "取消"
                    for (i in list) {
                        i.isCheck = true
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            R.id.tv_delete -> {
                var isDelete = false

                // Removal goes through the iterator so checked entries can be dropped while
                // scanning without a ConcurrentModificationException.
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val i = iterator.next()
                    if (i.isCheck) {
                        isDelete = true
                        // Type 0 downloads are stopped and deleted through VodDownloadManager by
                        // id; every other type is cancelled and its record removed in Aria by URL.
                        if(i.type==0){
                            VodDownloadManager.getIns().stop(i.id)
                            VodDownloadManager.getIns().delete(i.id)
                        }else{
                            Aria.download(this).load(i.downloadUrl).cancel(true)
                            Aria.download(this).load(i.downloadUrl).removeRecord()
                        }
                        // The database row is deleted for every checked entry whatever its type,
                        // using id, path and URL together.
                        DbHolder.getInstance(this).deleteById(i.id, i.filePath, i.downloadUrl)
                        iterator.remove()
                    }
                }

                // For example, with three entries of which two are checked, both are removed, the
                // one left is refreshed and a DownLoadClassHourRefreshEvent is posted; with none
                // checked only the toast appears.
                if (isDelete) {
                    adapter?.refresh(list)
                    EventBus.getDefault().post(DownLoadClassHourRefreshEvent())
                } else {
                    toast("请先选择删除项")
                }

            }
        }
    }

    override fun getContentView(): Int {
       return R.layout.activity_down_load_class_hour
    }

    override fun initData() {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // In edit mode a click only flips that item's selection; no player is started and study
        // status is untouched.
        if(list[position].isShow){
            list[position].isCheck=!list[position].isCheck
            adapter?.notifyDataSetChanged()
        }else{
            // Types other than 0, 2 and 3 open nothing, yet still fall through to the study-status
            // update below.
            if (list[position].type == 0) {
                startActivity(
                    Intent(this, PlayerActivity::class.java).putExtra(
                        "play_path",
                        list[position].filePath
                    ).putExtra("title", list[position].title).putExtra("playType", 2)
                )
            } else if (list[position].type == 2) {

                startActivity(
                    Intent(this, PlayMovieActivity::class.java).putExtra(
                        "play_path",
                        list[position].filePath
                    ).putExtra("title", list[position].title)
                )

            } else if (list[position].type == 3) {
                //点播观看上课
                val file = File(list[position].filePath)
                // An archive that still exists is unzipped before playback; if it is gone,
                // ReplayActivity is opened directly with the file name.
                if (file.exists()) {
                    val downloadUrl = list[position].downloadUrl
                    createUnziper(file,downloadUrl)
                } else {
                    startActivity(
                        Intent(this, ReplayActivity::class.java).putExtra(
                            "fileName",
                            file.name
                        )
                    )
                }
            }

            // Marks the item studied once, both in memory for the row badge and in the database
            // keyed by id and download URL.
            if (list[position].studyStatus != "1") {
                list[position].studyStatus = "1"
                adapter?.notifyDataSetChanged()
                DbHolder.getInstance(this@DownLoadClassHourActivity).updateStudyStatus(list[position].id,"1",list[position].downloadUrl)
            }
        }
    }


    /**
     * 解压文件
     * downloadFile:下载成功的文件
     * downLoadUrl:文件下载地址
     */
    fun createUnziper(downloadFile: File, downLoadUrl: String) {
        // The progress popup is anchored to ll_parent and dismissed by either listener callback.
        if (unZipPow != null) {
            unZipPow?.show(ll_parent)
        }
        // The extraction target sits next to the archive; see getUnzipDir for how the name is cut.
        val dir = getUnzipDir(downloadFile)
        val listener = object : UnZiper.UnZipListener {
            override fun onError(errorCode: Int, message: String?) {
                // Each callback bails out when the activity is finishing and moves its UI work
                // onto the main thread with runOnUiThread.
                if (isFinishing) return
                runOnUiThread {
                    unZipPow?.dismiss()
                    ToolUtils.delete(downloadFile)
                    ToastUtil.showShort(this@DownLoadClassHourActivity, "解压失败,重新下载")

                    //要变成下载状态
                    App.instance.singleThreadExecutor?.execute(object : Runnable {
                        override fun run() {
                            // The database update runs on the app's single-thread executor, keyed
                            // by the archive's absolute path and the current user id, setting
                            // status 44.
                            com.jaltarel.ydwapp.utils.download.db.DbHolder.getInstance(this@DownLoadClassHourActivity).updateStatus(
                                "",
                                44,
                                downloadFile.absolutePath,App.instance.userInfo?.user?.id.toString()
                            )
                        }

                    })

                    // The activity is registered with Aria before the download is restarted.
                    Aria.download(this@DownLoadClassHourActivity).register()
                    // The new file goes into the user's download directory under the URL's last
                    // path segment; for example "x/y/lesson.zip" yields "lesson.zip".
                    Aria.download(this)
                        .load(downLoadUrl)
                        .setFilePath(
                            File(
                                ToolUtils.getDir(
                                    this@DownLoadClassHourActivity,
                                    App.instance.userInfo?.user?.id.toString()

                                ), downLoadUrl.substring(
                                    downLoadUrl.lastIndexOf("/") + 1,
                                    downLoadUrl.length
                                )
                            ).absolutePath
                        ).start()
                }
            }

            // On success the archive is deleted and ReplayActivity is opened with the archive's
            // file name, the same key the missing-file branch in onItemClick passes.
            override fun onUnZipFinish() {
                if (isFinishing) return
                runOnUiThread(object : Runnable {
                    override fun run() {
                        unZipPow?.dismiss()
                        ToolUtils.delete(downloadFile)

                        startActivity(Intent(this@DownLoadClassHourActivity, ReplayActivity::class.java).putExtra("fileName", downloadFile.name))
                    }

                })

            }

        }
        // UnZiper reports back only through the listener above.
        val unZiper: UnZiper = UnZiper(listener,downloadFile,dir)
        unZiper.unZipFile()
    }


    /**
     * 解压后的目录
     * @param oriFile
     * @return
     */
    private fun getUnzipDir(oriFile: File): String {
        // The name is cut at its first dot, so "/d/lesson.v2.zip" gives "/d/lesson", while a name
        // with no dot such as "/d/notes" is kept whole.
        val fileName: String = oriFile.getName()
        val result = StringBuilder(oriFile.getParent() + "/")
        val index: Int = fileName.indexOf(".")
        if (index == -1) {
            result.append(fileName)
        } else {
            result.append(fileName.substring(0, index))
        }
        return result.toString()
    }

    override fun onDestroy() {
        // Unregistering here pairs with the registration in initView so EventBus drops its
        // reference to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Sticky delivery on the main thread lets an event posted before this activity opened still
     * populate it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDownLoadClassHourEvent(event: DownLoadClassHourEvent) {
        // A null or empty list leaves the default title and an empty list.
        if (event.infos == null || event.infos.isEmpty()) return
        // The first entry's classTitle is used as the page title for the whole batch.
        val title = event.infos[0].classTitle
        setTitle(title)
        for (i in event.infos) {
            // Matching entries are appended to whatever list already holds, so a second event adds
            // its matches after the earlier ones.
            if (i.downloadStatus == 46) {
                list.add(i)
            }
        }
        adapter?.refresh(list)
    }
}
