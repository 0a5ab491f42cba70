package com.bokecc.sskt.base;

import com.bokecc.sskt.base.bean.RoomDomain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Stand-in for the CC classroom SDK's ResponseParser: reads the live-classroom service's JSON answers. */
final class ResponseParser {
    private ResponseParser() {
    }

    /** The whole answer, when its result is "OK"; otherwise its error message is thrown. */
    static JSONObject parse(String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        if (!"OK".equals(object.optString("result"))) {
            throw new JSONException(object.optString("errorMsg", body));
        }
        return object;
    }

    /** The domains in "data": one entry each with area_code, domain and abroad. */
    static RoomDomain parseRoomDomain(String body) throws JSONException {
        JSONArray data = parse(body).getJSONArray("data");
        RoomDomain roomDomain = new RoomDomain();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            roomDomain.getDispatchBean().add(new RoomDomain.DispatchBean(
                    item.getString("area_code"), item.getString("domain"), item.getInt("abroad")));
        }
        return roomDomain;
    }
}
