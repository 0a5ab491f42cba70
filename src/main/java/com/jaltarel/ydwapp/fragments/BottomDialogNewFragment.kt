/*
 * Shows a full-width dialog pinned to the bottom of the screen that loads a course's lesson rows
 * and shows one tabbed page per row. onCreateView reads the arguments, where the fragment tag
 * decides how many fields are read, and then calls getData with rowsBean. getData sends an
 * asynchronous Retrofit request. When the response code is 1, its rows go to success, which builds
 * the page fragments, wires the ViewPager and XTabLayout, and picks the tab mode from the row
 * count. A wait dialog is shown before each request and dismissed when the request returns.
 * Connection failures show a no-network view whose click reruns getData.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.PagerCourseListAdapter
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.tabLayout.XTabLayout
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BottomDialogNewFragment : DialogFragment() {
    private val fragmentList = ArrayList<Fragment>()
    private var tabLayout: XTabLayout? = null
    private var title: TextView? = null
    private var close: ImageView? = null
    private var closes: LinearLayout? = null
    private var list: ArrayList<RespCourseTaskListBean.RowsBean> = ArrayList()
    private var courLisFragment: RespCourseListFragment? = null
    private var classId = ""
    private var buyType = 0
    private var imgUrl: String? = ""
    private var titleStr: String? = ""
    private var buyNum: String? = ""
    private var price: String? = ""
    private var courseId: String? = ""
    private var materialType = "1"
    private var existContract = "1"
    private var tagStr = ""
    var rowsBean: RespCoursesTaskBean.RowsBean? = null
    var customeDialog: CustomWaitDialog? = null
    /**
     * Builds the dialog window with no title bar. It is cancelled by touching outside, and bottom
     * gravity with MATCH_PARENT width makes it span the bottom edge.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        return dialog
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_bottom_new, container, false)
        tabLayout = root.findViewById(R.id.tab_menu3)
        title = root.findViewById<View>(R.id.text_pop_namne) as TextView
        close = root.findViewById<View>(R.id.img_pop_close) as ImageView
        closes = root.findViewById<View>(R.id.layout_click_close) as LinearLayout
        customeDialog = CustomWaitDialog(activity, false)
        courLisFragment = RespCourseListFragment()
        // The tag is the string the dialog was shown with. A null tag becomes the text "null" here
        // and takes the else branch.
        tagStr = tag.toString()
        // Arguments must be set before the dialog is shown, or this throws.
        val bundle = arguments!!
        if (tagStr.equals("fragmentCourseList")) {
            // With this tag, buyType stays 0, materialType and existContract stay "1", and the
            // other strings stay "". Those defaults are what success passes to every page
            // fragment.
            classId = bundle.getString("classId")
            rowsBean = bundle.getSerializable("rowsBean") as RespCoursesTaskBean.RowsBean?
            title?.text = rowsBean?.name
        } else {
            classId = bundle.getString("classId")
            buyType = bundle.getInt("buyType")
            imgUrl = bundle.getString("imgUrl")
            titleStr = bundle.getString("titleStr")
            buyNum = bundle.getString("buyNum")
            price = bundle.getString("price")
            courseId = bundle.getString("courseId")
            materialType = bundle.getString("materialType")
            existContract = bundle.getString("existContract")
            rowsBean = bundle.getSerializable("rowsBean") as RespCoursesTaskBean.RowsBean?
            title?.text = rowsBean?.name
        }
        closes?.setOnClickListener {
            dialog.dismiss()
        }
        // rowsBean must be in the arguments under either tag, or this throws. Loading starts as
        // soon as the view is created.
        getData(rowsBean!!)
        return root
    }

    @SuppressLint("CheckResult")
    internal fun getData(rowsBean: RespCoursesTaskBean.RowsBean) {
        customeDialog?.show()
        // Only page 1 with 20 rows is requested. The course id comes from the passed row's id.
        val map: MutableMap<String, String> = mutableMapOf("page" to "1", "courseId" to rowsBean.id.toString(), "rows" to "20")
        val http: Call<RespCourseTaskListBean> = HttpUtils.getApiManager().listGroupCorsLesperiodByCourseId(map)
        http.enqueue(object : Callback<RespCourseTaskListBean> {
            override fun onResponse(call: Call<RespCourseTaskListBean>?, response: Response<RespCourseTaskListBean>?) {
                // The callback can run after the fragment is detached. A null activity means the
                // UI is gone, so nothing is touched.
                if (activity == null)
                    return
                val tip = response?.body()
                customeDialog?.dismiss()
                // Only code 1 with a non-null body counts as success. Any other code or a missing
                // body shows the failure toast and leaves the loading view unchanged.
                if (tip != null && tip.code == 1) {
                    success(tip.rows)
                } else {
                    ToastUtil.showShort(activity, "获取失败")
                }
            }

            override fun onFailure(call: Call<RespCourseTaskListBean>?, e: Throwable?) {
                if (activity == null)
                    return
                customeDialog?.dismiss()
                // Only a ConnectException switches to the no-network view. Other failures just
                // dismiss the wait dialog.
                if (e is ConnectException && e is ConnectException) {
                    ToastUtil.showShort(activity, "网络已断开连接")
                    // Retry loading when the no-network view is clicked
                    view!!.findViewById<MultipleStatusView>(R.id.loadingLayout_pop).showNoNetwork {
                        // The retry reuses the same row and shows the wait dialog again.
                        getData(rowsBean)
                    }
                }
            }

        })
    }

    internal fun success(data: List<RespCourseTaskListBean.RowsBean>) {
        // list is refilled from scratch, so it always holds just the latest response.
        list.clear()
        if (data.isNotEmpty()) {
            list.addAll(data)
            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout_pop)?.showContent()
            val sizes = list.size
            // Each page gets its index i and the whole row list, plus every purchase field read in
            // onCreateView.
            for (i in 0 until sizes) {
                fragmentList.add(RespCourseListFragment().newInstance(i, list, tagStr, buyType, imgUrl, titleStr, buyNum, price, courseId,
                        materialType, existContract, classId))
            }
            // list is passed as the title source, matched to fragmentList by index.
            val pagerAdapter = PagerCourseListAdapter(childFragmentManager, fragmentList, list)
            view!!.findViewById<ViewPager>(R.id.viewPager_menu3)!!.apply {
                adapter = pagerAdapter
            }
            // The adapter is set first so the tabs are created from its page titles.
            tabLayout!!.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager_menu3))
            // 0: scrollable tabs, 1: fixed tabs
            if (list.size > 3) {
                tabLayout?.tabMode = 0
            } else if (list.size == 1) {
                tabLayout?.tabMode = 0
            } else {
                tabLayout?.tabMode = 1
            }
        } else {
            // An empty result shows the empty state, and no pager adapter is set.
            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout_pop)?.showEmpty()
        }
    }

    companion object {
        /**
         * Builds a RespCourseListFragment, not this dialog, with "project" and "position" stored
         * in its argument bundle.
         */
        fun newInstance(project: String, position: Int): RespCourseListFragment {
            val fragment = RespCourseListFragment()
            val args = Bundle()
            args.putString("project", project)
            args.putInt("position", position)
            fragment.arguments = args
            return fragment

        }
    }

}
