/*
 * Outcomes of an HTTP request. Each carries a fixed code, from 0 for Succeed to 7, which getValue
 * returns.
 */
package com.garreren.base.util;

public enum EHttpResponseStatus {
    Succeed(0),
    Failed(1),
    HttpStatusNot200(2),
    SocketTimedOut(3),
    ConnectionTimedOut(4),
    UnknownHost(5),
    NetworkUnavailable(6),
    UnexpectedResponseBodyFormat(7);

    private final int id;

    EHttpResponseStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }
}
