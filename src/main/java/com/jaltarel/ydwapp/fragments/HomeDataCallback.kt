/*
 * Handles the reply to the home-page request for MainFragment. Good data goes to the fragment;
 * otherwise the pull-to-refresh and loading views are put back into a usable state. Both callbacks
 * first drop the result when the fragment has no activity or that activity is finishing, so a late
 * reply does not touch a torn-down screen.
 */
package com.jaltarel.ydwapp.fragments

import android.view.View
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespHomeBean
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeDataCallback(private val fragment: MainFragment) : Callback<RespHomeBean> {
    override fun onResponse(call: Call<RespHomeBean>?, response: Response<RespHomeBean>?) {
        if (fragment.activity == null) return
        if (fragment.activity!!.isFinishing) return
        val result = response?.body()
        // Only a parsed body whose code is 1 counts as success. Retrofit gives a null body for a
        // non-2xx reply, so that case, like any other code, only ends the refresh.
        if (result != null && result.code == 1) {
            fragment.success(result)
            val tvBottom = fragment.view!!.findViewById<TextView>(R.id.tv_bottom_line)
            tvBottom.visibility = View.VISIBLE
        } else {
            // Past the activity checks, fragment.view must still be non-null, since !! throws
            // otherwise.
            if (fragment.view!!
                    .findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
            )
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh(true)
        }
    }

    override fun onFailure(call: Call<RespHomeBean>?, t: Throwable?) {
        if (fragment.activity == null) return
        if (fragment.activity!!.isFinishing) return
        Logger.e(t?.message.toString() + "\n" + t?.localizedMessage)
        if (fragment.view!!
                .findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
        ) {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .finishRefresh(true)
        }
        // Only a connection failure swaps in the no-network view, and tapping it reruns
        // fragment.initData(). A timeout or any other error only ends the refresh.
        if (t is ConnectException) {
            fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                .showNoNetwork(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // 重新刷新
                        fragment.initData()
                    }
                })
        }
    }
}
