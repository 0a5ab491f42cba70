/*
 * Shows a bottom sheet that lists the lessons of one chapter and lets the user tick lessons and
 * queue them for download. onCreateView binds the views and reads chaptersId, classTitle, classId
 * and classUrl from the arguments. It then fetches the lessons over the network, and success fills
 * the shared list. The adapter, the select-all toggle, item clicks and downLoad all read or flip
 * each row's isCheckDownload flag in that list. Downloading first asks for storage permission,
 * then records each new checked lesson in DbHolder on a background executor and starts an Aria
 * download to the same path.
 */
package com.jaltarel.ydwapp.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseLessonBean
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the item click listener it hands to its own adapter, so row taps arrive in onItemClick.
 */
class BottomDownLoadDialogFragment : DialogFragment() , AdapterView.OnItemClickListener{
    private var mMenuView : View? = null
    private var recyclerView:RecyclerView? = null
    /**
     * Built over the same list instance the fragment mutates, so changes to list become visible
     * after a notify or refresh call.
     */
    private var adapter : BaseRecyclerAdapter<CourseLessonBean.CourseLessonList.RowsBean>? = null
    private var currpage = 1
    /**
     * Holds one row per lesson; isCheckDownload on each row is the only record of what is
     * selected.
     */
    private var list = ArrayList<CourseLessonBean.CourseLessonList.RowsBean>()
    private var loadingLayout : MultipleStatusView? = null
    private var customeDialog : CustomWaitDialog? = null
    private var chaptersId = ""
    private var close : ImageView? = null
    private var title : TextView?= null
    private var tv_cancel_all : TextView?= null
    private var classId : String = ""
    private var classTitle : String = ""
    private var classUrl : String = ""
    private var llParent : LinearLayout? = null
    private var allNum : String = ""
    /**
     * True means the next tap on tv_cancel_all selects every row; false means the next tap clears
     * them.
     */
    private var isAll = true
    private var tv_down : TextView? = null
    /**
     * Public counts set by the caller; downLoad adds them and stores the sum as allNum in every
     * saved record.
     */
    var courseOneNum : Int = 0
    var courseTwoNum : Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires an attached activity, since activity!! throws otherwise; the BottomDialog style
        // supplies the sheet's look.
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        val lp = window!!.attributes
        // Pins the window to the bottom edge at full width, so the dialog sits like a sheet.
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        return dialog
    }

    @SuppressLint("CheckResult", "NewApi")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mMenuView = inflater.inflate(R.layout.pop_download_course, container, false)
        customeDialog = CustomWaitDialog(activity as Context?, false)
        close = mMenuView?.findViewById<View>(R.id.img_pop_close) as ImageView
        title = mMenuView?.findViewById<View>(R.id.text_pop_namne) as TextView
        tv_down = mMenuView?.findViewById<View>(R.id.tv_down) as TextView
        tv_cancel_all = mMenuView?.findViewById<View>(R.id.tv_cancel_all) as TextView
        loadingLayout = mMenuView?.findViewById<View>(R.id.multiView) as MultipleStatusView
        recyclerView = mMenuView?.findViewById<View>(R.id.rv_courseTasks_pop) as RecyclerView
        llParent = mMenuView?.findViewById<View>(R.id.lll_parent) as LinearLayout
        // All four argument keys must be present; arguments!! throws if the bundle is missing, and
        // getString returns null for an absent key.
        chaptersId = arguments!!.getString("chaptersId")
        classTitle = arguments!!.getString("classTitle")
        classId = arguments!!.getString("classId")
        classUrl = arguments!!.getString("classUrl")
        close?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }

        })

        // Starts in the select-all look, matching isAll = true.
        tv_cancel_all?.setText("全选")
        tv_cancel_all?.setTextColor(resources.getColor(R.color.white))
        tv_cancel_all?.background = resources.getDrawable(R.drawable.shape_ellipse_solid_ff4e00_5dp)
        tv_cancel_all?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Flips the mode, swaps the label, colour and background, and sets every row's
                // flag to the new value, then redraws all rows.
                if(isAll){
                    isAll = false
                    tv_cancel_all?.setText("取消")
                    // The theme-aware getColor overload exists only from API 23, so older devices
                    // use the deprecated one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        tv_cancel_all?.setTextColor(resources.getColor(R.color.color_FF656565,null))
                    }else{
                        tv_cancel_all?.setTextColor(resources.getColor(R.color.color_FF656565))
                    }

                    tv_cancel_all?.background = resources.getDrawable(R.drawable.shape_ellipse_solid_ffffe6e6e6_5dp)
                    for (bean in list){
                        bean.isCheckDownload = true
                    }
                    adapter?.notifyDataSetChanged()
                }else{
                    isAll = true
                    tv_cancel_all?.setText("全选")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        tv_cancel_all?.setTextColor(resources.getColor(R.color.white,null))
                    }else{
                        tv_cancel_all?.setTextColor(resources.getColor(R.color.white))
                    }
                    tv_cancel_all?.background = resources.getDrawable(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                    for (bean in list){
                        bean.isCheckDownload = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        tv_down?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Request code 1 identifies this request; downLoad runs only after both storage
                // permissions are granted.
                MPermissionUtils.requestPermissionsResult(this@BottomDownLoadDialogFragment,1, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    , object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            downLoad()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(activity as Context?,"读写手机存储")
                        }
                    }
                )
            }
        })
        // getData is asynchronous, so initAdapter runs before the response arrives and the adapter
        // exists when success refreshes it.
        getData()
        initAdapter()
        return mMenuView
    }

    /**
     * Walks every row; for each checked lesson not yet in DbHolder for the current user and URL,
     * it queues a FileInfo save and starts an Aria download. Checked lessons already known set
     * hasO instead.
     */
    fun downLoad(){
        // For example, courseOneNum 3 and courseTwoNum 4 give allNum "7".
        allNum = (courseTwoNum + courseOneNum).toString()
        var hasO : Boolean = false
        var num = 0
        var index = 0
        for (bean in list){
            // num is the 1-based position over all rows, checked or not, while index counts only
            // checked rows.
            num ++
            if (bean.isCheckDownload){
                index++
                val fileName = System.currentTimeMillis().toString()+num
                // The lookup runs synchronously on the calling thread, while the save below runs
                // later on the single-thread executor.
                if (!DbHolder.getInstance(activity as Context?).has(App.instance.userInfo?.user?.id.toString()+"",bean.videoUrl)){
                    App.instance.singleThreadExecutor?.execute(Runnable {
                            DbHolder.getInstance(activity as Context?).saveFile(
                                FileInfo(
                                    App.instance.userInfo?.user?.id.toString()+ "",
                                    bean.videoUrl,
                                File(ToolUtils.getDir(activity as Context?, App.instance.userInfo?.user?.id.toString()+""), fileName + bean.videoUrl.substring(bean.videoUrl.lastIndexOf(".")
                                    ,bean.videoUrl.length)).absolutePath
                            ,0,0,bean.title,"",2,44,classId
                                ,classUrl,classTitle,"",allNum,"0")) })
                    // The same fileName is used again here, so the Aria target path matches the
                    // path stored in the record.
                    Aria.download(this)
                        .load(bean.videoUrl)     //读取下载地址
                        .setFilePath(File(ToolUtils.getDir(activity as Context?, App.instance.userInfo?.user?.id.toString()+""), fileName + bean.videoUrl.substring(bean.videoUrl.lastIndexOf(".")
                            ,bean.videoUrl.length)).absolutePath)
                        .start()
                }else{
                    hasO = true
                }
            }
        }
        // One message wins: no checked rows asks the user to choose, and any already-known lesson
        // gives the "already present" message even if others were added.
        if(index > 0){
            if (hasO){
                ToastUtil.showShort(activity as Context?,"已有下载项")
                return
            }else {
                ToastUtil.showShort(activity as Context?,"添加下载成功")
                return
            }
        }else{
            ToastUtil.showShort(activity as Context?, "请先选择下载项")
            return
        }
    }
    private fun initAdapter() {
        //初始化adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // Passes the fragment as the third argument, the one it uses as its click listener.
        adapter =
            object : BaseRecyclerAdapter<CourseLessonBean.CourseLessonList.RowsBean>(
                list, R.layout.item_down_reourse, this
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: CourseLessonBean.CourseLessonList.RowsBean?,
                    position: Int
                ) {
                    holder?.text(R.id.tv_name, model?.title?:"")
                    // model!! throws if a null row reaches the binder; the flag picks the checked
                    // or unchecked icon.
                    if(model?.isCheckDownload!!){
                        holder?.image(R.id.iv,R.drawable.icon_caurse_down_check)
                    }else{
                        holder?.image(R.id.iv,R.drawable.icon_caurse_down_uncheck)

                    }
                }
            }
        recyclerView?.adapter = adapter
        // Switches the status view to its content state straight away, before any data has loaded.
        loadingLayout?.showContent()
        
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // Ignores rapid repeat taps, so one tap flips a row only once.
        if (ButtonUtils.isFastDoubleClick()) return
        // pos indexes list directly, so adapter positions must match list order; isAll and the
        // button keep their current state.
        list[pos].isCheckDownload = !list[pos].isCheckDownload
        adapter?.notifyDataSetChanged()
    }
    /**
     * 获取章节下的课时列表
     */
    private fun getData(){
        // The wait dialog is dismissed in both callbacks, on success, bad code or network failure.
        customeDialog?.show()
        // The body carries only chaptersId, wrapped by HttpUtils.getBody.
        val mParams : MutableMap<String,String> = mutableMapOf("chaptersId" to chaptersId)
        HttpUtils.getApiManager().getAllCorsByChaptersId(HttpUtils.getBody(mParams))
            .enqueue(object : Callback<CourseLessonBean.CourseLessonList>{
                override fun onResponse(
                    call: Call<CourseLessonBean.CourseLessonList>?,
                    response: Response<CourseLessonBean.CourseLessonList>?
                ) {
                    val bean = response?.body()
                    customeDialog?.dismiss()
                    // Only a non-null body with code 1 counts as success; anything else shows the
                    // failure toast.
                    if(bean != null && bean.code == 1){
                        success(bean.rows)
                    }else{
                        ToastUtil.showShort(activity as Context?,"获取失败")
                    }
                }
                override fun onFailure(
                    call: Call<CourseLessonBean.CourseLessonList>?,
                    t: Throwable?
                ) {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(activity as Context?,"获取失败")
                }

            })
    }
    private fun success(data : List<CourseLessonBean.CourseLessonList.RowsBean>){
        // The old rows are always dropped, but refresh is called only when the new data is
        // non-empty.
        list.clear()
        if (!data.isEmpty()) {
            list.addAll(data)
            adapter?.refresh(list)
        }
    }
}
