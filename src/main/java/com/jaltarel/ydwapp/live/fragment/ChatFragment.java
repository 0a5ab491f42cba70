/*
 * Shows the public chat of a live session and sends the user's own messages to it. The fragment
 * registers as the chat listener of the CustomPlayer passed in its arguments. Each player callback
 * and each send request becomes a Message on one Handler. The handler's cases append to the shared
 * list, update the mute flags and refresh the adapter. Sending takes two steps: the click queues
 * case 4, which calls chatToPublic, and only a successful result queues case 1 to show the message
 * locally. Room-mute notices posted as sticky QaMessageEvents by the Q&A panel also arrive here
 * over EventBus.
 */
package com.jaltarel.ydwapp.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.holder.chat.ExpressionResource;
import com.gensee.player.OnChatListener;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder;
import com.jaltarel.ydwapp.event.QaMessageEvent;
import com.jaltarel.ydwapp.live.ConfigApp;
import com.jaltarel.ydwapp.live.view.CustomPlayer;
import com.jaltarel.ydwapp.utils.ToastUtil;
import com.jaltarel.ydwapp.utils.ToolUtils;
import com.jaltarel.ydwapp.views.MultipleStatusView;
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout;
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout;
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 公聊区
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends Fragment implements OnChatListener {

    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView loadingLayout;
    private View mView;
    private RecyclerView rv_message;
    /**
     * Every row change in this class goes through list followed by refresh(list), so list and the
     * adapter show the same entries.
     */
    private BaseRecyclerAdapter<ChatMsg> adapter = null;
    private List<ChatMsg> list = new ArrayList<ChatMsg>();
    private TextView tv_send;
    private UserInfo mUserInfo;

    private CustomPlayer mPlayer;
    private ChatEditText edittalking;
    /**
     * Set by handler case 2 from onMute; while true, the send button refuses to send.
     */
    private boolean mute;
    /**
     * Set by handler case 3 from onRoomMute; it also blocks sending. The QaMessageEvent path only
     * adds a notice row and does not change this flag.
     */
    private boolean roomMute;

    /**
     * An instance method that builds a separate fragment; the CustomPlayer travels as a Parcelable
     * argument under the key "player", which onCreateView reads back.
     */
    public ChatFragment newInstance(CustomPlayer player) {

        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("player", player);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and drops the sticky QaMessageEvent, so a fragment that
        // registers later does not replay the last mute notice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(QaMessageEvent.class);
        super.onDestroy();
    }

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments with a "player" entry, because mPlayer is used further down without a
        // null check.
        if (getArguments().getParcelable("player") != null) {
            mPlayer = (CustomPlayer) getArguments().getParcelable("player");
        }

        mView = inflater.inflate(R.layout.imchat, null);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        loadingLayout = mView.findViewById(R.id.msvLoading);
        rv_message = mView.findViewById(R.id.rv_message);
        tv_send = mView.findViewById(R.id.tv_send);
        edittalking = mView.findViewById(R.id.edittalking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_message.setLayoutManager(linearLayoutManager);
        // Each row is one ChatMsg, rendered as the sender, a full-width colon and the content,
        // with only the sender and colon colored.
        adapter = new BaseRecyclerAdapter<ChatMsg>(list, R.layout.item_chat_message, null) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ChatMsg model, int position) {
                if (holder != null) {
                    // Hosts get one prefix color and everyone else a grey one. For sender "Ann"
                    // and content "hi", the text is "Ann：hi" and the span covers indices 0 to 4,
                    // exclusive.
                    if (RoleType.isHost(model.getSenderRole())) {
                        SpannableString str = new SpannableString(model.getSender() + "：" + model.getContent());
                        str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7992FC")),
                                0, (model.getSender() + "：").length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text(R.id.cet_message, str);
                    } else {
                        SpannableString str = new SpannableString(model.getSender() + "：" + model.getContent());
                        str.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")),
                                0, (model.getSender() + "：").length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text(R.id.cet_message, str);
                    }
                }
            }
        };
        rv_message.setAdapter(adapter);
        loadingLayout.showContent();
        // Runs before the fragment becomes the chat listener on the next line, so the expression
        // resources are set up before the first chat callback.
        ExpressionResource
                .initExpressionResource(getActivity());
        // From here on, the player delivers public chat, mute and room-mute events to the
        // OnChatListener methods below.
        mPlayer.setOnChatListener(this);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolUtils.HideKeyboard(view);
                // The checks run in order: empty text, personal mute, then room mute. The first
                // one that fails shows a toast, and nothing is sent.
                if (edittalking.getSendText().getChatText().trim().isEmpty()) {
                    ToastUtil.showShort(getActivity(), "聊天内容不能为空");
                    return;
                }
                if (mute) {
                    ToastUtil.showShort(getActivity(), "您已被禁言");
                    return;
                }
                if (roomMute) {
                    ToastUtil.showShort(getActivity(), "全员禁言中");
                    return;
                }
                // The click does not send directly; handler case 4 reads the input text and makes
                // the chatToPublic call on the handler's thread.
                Message msgs = new Message();
                msgs.what = 4;
                handler.sendMessage(msgs);
            }
        });
        // Pull-to-refresh and load-more finish at once; no chat history is reloaded.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });
        // The guard skips a second register call when the view is recreated while the fragment is
        // still registered, because EventBus throws if the same subscriber registers twice.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void setChatPerson(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    /**
     * Created with the no-argument constructor, so the handler uses the looper of the thread that
     * constructs the fragment. Every list and view change runs there, whichever thread the player
     * calls back on. The what codes are: 1 adds a chat message, 2 is a personal mute change, 3 is
     * a room mute change, and 4 sends the input.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ChatMsg chatMsg = (ChatMsg) msg.obj;
                    list.add(chatMsg);
                    adapter.refresh(list);
                    // Scrolls to the newest row. The add just above makes the count at least 1, so
                    // the index is never negative.
                    rv_message.scrollToPosition(adapter.getItemCount() - 1);
                    break;
                case 2:
                    mute = (Boolean) msg.obj;
                    ChatMsg chatMsgs = new ChatMsg();
                    // System notices use chat id 0 and a fixed sender name, and no sender role is
                    // set on them.
                    chatMsgs.setChatId(0);
                    chatMsgs.setSender("系统消息");
                    if (mute) {
                        chatMsgs.setContent("您已被禁言");
                    } else {
                        chatMsgs.setContent("已被解除禁言");
                    }
                    list.add(chatMsgs);
                    adapter.refresh(list);
                    rv_message.scrollToPosition(adapter.getItemCount() - 1);
                    break;
                case 3:
                    roomMute = (Boolean) msg.obj;
                    ChatMsg chatMsgss = new ChatMsg();
                    chatMsgss.setChatId(0);
                    chatMsgss.setSender("系统消息");
                    if (roomMute) {
                        chatMsgss.setContent("当前房间禁止聊天");
                    } else {
                        chatMsgss.setContent("当前房间允许聊天");
                    }
                    list.add(chatMsgss);
                    adapter.refresh(list);
                    rv_message.scrollToPosition(adapter.getItemCount() - 1);
                    break;
                case 4:
                    final String relyId = UUID.randomUUID()
                            .toString();
                    // Builds the outgoing message from the input's plain and rich text plus a
                    // fresh random id. The sender name and id come from the init parameters held
                    // by ConfigApp.
                    final ChatMsg chatMsg1 = new ChatMsg(edittalking.getSendText().getChatText(), edittalking.getSendText().getRichText(), 0, relyId);
                    chatMsg1.setSender(ConfigApp.getIns().getInitParam().getNickName());
                    chatMsg1.setSenderId(ConfigApp.getIns()
                            .getInitParam()
                            .getUserId());
                    chatMsg1.setSenderRole(8);
                    // On success, the callback posts back to the handler, which clears the input
                    // and queues case 1 so the sent message appears in the list. On failure
                    // nothing changes, and the text stays in the input.
                    mPlayer.chatToPublic(chatMsg1, new OnTaskRet() {

                        @Override
                        public void onTaskRet(boolean arg0, int arg1,
                                              String arg2) {
                            if (arg0) {

                                handler.post(
                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                edittalking.setText("");
                                                Message msgs = new Message();
                                                msgs.what = 1;
                                                msgs.obj = chatMsg1;
                                                handler.sendMessage(msgs);


                                            }
                                        });
                            }
                        }
                    });
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        // Incoming public messages take the same case 1 path as the user's own sent messages.
        Message msgs = new Message();
        msgs.what = 1;
        msgs.obj = chatMsg;
        handler.sendMessage(msgs);
    }

    @Override
    public void onChatcensor(String src, String dest) {
    }


    @Override
    public void onPublish(boolean isPublish) {

    }

    @Override
    public void onMute(boolean isMute) {
        // The flag is boxed into msg.obj and unboxed in case 2, which also adds a notice row.
        Message msgs = new Message();
        msgs.what = 2;
        msgs.obj = isMute;
        handler.sendMessage(msgs);
    }

    @Override
    public void onRoomMute(boolean isRoomMute) {
        Message msgs = new Message();
        msgs.what = 3;
        msgs.obj = isRoomMute;
        handler.sendMessage(msgs);
    }


    @Override
    public void onStuPriChat(boolean isOpen) {

    }

    @Override
    public void onReconnection() {
    }

    /**
     * Enables or disables the input and the send button together. It touches views, so it is valid
     * only after onCreateView.
     */
    public void onJoin(boolean isEnable) {
        edittalking.setEnabled(isEnable);
        tv_send.setEnabled(isEnable);
    }

    /**
     * Sticky delivery on the main thread means the last QaMessageEvent posted by the Q&A panel
     * reaches this fragment even if it registers later. Each delivery adds one notice row. It
     * changes no flag, so roomMute still comes only from onRoomMute.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQaMessageEvent(QaMessageEvent event) {
        ChatMsg chatMsgss = new ChatMsg();
        chatMsgss.setChatId(0);
        chatMsgss.setSender("系统消息");
        if (event.isMute()) {
            chatMsgss.setContent("当前房间禁止聊天");
        } else {
            chatMsgss.setContent("当前房间允许聊天");
        }
        list.add(chatMsgss);
        adapter.refresh(list);
        rv_message.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Empties the chat list. The null checks let it be called before onCreateView, when adapter is
     * still null.
     */
    public void clear() {
        if (list != null && adapter != null) {
            list.clear();
            adapter.refresh(list);
        }
    }
}
