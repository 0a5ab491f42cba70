package com.bokecc.sskt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/*
 * Stand-in for the CC classroom SDK's MyBroadcastReceiver: with the audio manager it was given, classroom
 * sound goes to the speaker while no headset is plugged in and to the headset while one is.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private static final MyBroadcastReceiver INSTANCE = new MyBroadcastReceiver();
    private AudioManager audioManager;

    public static MyBroadcastReceiver getInstance() {
        return INSTANCE;
    }

    public void initial(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioManager != null && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
        }
    }
}
