// Stand-in for Gensee's service kinds (com.gensee.common.ServiceType).
package com.gensee.common;

public enum ServiceType {
    WEBCAST, TRAINING
}
