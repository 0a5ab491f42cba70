// Stand-in for Gensee's com.gensee.entity.PingEntity (used as a type only: the stand-in never hands one out).
package com.gensee.entity;

public class PingEntity {
}
