package com.bokecc.sskt.exception;

/* Stand-in for the CC classroom SDK's ApiException: the classroom API answered with a failure. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
