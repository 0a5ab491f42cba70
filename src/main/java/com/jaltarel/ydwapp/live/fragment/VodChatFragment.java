/*
 * Shows chat messages during recorded playback as a read-only, scrolling list. Callers pass
 * batches to getData. It posts each batch through a Handler, which appends the messages to the
 * shared list, refreshes the adapter and scrolls to the newest one. clearList empties the same
 * list. Both paths rely on onCreateView having already created the adapter and RecyclerView.
 */
package com.jaltarel.ydwapp.live.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.view.ChatEditText;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder;
import com.jaltarel.ydwapp.views.MultipleStatusView;
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout;
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout;
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class VodChatFragment extends Fragment {
    private View mView;
    private BaseRecyclerAdapter<ChatMsg> adapter = null;
    /**
     * Backing list that the adapter is built on and refreshed with. Both the handler and clearList
     * change it in place.
     */
    private List<ChatMsg> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView loadingLayout;
    private RecyclerView rv_message;
    private ChatEditText edittalking;
    private LinearLayout ll_send;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.imchat, null);
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        loadingLayout = (MultipleStatusView) mView.findViewById(R.id.loadingLayout);
        rv_message = (RecyclerView) mView.findViewById(R.id.rv_message);
        edittalking = (ChatEditText) mView.findViewById(R.id.edittalking);
        ll_send = (LinearLayout) mView.findViewById(R.id.ll_send);
        // The send bar is hidden, so the user cannot type or send messages here.
        ll_send.setVisibility(View.GONE);
        //设置线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_message.setLayoutManager(linearLayoutManager);

        // Each row shows "sender：content" with only the sender prefix coloured. Hosts get blue and
        // everyone else gets grey. For example, sender "Amy" and content "hi" become "Amy：hi", and
        // the span covers characters 0 to 4 (three letters plus the full-width colon).
        adapter = new BaseRecyclerAdapter<ChatMsg>(list,R.layout.item_chat_message, null) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ChatMsg model, int position) {
                if(null != holder){
                    if (RoleType.isHost(model.getSenderRole())) {//主播
                        SpannableString ss = new SpannableString(model.getSender() + "："+model.getContent());
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7992FC")), 0, (model.getSender() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text(R.id.cet_message,ss);
                    }else{
                        SpannableString ss = new SpannableString(model.getSender() + "："+model.getContent());
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")), 0, (model.getSender() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text(R.id.cet_message,ss);
                    }
                }
            }
        };
        rv_message.setAdapter(adapter);
        loadingLayout.showContent();
        // Pull-to-refresh and load-more finish straight away without fetching anything, so the
        // indicators do not keep spinning.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                refresh.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                refresh.finishRefresh();
            }
        });


        return mView;
    }

    /**
     * The Handler is created without a Looper, so it uses the looper of the thread that builds
     * this fragment. Its work on the list and adapter therefore runs on that thread, whichever
     * thread calls getData.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, as set by getData, is handled; any other message is ignored.
            if (msg.what==1){
                // New messages are appended to what is already there. Repeated batches are not
                // checked for duplicates.
                list.addAll((List<ChatMsg>) msg.obj);
                adapter.refresh(list);
                // Scrolls to the last item so the newest message stays in view.
                rv_message.scrollToPosition(adapter.getItemCount() - 1);

            }

        }
    };

    /**
     * Hands the batch to the Handler rather than touching views directly. The message must not be
     * handled before onCreateView has set the adapter.
     */
    public  void  getData(List<ChatMsg> chatMsgList){
        Message message=new Message();
        message.what=1;
        message.obj=chatMsgList;
        handler.sendMessage(message);
    }

    /**
     * Unlike getData, this runs on the calling thread, so call it from the thread that owns the
     * views.
     */
    public void clearList() {
        list.clear();
        adapter.refresh(list);
    }
}
