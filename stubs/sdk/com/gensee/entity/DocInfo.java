// Stand-in for Gensee's com.gensee.entity.DocInfo (used as a type only: the stand-in never hands one out).
package com.gensee.entity;

public class DocInfo {
}
