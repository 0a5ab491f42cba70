package com.bokecc.sskt.doc;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's RoomDocs: the room's documents, converted or not. */
public class RoomDocs {
    private String imgHost;
    private ArrayList<DocInfo> doneDocs;
    private ArrayList<DocInfo> undoneDocs;

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    public void setDoneDocs(ArrayList<DocInfo> doneDocs) {
        this.doneDocs = doneDocs;
    }

    public void setUndoneDocs(ArrayList<DocInfo> undoneDocs) {
        this.undoneDocs = undoneDocs;
    }
}
