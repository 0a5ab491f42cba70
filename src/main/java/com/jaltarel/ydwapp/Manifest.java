/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.jaltarel.ydwapp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jaltarel.ydwapp.permission.JPUSH_MESSAGE";
  }
}
