package com.bokecc.sskt.doc;

/* Stand-in for the CC classroom SDK's PageInfo: one page of a document shown in the room. */
public class PageInfo {

}
