/*
 * Counts owner.retryCount down once per second while owner.resultPending stays true, and posts
 * each value to the owner's handler. When the count is 2 or less, it sends 30000 once, guarded by
 * showLoading. When the count drops below zero, it sends 40000 and stops. Clearing resultPending
 * from outside ends the loop at its next check.
 */
package com.evteria.sdk.ui.actlayout;

class PayCountdownThread extends Thread {
    final ViewPayComForAli owner;

    PayCountdownThread(ViewPayComForAli owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        while (owner.resultPending) {
            // 倒计时剩余不多时允许取消
            if (owner.showLoading && owner.retryCount <= 2) {
            	owner.handler.sendEmptyMessage(30000);
                owner.showLoading = false;
            }

            // 倒计时结束
            if (owner.retryCount < 0) {
            	owner.handler.sendEmptyMessage(40000);
                break;
            }

            // 更新倒计时
            owner.handler.sendMessage(owner.handler.obtainMessage(50000,
                    owner.retryCount, 0));

            try {
                // An interrupt only cuts this sleep short, and the count still goes down by one.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Example: starting at 3, it posts 3, then 30000 and 2, then 1 and 0. At -1 it sends
            // 40000 and exits.
            owner.retryCount--;
        }
    }
}
