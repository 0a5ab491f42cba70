package com.bokecc.sskt.base.exception;

/* Stand-in for the CC classroom SDK's BaseInitializeException: a message the room refuses before sending. */
public class BaseInitializeException extends Exception {
    public BaseInitializeException(String message) {
        super(message);
    }
}
