package com.bokecc.sskt.base.socket;

import io.socket.client.Socket;

/* Stand-in for the CC classroom SDK's SocketManager: holds the room's socket.io connection for SocketEvent. */
public abstract class SocketManager {
    protected Socket mSocket;

    protected abstract void bindInteractEvent();

    protected void emit(String event, Object data) {
        if (mSocket != null) {
            mSocket.emit(event, data);
        }
    }
}
