/*
 * Selects GET or POST as the HTTP method that a request is sent with.
 */
package com.evteria.game.sdk.protocol;

public enum MessageMethod {
    GET, POST
}
