/*
 * Contract for a document view that is given JSON drawing data, page backgrounds, history and web
 * view data, and can be cleared.
 */
package com.bokecc.sskt;

import com.bokecc.sskt.doc.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IDocView {
    void drawContent(JSONArray array);
    void drawContent(JSONObject object);
    void clear();
    void setDocBackground(PageInfo pageInfo);
    void setHistoryData(JSONObject json);
    void setHistoryDocBackground(PageInfo pageInfo);

    void setWebViewData(JSONObject json);
}
