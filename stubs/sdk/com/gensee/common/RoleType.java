// Stand-in for Gensee's chat sender roles (com.gensee.common.RoleType): roles are bit flags, the host one bit.
package com.gensee.common;

public class RoleType {
    public static final int ROLE_HOST = 1;

    public static boolean isHost(int role) {
        return (role & ROLE_HOST) != 0;
    }
}
