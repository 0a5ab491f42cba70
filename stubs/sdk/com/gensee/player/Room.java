// Not a Gensee class: the stand-in's own room, in place of what a Gensee site keeps. A room (or replay) is known by
// its id on the site the base-URL setting (ydwapp.baseUrl) points at; it holds who has joined and what was said and
// asked in it, so a replay of that id finds them. The teacher's side is a set of plain calls (chat, answer, invite,
// roll call, mute, close) for tests: nothing in the app calls them.
package com.gensee.player;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.qa.RtQaMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    /** onLeave reason: the teacher closed the class. */
    public static final int LEAVE_CLOSED = 4;
    private static final Map<String, Room> ROOMS = new HashMap<>();
    final List<Player> players = new CopyOnWriteArrayList<>();
    public final List<ChatMsg> chats = new CopyOnWriteArrayList<>();
    public final List<RtQaMsg> questions = new CopyOnWriteArrayList<>();

    /** The site's address, from the base-URL setting, as the app's HttpUtils reads it. */
    public static String site() {
        return System.getProperty("ydwapp.baseUrl", "http://localhost:8080/");
    }

    public static synchronized Room of(String id) {
        Room room = ROOMS.get(site() + id);
        if (room == null) ROOMS.put(site() + id, room = new Room());
        return room;
    }

    void said(Player from, ChatMsg msg) {
        chats.add(msg);
        for (Player p : players) if (p != from && p.chat != null) p.chat.onChatWithPublic(msg);
    }

    /** The teacher says something to everyone in the room. */
    public void chat(String teacher, String text) {
        ChatMsg msg = new ChatMsg(text, text, 0, UUID.randomUUID().toString());
        msg.setSender(teacher);
        msg.setSenderRole(RoleType.ROLE_HOST);
        said(null, msg);
    }

    /** The teacher answers the earliest question not yet answered; everyone in the room sees the answer. */
    public void answer(String teacher, String text) {
        for (RtQaMsg q : questions) {
            if (q.getAnswer() != null) continue;
            q.setAnswer(text);
            q.setAnswerOwner(teacher);
            q.setAnswerId(UUID.randomUUID().toString());
            q.setAnswerTimestamp(System.currentTimeMillis() / 1000);
            for (Player p : players)
                if (p.qa != null) p.qa.onQa(q.getQuestId(), q.getQuestion(), q.getQuestOwnerName(), q.getAnswerId(), text, teacher,
                        (int) q.getQuestTimgstamp(), (int) q.getAnswerTimestamp(), q.getQuestOwnerId(), false);
            return;
        }
    }

    /** The teacher invites everyone to open (or takes back the invitation for) the mic (1), camera (2) or both (3). */
    public void invite(int type, boolean open) {
        for (Player p : players) p.listener.onInvite(type, open);
    }

    /** A roll call: each student has {@code seconds} to answer. */
    public void rollCall(int seconds) {
        for (Player p : players) p.listener.onRollcall(seconds);
    }

    /** Chat and questions closed (or opened again) for the whole room. */
    public void mute(boolean mute) {
        for (Player p : players) {
            if (p.chat != null) p.chat.onRoomMute(mute);
            if (p.qa != null) p.qa.onRoomMute(mute);
        }
    }

    /** The class is over: everyone is sent out of the room. */
    public void close() {
        for (Player p : players) {
            p.leave();
            p.listener.onLeave(LEAVE_CLOSED);
        }
    }
}
