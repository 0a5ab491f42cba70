package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's UserSettingResult: a change of a user's rights. */
public class UserSettingResult {
    private String changed;
    private String userId;
    private UserSetting userSetting;

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
