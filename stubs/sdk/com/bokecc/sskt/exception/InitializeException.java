package com.bokecc.sskt.exception;

/* Stand-in for the CC classroom SDK's InitializeException: the SDK was set up twice. */
public class InitializeException extends RuntimeException {
    public InitializeException(String message) {
        super(message);
    }
}
