/*
 * Shows the Q&A of a live session and sends the user's questions. The fragment is the Q&A listener
 * of the CustomPlayer from its arguments. Questions from the player, the user's own sent questions
 * and mute changes all pass through one Handler. That handler keeps two lists: every visible entry
 * in list, and the user's own entries in listMine. A toggle chooses which list the adapter shows.
 * Mute changes are also posted as sticky QaMessageEvents, which the public chat panel turns into
 * notice rows.
 */
package com.jaltarel.ydwapp.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.entity.qa.RtQaMsg;
import com.gensee.player.OnQaListener;
import com.gensee.utils.DateUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/*
 * 问答区
 */
@SuppressLint("ValidFragment")
public class QaFragment extends Fragment implements OnQaListener {

    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView loadingLayout;
    private View mView;
    private CustomPlayer mPlayer;
    private ChatEditText edittalking;
    private RecyclerView rv_message;
    private TextView tv_send;
    private TextView looktaking_tv;

    /**
     * Shows either list or listMine; every refresh in this class picks the list that matches
     * lookMine.
     */
    private BaseRecyclerAdapter<RtQaMsg> adapter = null;
    private List<RtQaMsg> list = new ArrayList<RtQaMsg>();
    /**
     * Holds entries whose question owner id equals the user id from ConfigApp. It is filled both
     * by handler case 1 and by a full rebuild when the toggle is turned on.
     */
    private List<RtQaMsg> listMine = new ArrayList<RtQaMsg>();

    /**
     * True while the toggle is selected; it decides which list case 1 and clear() refresh.
     */
    private boolean lookMine = false;
    /**
     * Set by handler case 2; together with roomMute (case 3) it blocks sending, and both show the
     * same toast.
     */
    private boolean mute;
    private boolean roomMute;

    public QaFragment newInstance(CustomPlayer player) {

        QaFragment fragment = new QaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("player", player);

        fragment.setArguments(bundle);
        return fragment;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is set only when a player was passed; onDestroyView removes it again.
        if (getArguments().getParcelable("player") != null) {
            mPlayer = (CustomPlayer) getArguments().getParcelable("player");
            mPlayer.setOnQaListener(this);
        }

        mView = inflater.inflate(R.layout.imqa, null);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        loadingLayout = mView.findViewById(R.id.msvLoading);
        rv_message = mView.findViewById(R.id.rv_message);
        tv_send = mView.findViewById(R.id.tv_send);
        looktaking_tv = mView.findViewById(R.id.looktaking_tv);
        edittalking = mView.findViewById(R.id.edittalking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_message.setLayoutManager(linearLayoutManager);
        rv_message.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A row shows either the answer block or the question block, never both. An entry with a
        // non-empty answer shows only the answer.
        adapter = new BaseRecyclerAdapter<RtQaMsg>(list, R.layout.item_qa_answer, null) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RtQaMsg model, int position) {
                if (holder != null) {
                    if (model.getAnswer() != null && !model.getAnswer().isEmpty()) {
                        holder.findViewById(R.id.relQuestion).setVisibility(View.GONE);
                        holder.findViewById(R.id.relAnswer).setVisibility(View.VISIBLE);
                        holder.text(R.id.txtAContent, model.getAnswer());
                        holder.text(R.id.txtAUser, "- " + model.getAnswerOwner());
                        // Keeps the formatted time from index 11 on, so the string from
                        // getStringDateShort must be at least 11 characters long, or substring
                        // throws.
                        holder.text(R.id.txtAime, " (" + DateUtil.getStringDateShort(model.getAnswerTimestamp()).substring(11) + ")");
                    } else {
                        holder.findViewById(R.id.relAnswer).setVisibility(View.GONE);
                        holder.findViewById(R.id.relQuestion).setVisibility(View.VISIBLE);
                        holder.text(R.id.txtQContent, model.getQuestion());
                        holder.text(R.id.txtQUser, "- " + model.getQuestOwnerName());
                        holder.text(R.id.txtQTime, " (" + DateUtil.getStringDateShort(model.getQuestTimgstamp()).substring(11) + ")");
                    }
                }
            }
        };
        rv_message.setAdapter(adapter);
        loadingLayout.showContent();
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolUtils.HideKeyboard(view);
                // Same checks as the chat panel, in order: empty text, question mute, then room
                // mute, each ending with a toast.
                if (edittalking.getSendText().getChatText().trim().isEmpty()) {
                    ToastUtil.showShort(getActivity(), "内容不能为空");
                    return;
                }
                if (mute) {
                    ToastUtil.showShort(getActivity(), "当前课堂不允许提问");
                    return;
                }
                if (roomMute) {
                    ToastUtil.showShort(getActivity(), "当前课堂不允许提问");
                    return;
                }
                Message msgs = new Message();
                msgs.what = 4;
                handler.sendMessage(msgs);
                // This toast is shown right after case 4 is queued, before the handler has made
                // the question call.
                ToastUtil.showShort(getActivity(), "您的问题已经送达，请等待老师的回复，注意问答区的问题更新！");

            }
        });
        looktaking_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the toggle on rebuilds listMine from list, so it includes entries added
                // while the toggle was off. Turning it off shows list again and leaves listMine as
                // it is.
                if (looktaking_tv.isSelected()) {
                    lookMine = false;
                    looktaking_tv.setSelected(false);
                    adapter.refresh(list);
                } else {
                    looktaking_tv.setSelected(true);
                    listMine.clear();
                    lookMine = true;
                    for (RtQaMsg msg : list) {
                        if (msg.getQuestOwnerId() == ConfigApp.getIns().getInitParam().getUserId()) {
                            listMine.add(msg);
                        }
                    }
                    adapter.refresh(listMine);
                }
            }
        });
        return mView;
    }

    /**
     * The handler uses the looper of the thread that constructs the fragment. The what codes are:
     * 1 adds an entry, 2 is a question mute change, 3 is a room mute change, and 4 sends the input
     * as a question.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    list.add((RtQaMsg) msg.obj);
                    // only the user's own questions belong in the "mine" list
                    if (((RtQaMsg) msg.obj).getQuestOwnerId() == ConfigApp.getIns().getInitParam().getUserId()) {
                        listMine.add((RtQaMsg) msg.obj);
                    }
                    // Refreshes whichever list is on screen. The entry was already added to list
                    // and, if the user owns it, to listMine, so both lists stay current.
                    if (lookMine) {
                        adapter.refresh(listMine);
                    } else {
                        adapter.refresh(list);
                    }
                    rv_message.scrollToPosition(adapter.getItemCount() - 1);
                    break;
                case 2:
                    mute = (Boolean) msg.obj;
                    // Only the flag changes here; the chat panel's notice row comes from the
                    // sticky event posted in onQaMute.
                    break;
                case 3:
                    roomMute = (Boolean) msg.obj;
                    break;
                case 4:
                    // question() and setQuestion read the input text before setText("") clears it;
                    // clearing earlier would send an empty question.
                    String questId = UUID.randomUUID().toString();
                    mPlayer.question(questId, edittalking.getSendText().getChatText());
                    // This local copy is shown at once through case 1. It carries the owner id,
                    // name, text and a timestamp in seconds, but no question id and no answer, so
                    // it renders as a question row.
                    RtQaMsg qaMsg = new RtQaMsg();
                    qaMsg.setQuestOwnerId(ConfigApp.getIns().getInitParam().getUserId());
                    qaMsg.setQuestOwnerName(ConfigApp.getIns().getInitParam().getNickName());
                    qaMsg.setQuestion(edittalking.getSendText().getChatText());
                    qaMsg.setQuestTimgstamp(System.currentTimeMillis() / 1000);
                    Message msgs = new Message();
                    msgs.what = 1;
                    msgs.obj = qaMsg;
                    handler.sendMessage(msgs);
                    edittalking.setText("");
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onQa(String questId, String question, String questOwnerName,
                     String answerId, String answer, String answerOwner,
                     int questTimestamp, int answerTimestamp, long questOwnerId,
                     boolean isHidden) {
        // Hidden entries are dropped before they reach either list.
        if (isHidden) {
            return;
        }
        // Each call adds a new entry. Nothing matches it against existing entries by questId, so a
        // later call for the same question, now with an answer, appears as another row.
        RtQaMsg qaMsg = new RtQaMsg();
        qaMsg.setQuestId(questId);
        qaMsg.setQuestion(question);
        qaMsg.setQuestOwnerId(questOwnerId);
        qaMsg.setQuestOwnerName(questOwnerName);
        qaMsg.setQuestTimgstamp(questTimestamp);

        qaMsg.setAnswerId(answerId);
        qaMsg.setAnswer(answer);
        qaMsg.setAnswerOwner(answerOwner);
        qaMsg.setAnswerTimestamp(answerTimestamp);


        Message msgs = new Message();
        msgs.what = 1;
        msgs.obj = qaMsg;
        handler.sendMessage(msgs);
    }

    @Override
    public void onQaMute(boolean isQaMute) {
        // Posted sticky so the chat panel receives it even if it registers later. onRoomMute posts
        // the same event type, so only the latest of the two stays sticky.
        EventBus.getDefault().postSticky(new QaMessageEvent(isQaMute));
        Message msgs = new Message();
        msgs.what = 2;
        msgs.obj = isQaMute;
        handler.sendMessage(msgs);
    }

    @Override
    public void onRoomMute(boolean isRoomMute) {
        EventBus.getDefault().postSticky(new QaMessageEvent(isRoomMute));

        Message msgs = new Message();
        msgs.what = 3;
        msgs.obj = isRoomMute;
        handler.sendMessage(msgs);
    }

    @Override
    public void onDestroyView() {
        // Detaches from the player so that Q&A callbacks stop reaching this fragment once its view
        // is gone; onCreateView sets the listener again.
        if (mPlayer != null) {
            mPlayer.setOnQaListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Enables or disables the input, the send button and the toggle; valid only after
     * onCreateView.
     */
    public void onJoin(boolean isEnable) {
        edittalking.setEnabled(isEnable);
        tv_send.setEnabled(isEnable);
        looktaking_tv.setEnabled(isEnable);
    }



    /**
     * Clears only the list currently shown. With the toggle on, listMine is emptied and list keeps
     * its entries, so turning the toggle off shows them again. With the toggle off, list is
     * emptied and listMine keeps its entries until the toggle next rebuilds it.
     */
    public void clear() {
        if (adapter != null) {
            if (lookMine) {
                if (listMine != null) {
                    listMine.clear();
                    adapter.refresh(listMine);
                }
            } else {
                if (list != null) {
                    list.clear();
                    adapter.refresh(list);
                }
            }

        }
    }
}
