package com.intel.webrtc.conference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/* Stand-in for the Intel CS WebRTC SDK's ConnectionOptions: TLS settings for the signalling connection. */
public class ConnectionOptions {
    private final SSLContext sslContext;
    private final HostnameVerifier hostnameVerifier;

    public ConnectionOptions(SSLContext sslContext, HostnameVerifier hostnameVerifier) {
        this.sslContext = sslContext;
        this.hostnameVerifier = hostnameVerifier;
    }

    SSLContext getSslContext() {
        return sslContext;
    }

    HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
