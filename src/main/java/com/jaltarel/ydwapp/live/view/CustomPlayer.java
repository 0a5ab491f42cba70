/*
 * Makes the SDK player Parcelable so it can go into a Bundle or Intent. Nothing is written or
 * read, so unparcelling gives a new player built by the no-argument superclass constructor, with
 * none of the original's state.
 */
package com.jaltarel.ydwapp.live.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.gensee.player.Player;

public class CustomPlayer extends Player implements Parcelable {
    public CustomPlayer() {
        super();
    }

    protected CustomPlayer(Parcel in) {
    }

    public static final Creator<CustomPlayer> CREATOR = new Creator<CustomPlayer>() {
        @Override
        public CustomPlayer createFromParcel(Parcel in) {
            return new CustomPlayer(in);
        }

        @Override
        public CustomPlayer[] newArray(int size) {
            return new CustomPlayer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
