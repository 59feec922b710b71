/*
 * Rejects any call that comes within one second of the last accepted call, using one static
 * timestamp shared by all callers.
 */
package com.evteria.game.sdk;

/**
 * 防止用户快速连续点击的类。
 */
public class ClickGuard {
    
    // 最后一次点击的时间
    private static long lastClickTime = 0;
    
    /**
     * 用来判断当前的“点击事件”，是否是一次无效的快速连点。如果是快速连点，本次事件被认为是无效的，应该被拒绝。
     * 
     * @return 如果本次事件是用户快速的连续点击，返回true
     */
    public static boolean isRapidRepeat() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Example: accepted at 5000 ms, a call at 5600 is rejected and the timestamp stays put; a
        // call at 6000 is accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
