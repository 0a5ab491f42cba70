package com.intel.webrtc.conference;

import com.intel.webrtc.base.WoogeenException;

import org.json.JSONException;
import org.json.JSONObject;

/* Stand-in for the Intel CS WebRTC SDK's conference User: a participant as the conference server describes it. */
public class User {
    private final String id;

    User(JSONObject json) throws WoogeenException {
        try {
            this.id = json.getString("id");
        } catch (JSONException e) {
            throw new WoogeenException("user without id: " + json);
        }
    }

    public String getId() {
        return id;
    }
}
