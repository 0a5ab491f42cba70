/*
 * Wraps a User with an index that stays -1 until setMaiIndex runs; equals and hashCode look only
 * at the wrapped User, so two wrappers holding equal users but different indices count as the
 * same.
 */
package com.jaltarel.ydwapp.cclive.entity;

import com.bokecc.sskt.bean.User;

public class RoomUser {

    private User mUser;
    private int mMaiIndex = -1;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public int getMaiIndex() {
        return mMaiIndex;
    }

    public void setMaiIndex(int maiIndex) {
        mMaiIndex = maiIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomUser roomUser = (RoomUser) o;

        // Two null users are equal, while a null and a non-null user are not.
        return mUser != null ? mUser.equals(roomUser.mUser) : roomUser.mUser == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null user, which matches equals treating any two null users as equal.
        return mUser != null ? mUser.hashCode() : 0;
    }
}
