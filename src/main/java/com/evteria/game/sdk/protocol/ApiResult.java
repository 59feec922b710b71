/*
 * Holds a result code and message fixed at construction, plus a data string and a handled flag
 * that callers set afterwards.
 */
package com.evteria.game.sdk.protocol;

public class ApiResult {
    private int code;
    private String message;
    private String data;
    /**
     * Starts false, so a new result counts as unhandled until setHandled(true) is called.
     */
    private boolean handled = false;
    
    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
    
    
    public String getMessage() {
        return message;
    }

    public boolean isHandled() {
        return handled;
    }


    
    /**
     * Returns null until setData has been called.
     */
    public String getData() {
        
        return data;
    }
}
