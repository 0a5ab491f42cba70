/*
 * Shows one exercise of an exam paper as a page and writes the user's answer back into modelBean.
 * newInstance packs the bean, its index and two mode strings into the arguments. initView unpacks
 * them, registers with EventBus and builds either an option list or a free-text answer with a
 * score field, depending on execType. initListener wires the text watchers and the keyboard
 * scrolling. Option clicks reach onItemClick, which edits userAnswer and calls pingfen to grade it
 * and redraw the list, while ModuleItemShowEvent toggles the analysis panel only on the page whose
 * pos matches.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.WebsActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespExamDetailBean
import com.jaltarel.ydwapp.event.AutomatedNextEvent
import com.jaltarel.ydwapp.event.ModuleItemShowEvent
import com.jaltarel.ydwapp.utils.ToolUtils

import kotlinx.android.synthetic.main.item_model_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the item-click listener handed to the option adapter in getChoiceQuestionData, so
 * onItemClick receives the position of the tapped option.
 */
class ModuleItemFragment : BaseFragment(), AdapterView.OnItemClickListener {
    override fun getContentView(): Int {
        return R.layout.item_model_details
    }

    /**
     * Starts as an empty bean and is replaced from the arguments in initView. Every watcher, click
     * handler and pingfen reads and writes this one object.
     */
    var modelBean: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean =
        RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean()

    /**
     * Zero-based index of this page. It is shown as pos + 1 in the title and compared with
     * ModuleItemShowEvent.position.
     */
    var pos = 0
    /**
     * When this is "3", the inputs are disabled, the analysis panel shows, options are coloured
     * against execAnswer, and onItemClick ignores taps.
     */
    var optStatus = ""
    /**
     * Compared only with "PastexamPaperActivity" and "AfterJobActivity" to decide whether the
     * check row, score row and teacher button show.
     */
    var fromActivity = ""

    override fun initImmersionBar() {

    }

    override fun initData() {

    }


    /**
     * Builds a new fragment rather than configuring this one. The bundle keys must match the ones
     * initView reads, and both strings must be non-null because initView asserts them with !!.
     */
    fun newInstance(
        modelBean: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean,
        pos: Int,
        optStatus: String,
        fromActivity: String
    ): ModuleItemFragment {
        val fragment = ModuleItemFragment()
        val bundle = Bundle()
        bundle.putParcelable("data", modelBean)
        bundle.putInt("pos", pos)
        bundle.putString("optStatus", optStatus)
        bundle.putString("fromActivity", fromActivity)
        fragment.arguments = bundle
        return fragment
    }

    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // If there are no arguments, every field keeps its default: an empty bean, pos 0 and empty
        // mode strings.
        arguments?.let {
            modelBean = it.getParcelable<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean>("data")
                    as RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean
            pos = it.getInt("pos", 0)
            // Throws if the bundle holds no string under this key, so the fragment must be created
            // through newInstance.
            optStatus = it.getString("optStatus")!!
            fromActivity = it.getString("fromActivity")!!
        }

        // Registration is undone only in onDestroy, so this page keeps receiving
        // ModuleItemShowEvent until then.
        EventBus.getDefault().register(this)

        // With optStatus "3" and execType "4", the check and score rows show only when opened from
        // PastexamPaperActivity. The teacher button shows only from AfterJobActivity and only when
        // correction is non-null and non-empty.
        if (optStatus == "3") {
            et_answer_desc.isEnabled = false
            et_score.isEnabled = false
            ll_answer_analysis.visibility = View.VISIBLE

            if (modelBean.execType == "4") {
                if (fromActivity == "PastexamPaperActivity") {
                    ll_score.visibility = View.VISIBLE
                    ll_check.visibility = View.VISIBLE
                } else {
                    ll_check.visibility = View.GONE
                }
                if (fromActivity == "AfterJobActivity") {
                    // A null correction and an empty one both hide the button, because its click
                    // passes correction on to WebsActivity.
                    if (modelBean.correction != null) {
                        if (modelBean.correction.isNotEmpty()) {
                            tv_answer_teacher.visibility = View.VISIBLE
                        } else {
                            tv_answer_teacher.visibility = View.GONE
                        }
                    } else {
                        tv_answer_teacher.visibility = View.GONE
                    }
                } else {
                    tv_answer_teacher.visibility = View.GONE
                }
            } else {
                ll_check.visibility = View.GONE
            }
        }

        // Only execType "4" shows execMaterial above the title. All other types hide that text.
        if (modelBean.execType == "4") {
            tv_desc.text = modelBean.execMaterial
            tv_desc.visibility = View.VISIBLE
        } else {
            tv_desc.visibility = View.GONE
        }
        // For example, pos 0 and execTitle "Sum" give "1. Sum".
        tv_title.text = (pos + 1).toString() + ". " + modelBean.execTitle

        if (modelBean.listExecImgs.isNotEmpty()) {
            rv_headImg.visibility = View.VISIBLE
            rv_headImg.layoutManager = LinearLayoutManager(activity)
            // Each image row shows its ImageView only when imgUrl is non-null, and hides it
            // otherwise.
            rv_headImg.adapter =
                object : BaseRecyclerAdapter<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ListExecImgsBean>(
                    modelBean.listExecImgs, R.layout.item_model_img, null
                ) {
                    override fun onBindViewHolder(
                        holder: SmartViewHolder?,
                        model: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ListExecImgsBean?,
                        position: Int
                    ) {
                        if (model?.imgUrl != null) {
                            GlideImageLoader().displayImageView(
                                App.instance,
                                model.imgUrl,
                                holder?.findViewById(R.id.iv_model_header) as ImageView?
                            )
                            holder?.findViewById(R.id.iv_model_header)?.visibility = View.VISIBLE
                        } else {
                            holder?.findViewById(R.id.iv_model_header)?.visibility = View.GONE
                        }
                    }
                }
        } else {
            rv_headImg.visibility = View.GONE
        }
        // execType "4" swaps the option list for the free-text box and score field. Every other
        // type builds the option list instead.
        if (modelBean.execType == "4") {
            rv_answer.visibility = View.GONE
            ll_answer_desc.visibility = View.VISIBLE
            if (modelBean.userAnswer != null) {
                et_answer_desc.setText(modelBean.userAnswer)
            }
            // The current answerScore is always written into the field, so a bean with no score
            // yet shows "0".
            et_score.setText(modelBean.answerScore.toString())
        } else {
            ll_answer_desc.visibility = View.GONE
            rv_answer.visibility = View.VISIBLE
            getChoiceQuestionData()
        }


        // The result suffix is chosen only by status: "1" picks the first text and any other value
        // the second. The free-text type always gets the plain reference-answer line.
        if (optStatus == "3" && modelBean.execType != "4") {
            if (modelBean.status == "1") {
                tv_answer.text =
                    "参考答案：" + modelBean.execAnswer + " 你的答案：" + modelBean.userAnswer + " 结果：正确"
            } else {
                tv_answer.text =
                    "参考答案：" + modelBean.execAnswer + " 你的答案：" + modelBean.userAnswer + " 结果：错误"
            }
        } else {
            tv_answer.text = "参考答案：" + modelBean.execAnswer
        }

        // The same parsing text goes both to tv_analysis and, as HTML through ToolUtils, to
        // web_analysis.
        tv_analysis.text = "解析：" + modelBean.execParsing
        ToolUtils.setWebHtmlNoMargin(
            activity,
            "解析：" + modelBean.execParsing, web_analysis
        )

    }


    override fun initListener() {
        // While the answer box has text to scroll, the parent is asked not to intercept the touch,
        // so the drag scrolls the box rather than nsv_detail. The request is released on
        // ACTION_UP, and returning false leaves normal EditText handling in place.
        et_answer_desc.setOnTouchListener { view, event ->
            when (view?.id) {
                R.id.et_answer_desc -> {
                    if (canVerticalScroll(et_answer_desc)) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        if (event != null && event.action == MotionEvent.ACTION_UP) {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
            false
        }
        nsv_detail.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The window keeps this listener after the pager drops the page's view.
                if (view == null) return
                val r = Rect()
                nsv_detail.getWindowVisibleDisplayFrame(r)
                // Root height minus the bottom of the visible frame. For example, a root of 1920
                // with the frame ending at 1100 gives 820, which is over 100.
                val heightDifference = nsv_detail.rootView.height - r.bottom
                // soft keyboard shown: scroll to the bottom after a short delay
                if (heightDifference > 100) {
                    // This is posted on every layout pass while the keyboard is open, so the
                    // scroll can run several times. The view is checked again because the page may
                    // lose it within the 300 ms.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            if (view == null) return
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

            // Each keystroke stores the full text and marks the bean changed with status "2". Free
            // text is never graded against execAnswer the way pingfen grades options.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                modelBean.userAnswer = et_answer_desc.text.toString()
                modelBean.isHasChange = true
                modelBean.status = "2"
            }
        })
        et_score.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty field returns early, so answerScore keeps its last value. A value above
            // execScore is clamped: typing 15 with execScore 10 resets the text to "10", and that
            // setText re-enters this watcher, which stores 10. Back in the outer call, answerScore
            // then equals execScore, so status becomes "1".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (et_score.text.toString().isEmpty()) {
                    return
                }
                if (et_score.text.toString().toInt() > modelBean.execScore) {
                    et_score.setText(modelBean.execScore.toString())
                    et_score.setSelection(et_score.text.toString().length)
                    if (modelBean.answerScore == modelBean.execScore) {
                        modelBean.status = "1"
                    } else {
                        modelBean.status = "2"
                    }
                }
                modelBean.answerScore = et_score.text.toString().toInt()

            }


        })
        // Opens WebsActivity with the correction text as the "source" extra and a fixed title.
        tv_answer_teacher.setOnClickListener() {
            startActivity(
                Intent(activity, WebsActivity::class.java).putExtra(
                    "source",
                    modelBean.correction
                ).putExtra("title", "批注详情")
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * If execOptList is null, no adapter is set and the option list stays empty. Each call adds
     * another divider decoration, and initView calls this once.
     */
    private fun getChoiceQuestionData() {
        if (modelBean.execOptList == null) {
            return
        }
        rv_answer.layoutManager = LinearLayoutManager(activity)
        var divider: DividerItemDecoration = DividerItemDecoration(
            activity,
            DividerItemDecoration.VERTICAL
        )
        var drawable =
            ContextCompat.getDrawable(App.instance, R.drawable.tv_answer_line)

        // Throws if the divider drawable cannot be loaded.
        divider.setDrawable(drawable!!);
        rv_answer.addItemDecoration(divider)
        rv_answer.adapter =
            object : BaseRecyclerAdapter<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ExecOptListBean>(
                modelBean.execOptList, R.layout.item_model_answer, this@ModuleItemFragment
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?, model: RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean.ExecOptListBean?, position: Int
                ) {
                    // The order label is optionName followed by a dot. If model is null, it reads
                    // "null.".
                    holder?.text(R.id.tv_answer_order, model?.optionName + ".")

                    // An option with images shows only its first image in place of its text. An
                    // option without images shows only the text.
                    if (model?.listOptImgs == null || model.listOptImgs.isEmpty()) {
                        holder?.findViewById(R.id.iv_answer_pic)?.visibility = View.GONE
                        holder?.findViewById(R.id.tv_answer_title)?.visibility = View.VISIBLE
                    } else {
                        GlideImageLoader().displayImageView(
                            App.instance,
                            model.listOptImgs?.get(0)?.imgUrl,
                            holder?.findViewById(R.id.iv_answer_pic) as ImageView?
                        )
                        holder?.findViewById(R.id.iv_answer_pic)?.visibility = View.VISIBLE
                        holder?.findViewById(R.id.tv_answer_title)?.visibility = View.GONE
                    }

                    holder?.text(R.id.tv_answer_title, model?.optionDesc)

                    // Every branch sets both colours on every row, because recycled rows would
                    // otherwise keep a stale colour. With optStatus "3", the user's picks get
                    // color_FF4E00 and the rest grey. Options in execAnswer are then painted
                    // green, so a correctly chosen option ends up green.
                    if (optStatus == "3") {
                        // For execType "2", a pick is matched by substring: userAnswer "A,C" marks
                        // both A and C. All other types need userAnswer to equal optionName
                        // exactly.
                        if (modelBean.execType == "2") {
                            if (modelBean.userAnswer != null && modelBean.userAnswer.indexOf(model?.optionName.toString()) != -1) {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_FF4E00
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_FF4E00
                                )
                            } else {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_ff666666
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_ff666666
                                )
                            }
                            if (modelBean.execAnswer.indexOf(model?.optionName.toString()) != -1) {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_ff1db243
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_ff1db243
                                )
                            }
                        } else {
                            if (modelBean.userAnswer == model?.optionName) {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_FF4E00
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_FF4E00
                                )
                            } else {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_ff666666
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_ff666666
                                )
                            }
                            if (modelBean.execAnswer == model?.optionName) {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_ff1db243
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_ff1db243
                                )
                            }
                        }

                    } else {
                        // Before optStatus "3", only the user's own picks are marked. execAnswer
                        // does not affect the colours.
                        if (modelBean.execType == "2") {
                            if (modelBean.userAnswer != null && modelBean.userAnswer.indexOf(model?.optionName.toString()) != -1) {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_FF4E00
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_FF4E00
                                )
                            } else {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_ff666666
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_ff666666
                                )
                            }
                        } else {
                            if (modelBean.userAnswer == model?.optionName) {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_FF4E00
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_FF4E00
                                )
                            } else {
                                holder?.textColorId(
                                    R.id.tv_answer_order,
                                    R.color.color_ff666666
                                )
                                holder?.textColorId(
                                    R.id.tv_answer_title,
                                    R.color.color_ff666666
                                )
                            }
                        }
                    }

                }
            }
    }

    /**
     * Taps do nothing when optStatus is "3". execType "2" toggles the tapped option in a
     * comma-separated userAnswer. Any other type replaces the answer, grades it and posts
     * AutomatedNextEvent.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (optStatus != "3") {
            if (modelBean.execType == "2") {
                // With no prior answer, the tapped option becomes the whole answer, for example
                // "B".
                if (modelBean.userAnswer == null || modelBean.userAnswer.isEmpty()) {
                    modelBean.userAnswer = modelBean.execOptList[position]?.optionName
                    pingfen()
                } else {
                    if (modelBean.userAnswer.indexOf(modelBean.execOptList[position]?.optionName.toString()) == -1) {
                        //add
                        if (modelBean.userAnswer.indexOf(",") != -1) {
                            var list = modelBean.userAnswer.split(",").toMutableList()
                            list.add(modelBean.execOptList[position]?.optionName.toString())
                            list.sort()
                            val sb = StringBuffer()
                            for (i in 0 until list.size) {
                                sb.append(list[i])
                                if (i != list.size - 1) {
                                    sb.append(",")
                                }
                            }
                            modelBean.userAnswer = sb.toString()
                        } else {
                            modelBean.userAnswer =
                                modelBean.userAnswer + "," + modelBean.execOptList[position]?.optionName
                        }
                        pingfen()
                    } else {
                        // First removes the option together with its trailing comma, then removes
                        // it where it stands last and trims the comma left over. Dropping "B" from
                        // "A,B" leaves "A".
                        modelBean.userAnswer =
                            modelBean.userAnswer.replace(
                                modelBean.execOptList[position]?.optionName.toString() + ",",
                                ""
                            )
                        modelBean.userAnswer =
                            modelBean.userAnswer.replace(
                                modelBean.execOptList[position]?.optionName.toString(),
                                ""
                            ).trim(',')
                        pingfen()
                    }
                }
                // Set after every toggle, whether the option was added or removed.
                modelBean.isHasChange = true
            } else {
                modelBean.isHasChange = true
                modelBean.userAnswer = modelBean.execOptList[position]?.optionName
                pingfen()
                // Posted only for single-answer types, after the answer has been graded.
                EventBus.getDefault().post(AutomatedNextEvent())
            }
        }
    }

    /**
     * Returns false when the text fits exactly. Otherwise it returns true if the box has scrolled
     * down or is not yet at the bottom. For example, content 600 and visible 400 give a difference
     * of 200, and scrollY 0 returns true because 0 < 199. Content 300 in a box of 400 gives -100,
     * and scrollY 0 returns false.
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent =
            editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent

        return if (scrollDifference == 0) {
            false
        } else (scrollY > 0 || scrollY < scrollDifference - 1)
    }


    /**
     * Each caller in onItemClick assigns userAnswer first. The picks are sorted and joined without
     * commas, and commas are stripped from execAnswer before comparing: "C,A" becomes "AC", which
     * matches "A,C", so status is "1" and answerScore is execScore. An empty answer, such as after
     * deselecting the last pick, gets status "3", and any other mismatch gets "2", both with score
     * 0. The adapter is then refreshed so the colours follow the new answer.
     */
    fun pingfen() {
        var list = modelBean.userAnswer.split(",").toMutableList()
        list.sort()
        val sb = StringBuffer()
        for (i in 0 until list.size) {
            sb.append(list[i])
        }
        var userAnswer = sb.toString()
        val execAnswer = modelBean.execAnswer.replace(",", "")
        //答案为正确时 并且答案相等
        if (userAnswer == execAnswer) {
            //答案为正确时
            modelBean.status = "1"
            modelBean.answerScore = modelBean.execScore
        } else {
            if (modelBean.userAnswer.length == 0) {
                //未作答时
                modelBean.status = "3"
                modelBean.answerScore = 0

            } else {
                //答案为错时
                modelBean.status = "2"
                modelBean.answerScore = 0
            }
        }
        rv_answer.adapter?.notifyDataSetChanged()
    }


    /**
     * Unregisters before the base class runs its own destroy steps.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so it may touch views. Every registered page receives the event,
     * but only the page with a matching pos toggles its analysis panel. For execType "4", this
     * page also shows or hides the check and score rows based on fromActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleItemShowEvent(event: ModuleItemShowEvent) {
        if (event.position == pos) {
            if (ll_answer_analysis.visibility == View.VISIBLE) {
                ll_answer_analysis.visibility = View.GONE
            } else {
                ll_answer_analysis.visibility = View.VISIBLE
            }
            if (modelBean.execType == "4") {
                if (fromActivity == "PastexamPaperActivity") {
                    ll_check.visibility = View.VISIBLE
                    ll_score.visibility = View.VISIBLE
                } else {
                    ll_check.visibility = View.GONE
                    ll_score.visibility = View.GONE
                }
            } else {
                ll_check.visibility = View.GONE
            }
        }
    }
}
