/*
 * An enum with two constants, REFRESH and LOADMORE, and no fields or methods.
 */
package com.jaltarel.ydwapp.bean;

public enum RefreshState {
    REFRESH,
    LOADMORE
}
