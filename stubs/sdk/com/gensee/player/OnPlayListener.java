// Stand-in for Gensee's live room callback (com.gensee.player.OnPlayListener).
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    void onVideoBegin();

    void onVideoEnd();

    void onAudioLevel(int level);

    void onGotoPay(PayInfo info);

    void onJoin(int result);

    void onUserJoin(UserInfo info);

    void onUserLeave(UserInfo info);

    void onUserUpdate(UserInfo info);

    void onReconnecting();

    void onLeave(int reason);

    void onErr(int errCode);

    void onVideoSize(int width, int height, boolean isAs);

    void onRosterTotal(int total);

    void onModuleFocus(int module);

    void onThirdVote(String url);

    void onScreenStatus(boolean isAs);

    void onIdcList(List<PingEntity> list);

    void onCameraNotify(int notify);

    void onGetUserInfo(UserInfo[] users);

    void onRollcall(int timeOut);

    void onLottery(int cmd, String info);

    void onPublish(boolean isPlaying);

    void onVideoDataNotify();

    void onPublicMsg(BroadCastMsg msg);

    void onRedBagTip(RewardResult result);

    void onDocSwitch(int docType, String docName);

    void onInvite(int type, boolean isOpen);

    void onSubject(String subject);

    void onPageSize(int pos, int w, int h);

    void onFileShareDl(int ret, String fileUrl, String filePath);

    void onLiveInfo(LiveInfo info);

    void onLiveText(String language, String text);

    void onRewordEnable(boolean enable, boolean isRed);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onCaching(boolean isCaching);

    void onMicNotify(int notify);
}
