package com.bokecc.sskt.base.exception;

/* Stand-in for the CC classroom SDK's StreamException: a stream could not be made, attached or detached. */
public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
