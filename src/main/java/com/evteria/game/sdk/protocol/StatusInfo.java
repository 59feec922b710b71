/*
 * Holds a status code and message; only the code has a public getter.
 */
package com.evteria.game.sdk.protocol;

public final class StatusInfo {
    int code;
    String message;

    public int getCode() {
        return this.code;
    }
}
