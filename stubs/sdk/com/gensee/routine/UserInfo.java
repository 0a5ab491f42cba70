// Stand-in for Gensee's live room user (com.gensee.routine.UserInfo); used as a type only.
package com.gensee.routine;

public class UserInfo {
}
