/*
 * Shows one exercise from a mistakes review: it reads the exercise bean and its zero-based index
 * from the arguments, then renders the title, any images, and either the option list or a
 * free-text answer box, plus an answer summary and analysis. Tapping an option rewrites userAnswer
 * on the same bean, pingfen rescores it, and the option list is redrawn so the colours follow the
 * new answer. A MistakesDetailItemShowEvent whose position equals pos reveals the analysis and
 * locks the answer. For a correct choice exercise it may also request deletion of the error
 * record. The fragment joins the default EventBus in initView and leaves it in onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespExamDetailBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.MistakesDetailItemShowEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.item_model_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("ValidFragment")
class MistakesItemFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Zero-based position of this exercise; the title shows pos + 1, and events are matched
     * against it.
     */
    var pos = 0;
    /**
     * Placeholder until initView replaces it from the arguments; rendering, onItemClick, pingfen
     * and the event handler all read and write this one object.
     */
    var modelBean = RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean()

    override fun getContentView(): Int =
        R.layout.item_model_details

    /**
     * Instance method, so a caller needs some MistakesItemFragment to call it on; it returns a
     * fresh fragment whose arguments carry the bean under "data" and the index under "pos".
     */
    fun newInstance(
        modelBean: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean,
        pos: Int
    ): MistakesItemFragment {
        val fragment: MistakesItemFragment = MistakesItemFragment()
        val bundle: Bundle = Bundle()
        bundle.putParcelable("data", modelBean)
        bundle.putInt("pos", pos)
        fragment.arguments = bundle
        return fragment;
    }

    override fun initView() {
        if (arguments != null) {
            // The cast expects a bean under "data", as written by newInstance; both keys are read
            // back here before anything is drawn.
            modelBean = arguments?.getParcelable<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean>("data") as RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean
            pos = arguments?.getInt("pos", 0)!!
        }
        // EventBus throws if the same subscriber registers twice, and initView can run again when
        // the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Type "4" exercises show extra material text and take a typed answer instead of options.
        if (modelBean.execType == "4") {
            tv_desc.text = modelBean.execMaterial
            tv_desc.visibility = View.VISIBLE
        } else {
            tv_desc.visibility = View.GONE
        }
        val spanned: Spanned
        // The two-argument fromHtml only exists from API 24; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(modelBean.execTitle, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(modelBean.execTitle);
        }
        // Example: pos 0 and execTitle "<p>Sum?</p>" give "1. Sum?"; trim drops the trailing line
        // breaks that paragraph tags add.
        tv_title.text = StringBuilder().append((pos + 1).toString()).append(". ")
            .append(spanned.trim()).toString()
        var imgsBean = modelBean.listExecImgs
        if (imgsBean.isNotEmpty()) {
            rv_headImg.visibility = View.VISIBLE
            rv_headImg.layoutManager = LinearLayoutManager(activity)
            rv_headImg.adapter =
                    object :
                        BaseRecyclerAdapter<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ListExecImgsBean>(
                            modelBean.listExecImgs,
                            R.layout.item_model_img,
                            null
                        ) {
                        // Rows without an image URL are hidden instead of loading an empty image.
                        override fun onBindViewHolder(
                            holder: SmartViewHolder?,
                            model: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ListExecImgsBean?,
                            position: Int
                        ) {
                            if (model?.imgUrl != null) {
                                GlideImageLoader().displayImageView(
                                    App.getInstance(),
                                    model.imgUrl,
                                    holder?.findViewById(R.id.iv_model_header) as ImageView?
                                )
                                holder?.findViewById(R.id.iv_model_header)?.visibility =
                                    View.VISIBLE

                            } else {
                                holder?.findViewById(R.id.iv_model_header)?.visibility = View.GONE
                            }
                        }

                    }
        } else {
            rv_headImg.visibility = View.GONE
        }

        // Type "4" uses the text box and restores any answer already typed; other types draw the
        // option list.
        if (modelBean.execType == "4") {
            rv_answer.visibility = View.GONE
            ll_answer_desc.visibility = View.VISIBLE
            if (modelBean.userAnswer != null) {//存在作答内容
                et_answer_desc.setText(modelBean.userAnswer)
            }
        } else {
            ll_answer_desc.visibility = View.GONE
            rv_answer.visibility = View.VISIBLE
            getChoiceQuestionData();
        }
        if (modelBean.execType != "4") {
            // Status "1" is the correct state that pingfen sets; the summary gives the reference
            // answer, the user's answer and the result. Type "4" shows only the reference answer.
            if (modelBean.status == "1") {
                tv_answer.text =
                    "参考答案：${modelBean.execAnswer} 你的答案：${modelBean.userAnswer} 结果：正确"

            } else {
                tv_answer.text =
                    "参考答案：${modelBean.execAnswer} 你的答案：${modelBean.userAnswer} 结果：错误"
            }
        } else {
            tv_answer.text =
                "参考答案：${modelBean.execAnswer}"
        }
        tv_analysis.text = "解析：${modelBean.execParsing}"
        // The analysis is set both as plain text and as HTML in the web view.
        ToolUtils.setWebHtmlNoMargin(
            activity,
            "解析：${modelBean.execParsing}", web_analysis
        )
    }

    override fun initData() {
    }

    override fun initImmersionBar() {
    }

    override fun initListener() {
        // While the editor still has text to scroll, its parent is told not to intercept touches,
        // so the drag scrolls the editor rather than the page. The block is released on ACTION_UP.
        // Returning false lets the EditText still handle the event.
        et_answer_desc.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (v?.id) {
                    R.id.et_answer_desc -> {
                        if (canVerticalScroll(et_answer_desc)) {
                            v.parent.requestDisallowInterceptTouchEvent(true)
                            if (event?.action == MotionEvent.ACTION_UP)
                                v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                return false
            }
        })
        // A drop of more than 100 px between the root height and the visible frame bottom counts
        // as the soft keyboard being open. Example: root 1920 and frame bottom 1100 give 820, so
        // the page scrolls after 300 ms.
        nsv_detail.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The window keeps this listener after the pager drops the page's view.
                    if (view == null) return
                    val r = Rect()
                    nsv_detail.getWindowVisibleDisplayFrame(r)
                    val screenHeight = nsv_detail.rootView.height
                    val heightDifference = screenHeight - r.bottom
                    //软键盘弹出时滚动到底部
                    if (heightDifference > 100) {
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                // Checked again because the view can be gone by the time the
                                // delayed scroll runs.
                                if (view == null) return
                                // Scrolls to a y offset equal to the height of view_bottom.
                                nsv_detail.smoothScrollTo(0, view_bottom.height)
                            }
                        }, 300)

                    }
                }
            })
        et_answer_desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke is copied into the bean, which is where initView restores the
                // typed answer from.
                modelBean.userAnswer = et_answer_desc.text.toString()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * With no options the list gets no adapter and nothing is drawn.
     */
    private fun getChoiceQuestionData() {
        if (modelBean.execOptList == null) return
        rv_answer.layoutManager = LinearLayoutManager(activity)
        val itemDecoration = DividerItemDecoration(
            activity,
            DividerItemDecoration.VERTICAL
        )
        itemDecoration.setDrawable(
            ContextCompat.getDrawable(App.getInstance(), R.drawable.tv_answer_line)!!
        )
        rv_answer.addItemDecoration(itemDecoration)
        // Passing this as the listener sends option taps to onItemClick.
        rv_answer.adapter =
                object :
                    BaseRecyclerAdapter<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ExecOptListBean>(
                        modelBean.execOptList,
                        R.layout.item_model_answer,
                        this
                    ) {
                    override fun onBindViewHolder(
                        holder: SmartViewHolder?,
                        model: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ExecOptListBean?,
                        position: Int
                    ) {

                        holder?.text(R.id.tv_answer_index, model?.optionName + ".")
                        holder?.text(R.id.tv_answer_title, model?.optionDesc)

                        // When an option has images, only the first one is shown and it takes the
                        // place of the option text.
                        if (!model?.listOptImgs.isNullOrEmpty()) {
                            GlideImageLoader().displayImageView(
                                App.getInstance(),
                                model?.listOptImgs?.get(0)?.imgUrl,
                                holder?.findViewById(R.id.iv_answer_pic) as ImageView?
                            )
                            holder?.findViewById(R.id.iv_answer_pic)?.visibility = View.VISIBLE
                            holder?.findViewById(R.id.tv_answer_title)?.visibility = View.GONE

                        } else {
                            holder?.findViewById(R.id.iv_answer_pic)?.visibility = View.GONE
                            holder?.findViewById(R.id.tv_answer_title)?.visibility = View.VISIBLE
                        }
                        // For multi-select (type "2"), userAnswer holds comma-joined option names
                        // and membership is a substring test. Example: with "A,C", options A and C
                        // turn orange and B stays grey.
                        if (modelBean.execType == "2") {
                            if ((modelBean.userAnswer?.indexOf("${model?.optionName}") ?: -1) != -1) {//多选选中
                                holder?.textColorId(R.id.tv_answer_index, R.color.color_FF4E00)
                                holder?.textColorId(R.id.tv_answer_title, R.color.color_FF4E00)
                            } else {
                                holder?.textColorId(R.id.tv_answer_index, R.color.color_ff666666)
                                holder?.textColorId(R.id.tv_answer_title, R.color.color_ff666666)
                            }
                            // Once answers are revealed, options in execAnswer are recoloured
                            // green, overriding the orange of a chosen option.
                            if (modelBean.isShowMistakes)
                                if (modelBean.execAnswer.indexOf("${model?.optionName}") != -1) {//答案
                                    holder?.textColorId(R.id.tv_answer_index, R.color.color_ff1db243)
                                    holder?.textColorId(R.id.tv_answer_title, R.color.color_ff1db243)
                                }
                        } else {
                            // Single choice compares the option name with the whole answer.
                            if (modelBean.userAnswer == model?.optionName) {//单选选中
                                holder?.textColorId(R.id.tv_answer_index, R.color.color_FF4E00)
                                holder?.textColorId(R.id.tv_answer_title, R.color.color_FF4E00)
                            } else {
                                holder?.textColorId(R.id.tv_answer_index, R.color.color_ff666666)
                                holder?.textColorId(R.id.tv_answer_title, R.color.color_ff666666)
                            }
                            if (modelBean.isShowMistakes) {
                                if (modelBean.execAnswer == model?.optionName) {//答案
                                    holder?.textColorId(R.id.tv_answer_index, R.color.color_ff1db243)
                                    holder?.textColorId(R.id.tv_answer_title, R.color.color_ff1db243)
                                }
                            }
                        }

                    }
                }
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
        // Answers are frozen once the analysis has been revealed.
        if (modelBean.isShowMistakes) return
        if (modelBean.execType == "2") {//多选
            if (modelBean.userAnswer != null && modelBean.userAnswer.length > 0) {//存在
                // Adding to a list: "A,C" plus B splits to [A, C], appends B and sorts, giving
                // "A,B,C".
                if (modelBean.userAnswer.indexOf("${modelBean.execOptList[position]?.optionName}") == -1) {//不存在
                    if (modelBean.userAnswer.indexOf(",") != -1) {
                        var tag = modelBean.userAnswer.split(",").toMutableList()
                        tag.add("${modelBean.execOptList[position]?.optionName}")
                        tag.sort()
                        val s = StringBuffer()
                        for (i in 0 until tag.size) {
                            s.append(tag[i])
                            if (i == tag.size - 1) {
                            } else {
                                s.append(",")//每个值中间加,
                            }
                        }
                        modelBean.userAnswer = s.toString()
                    } else {
                        // A single existing answer: "C" plus A sorts to "A,C".
                        modelBean.userAnswer =
                            listOf(modelBean.userAnswer, "${modelBean.execOptList[position]?.optionName}").sorted().joinToString(",")
                    }
                } else {//存在情况下。
                    // Removing: "A,B,C" minus B drops "B," to give "A,C". "A,C" minus C has no
                    // "C,", so the bare "C" goes, leaving "A," which trims to "A". Removing the
                    // only pick leaves an empty string.
                    modelBean.userAnswer =
                        modelBean.userAnswer.replace(
                            "${modelBean.execOptList[position]?.optionName}" + ",",
                            ""
                        )
                            .replace("${modelBean.execOptList[position]?.optionName}", "").trim(',')
                }
            } else {//修改
                // No answer yet, so the tapped option becomes the whole answer.
                modelBean.userAnswer = modelBean.execOptList[position]?.optionName
            }
        } else {//单选
            modelBean.userAnswer = modelBean.execOptList[position]?.optionName
        }
        // Rescores and redraws so the colours match the new answer.
        pingfen()

    }

    /*
*判断EditText的内容是否可以垂直滚动
*/
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //可滚动的范围
        val scrollRange = editText.layout.height.minus(
            editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom
        )
        // Text that exactly fills the box cannot scroll. When the text is shorter, the range is
        // negative and the test below is false as well.
        if (scrollRange == 0) return false
        // Example: layout height 500 in a 300 px box with 20 px top and bottom padding gives a
        // range of 240; at scrollY 0, 0 < 239 holds.
        return scrollY > 0 || scrollY < scrollRange - 1
    }

    fun pingfen() {
        // Exact string match, so a multi-select answer only counts as correct in the same sorted,
        // comma-joined form as execAnswer. A match sets status "1" and the full execScore.
        if (modelBean.userAnswer == modelBean.execAnswer) {
            modelBean.status = "1";
            modelBean.answerScore = modelBean.execScore;
        } else {
            // An emptied answer, such as after deselecting every option, is status "3"; any other
            // mismatch is "2". Both score 0.
            if (modelBean.userAnswer.length == 0) {
                modelBean.status = "3"
                modelBean.answerScore = 0
            } else {
                modelBean.status = "2"
                modelBean.answerScore = 0
            }
        }
        // Redraws the options so the highlight colours follow the new answer.
        rv_answer.adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Pairs with the registration in initView so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * Runs only when the boolean "MistakesDelete" in the "jswApp" preferences is true (default
     * false). It sends exerciseId as "userErrorExecId".
     */
    private fun deleteUserErrorExerciseById() {
        if (
            SPUtils.getBooleanPreference(
                App.getInstance(),
                "jswApp",
                "MistakesDelete",
                false
            )
        ) {
            val map = mutableMapOf(
                "userErrorExecId" to modelBean.exerciseId
            )
            // The response is ignored; a failure shows a "network disconnected" toast only for
            // ConnectException and only while the activity is alive and not finishing.
            HttpUtils.getApiManager().deleteUserErrorExerciseById(map).enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {

                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    if (t is ConnectException) {
                        ToastUtil.showShort(activity, "网络已断开连接")
                    }
                }

            })
        }
    }

    /**
     * Delivered on the main thread because it changes views. Every live page receives the event,
     * but only the one whose pos matches reacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMistakesDetailItemShowEvent(event: MistakesDetailItemShowEvent) {
        if (event.position == pos) {
            ll_answer_analysis.visibility = View.VISIBLE
            if (modelBean.execType == "4") {
                // For type "4", the check area is shown and the typed answer can no longer be
                // edited.
                ll_check.visibility = View.VISIBLE
                et_answer_desc.isEnabled = false
            } else {
                ll_check.visibility = View.GONE
                if (modelBean.status == "1") {
                    tv_answer.text =
                        "参考答案：${modelBean.execAnswer} 你的答案：${modelBean.userAnswer} 结果：正确"
                    // A correct choice answer triggers the error-record deletion, if the
                    // preference allows it.
                    deleteUserErrorExerciseById()
                } else {
                    tv_answer.text =
                        "参考答案：${modelBean.execAnswer} 你的答案：${modelBean.userAnswer} 结果：错误"
                }
                // Turning on isShowMistakes blocks further taps in onItemClick and enables the
                // green reference-answer colouring on redraw.
                modelBean.setShowMistakes(true);
                rv_answer.adapter!!.notifyDataSetChanged()
            }
        }
    }


}
