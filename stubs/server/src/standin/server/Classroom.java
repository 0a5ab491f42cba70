/*
 * Stand-in for the CC classroom service's HTTP API: the calls of the first commit's com/bokecc/sskt/InteractApi.java
 * that the classroom session (stubs/sdk/com/bokecc/sskt/CCInteractSession.java) makes. api/room/auth admits a user
 * to a room and answers a session id; api/room/room_desc tells the room (its lesson's title and teacher);
 * api/user/speak/request and speak/cancel keep a user's mic request; api/oss/token and api/oss/upload take a chat
 * picture, served back under api/oss/. Rooms are the seed's classroom lessons (type 20, their roomId and userId).
 * Replies are {"result": "OK" or "FAIL", ...} as com/bokecc/sskt/util/JsonUtil.java reads them. No media: nothing
 * is streamed.
 */
package standin.server;

import com.google.gson.JsonObject;
import standin.server.StandInServer.Rq;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Classroom {
    private final Store db;
    /** Session id: the room, name and role it was admitted with, and whether it asked for the mic. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    Classroom(Store db) {
        this.db = db;
    }

    synchronized Object answer(Rq rq) {
        if (rq.path.startsWith("api/oss/chatimg/")) {
            byte[] b = pictures.get(rq.path.substring(8));
            return b == null ? fail("图片不存在") : new Api.FileReply("image/png", b);
        }
        JsonObject room = db.first("lessons", "type", "20", "roomId", rq.s("roomid"));
        if (rq.path.equals("api/room/auth")) {
            if (room == null || !Store.eq(room.get("userId"), rq.s("userid"))) return fail("房间不存在");
            if (rq.s("name") == null || rq.s("role") == null) return fail("缺少用户信息");
            String id = new BigInteger(96, rnd).toString(16);
            sessions.put(id, Api.obj("roomid", rq.s("roomid"), "name", rq.s("name"), "role", rq.s("role")));
            StandInServer.log("classroom " + rq.s("roomid") + ": " + rq.s("name") + " admitted");
            return ok(Api.obj("sessionid", id));
        }
        if (rq.path.equals("api/room/room_desc"))
            return room == null ? fail("房间不存在") : ok(Api.obj("name", Store.str(room, "title"),
                    "teacher_id", Store.str(room, "userId"), "teacher", Store.str(room, "teacherName")));
        // In the room, the user is named by the session id the login got.
        JsonObject s = sessions.get(String.valueOf(rq.s("userid")));
        if (s == null || !Store.eq(s.get("roomid"), rq.s("roomid"))) return fail("未进入房间");
        switch (rq.path) {
            case "api/user/speak/request":
                if (s.has("speak")) return fail("已申请连麦");
                s.addProperty("speak", rq.s("time"));
                return ok(null);
            case "api/user/speak/cancel":
                return s.remove("speak") == null ? fail("没有连麦申请") : ok(null);
            case "api/oss/token":
                String dir = "chatimg/" + rq.s("roomid") + "/";
                return Api.obj("accessid", rq.s("userid"), "callback", "", "dir", dir, "expire", System.currentTimeMillis() / 1000 + 600,
                        "host", rq.base + "api/oss/upload", "policy", "", "signature", "", "media_cdnurl", rq.base + "api/oss/");
            case "api/oss/upload":
                String key = String.valueOf(rq.s("key"));
                if (!key.startsWith("chatimg/" + rq.s("roomid") + "/") || rq.files.size() != 1) return fail("上传参数错误");
                pictures.put(key, rq.files.values().iterator().next());
                return ok(null);
            default:
                return fail("没有这个接口");
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = Api.obj("result", "OK");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(String msg) {
        return Api.obj("result", "FAIL", "errorMsg", msg);
    }
}
