/*
 * Shows the question-and-answer entries of a recorded session in a list. onCreateView inflates the
 * layout, hides the input row and the `looktaking_tv` text, and binds an adapter over the shared
 * `list` field. getData may be called from another thread: it posts the entries as a message with
 * `what` 1 to a Handler bound to the thread that built the fragment. That handler appends them to
 * `list` and refreshes the adapter. handleMessage uses `adapter`, which is only set in
 * onCreateView, so data must arrive after the view is created.
 */
package com.jaltarel.ydwapp.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.entity.QAMsg;
import com.gensee.utils.DateUtil;
import com.gensee.view.ChatEditText;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder;
import com.jaltarel.ydwapp.views.MultipleStatusView;
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 点播问答
 */
@SuppressLint("ValidFragment")
public class VodQaFragment extends Fragment {
    private View mView;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView loadingLayout;
    private RecyclerView rv_message;
    private LinearLayout ll_bottom;
    private TextView looktaking_tv;
    private ChatEditText edittalking;
    private BaseRecyclerAdapter<QAMsg> adapter = null;
    private List<QAMsg> list = new ArrayList<QAMsg>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflated root gets no layout params from `container`, and it is
        // not attached here.
        mView = inflater.inflate(R.layout.imqa, null);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        loadingLayout = mView.findViewById(R.id.loadingLayout);
        rv_message = mView.findViewById(R.id.rv_message);
        looktaking_tv = mView.findViewById(R.id.looktaking_tv);
        edittalking = mView.findViewById(R.id.edittalking);
        ll_bottom = mView.findViewById(R.id.ll_bottom);
        looktaking_tv.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_message.setLayoutManager(manager);

        // The adapter is built over the same `list` object that handleMessage appends to, so both
        // see the same entries.
        adapter = new BaseRecyclerAdapter<QAMsg>(list, R.layout.item_vodqa_answer, null) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, QAMsg model, int position) {
                // Entries with no answer, or an empty one, have their text fields cleared, so a
                // recycled row shows nothing from an earlier item.
                if(holder!=null && model.getAnswer()!=null && !model.getAnswer().isEmpty()){
                    holder.text(R.id.tv_content,model.getQuestion());
                    holder.text(R.id.tv_name,model.getQuestOwnerName()+" 问");
                    // `substring(11)` drops the first 11 characters of the formatted date and
                    // shows the rest. The string must be at least 11 characters long, or a
                    // StringIndexOutOfBoundsException is thrown.
                    holder.text(R.id.tv_time, DateUtil.getStringDateShort(model.getQuestTimgstamp()).substring(11));

                    holder.text(R.id.tv_content_answer,model.getAnswer());
                    holder.text(R.id.tv_name_answer,model.getAnswerOwner()+" 回答 "+model.getQuestOwnerName());
                    holder.text(R.id.tv_time_answer,DateUtil.getStringDateShort(model.getAnswerTimestamp()).substring(11));
                } else if(holder!=null){
                    holder.text(R.id.tv_content,"");
                    holder.text(R.id.tv_name,"");
                    holder.text(R.id.tv_time,"");
                    holder.text(R.id.tv_content_answer,"");
                    holder.text(R.id.tv_name_answer,"");
                    holder.text(R.id.tv_time_answer,"");
                }
            }
        };
        rv_message.setAdapter(adapter);

        // The content state is shown at once with an empty list, so no loading state is ever
        // displayed.
        loadingLayout.showContent();
        return mView;
    }

    /**
     * The parameter shadows the `list` field. It is passed on unchanged as the message object and
     * copied into the field only on the handler's thread.
     */
    public void getData(List<QAMsg> list){
        Message msg = new Message();
        msg.what=1;
        msg.obj=list;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // Entries are appended, not replaced. Calling getData twice with the same two
                // entries leaves four rows, because nothing removes duplicates.
                list.addAll((Collection<? extends QAMsg>) msg.obj);
                adapter.refresh(list);
            }
        }
    };
}
