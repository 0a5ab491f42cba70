/*
 * Lets a caller ask an implementer for a SubscribeRemoteStream chosen by an integer type.
 */
package com.jaltarel.ydwapp.cclive.bridge;

import com.bokecc.sskt.SubscribeRemoteStream;

public interface OnVideoInteractionListener {

    SubscribeRemoteStream getStream(int type);

}
