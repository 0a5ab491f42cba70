package com.bokecc.sskt.base;

/* Stand-in for the CC classroom SDK's Checks: argument checks that throw with the caller's message. */
final class Checks {
    private Checks() {
    }

    static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
