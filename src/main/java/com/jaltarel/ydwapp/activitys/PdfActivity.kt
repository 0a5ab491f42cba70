/*
 * Shows a PDF either straight from a local path given in the intent or after downloading it with
 * Aria from a URL. For a URL, initData shows a wait dialog, registers this activity with Aria and
 * starts the download into a per-user directory. Aria then calls taskComplete, taskFail or
 * taskCancel, and each acts only when the task key equals the stored url. Completion loads the
 * file into the viewer, while failure and cancel only close the dialog.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.github.barteksc.pdfviewer.PDFView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ToolUtils

import java.io.File

class PdfActivity : BaseActivity() {
    private var customeDialog: CustomWaitDialog? = null

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)
            ?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_pdf
    }

    override fun initListener() {

    }

    override fun initView() {
        setTitle("")
        isVisibleBack(true, R.drawable.icon_back_grey)
        customeDialog = CustomWaitDialog(this)
    }

    override fun initData() {
        // Both extras may be present. The local file then shows first and is loaded again from the
        // downloaded file when that task completes.
        if (intent.hasExtra("play_path")) {
            findViewById<PDFView>(R.id.pdfView).fromFile(File(intent.getStringExtra("play_path")))
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .load()
            setTitle(intent.getStringExtra("title"))
        }
        if (intent.hasExtra("url_path")) {
            customeDialog?.show()
            // Kept so the download callbacks can compare each task key with it and ignore other
            // tasks.
            url = intent.getStringExtra("url_path")
            // Registration comes before start so that the annotated callbacks below receive this
            // task's events.
            Aria.download(this).register();
            // Saved in the current user's directory under the last segment of the URL
            Aria.download(this)
                .load(url)
                .setFilePath(
                    File(
                        ToolUtils.getDir(
                            this,
                            App.getInstance().userInfo?.user?.id.toString()
                        ), url.substring(url.lastIndexOf("/") + 1, url.length)
                    ).absolutePath
                )

                .start()

            setTitle(intent.getStringExtra("title"))
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Holds the URL of the download this screen started and is read by every download callback.
     */
    private var url = ""

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        // A task with any other key is ignored, so only the download started in initData reloads
        // the viewer.
        if (url == task.key) {
            // Views must be changed on the UI thread, so the dismiss and the load are posted
            // there.
            runOnUiThread {
                customeDialog?.dismiss()
                findViewById<PDFView>(R.id.pdfView).fromFile(File(task.downloadPath))
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                    // spacing between pages in dp. To define spacing color, set view background
                    .spacing(0)
                    .load()
            }
        }
    }

    @Download.onTaskFail
    fun taskFail(task: DownloadTask?) {
        dismissForTask(task)
    }

    @Download.onTaskCancel
    fun taskCancel(task: DownloadTask?) {
        dismissForTask(task)
    }

    private fun dismissForTask(task: DownloadTask?) {
        // A null task, or one with another key, leaves the dialog as it is.
        if (task != null && url == task.key) {
            runOnUiThread { customeDialog?.dismiss() }
        }
    }

    override fun onDestroy() {
        customeDialog?.dismiss()
        // Registration happened only for a url_path extra, so unregistering follows the same test
        // on the same intent.
        if (intent.hasExtra("url_path")) {
            Aria.download(this).unRegister()
        }
        super.onDestroy()
    }
}
