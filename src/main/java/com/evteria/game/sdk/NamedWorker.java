/*
 * Owns at most one TaskThread at a time and passes tasks to it, starting a new thread when the old
 * one has stopped after its idle timeout. The thread reads idleTimeoutMs from here and clears the
 * worker field itself when it exits.
 */
package com.evteria.game.sdk;

import android.text.TextUtils;

/**
 * 带有名称的worker
 */
public class NamedWorker {
    TaskThread worker;

    long idleTimeoutMs = 60000; // 超过这个空闲时间后，开始销毁线程。单位毫秒。

    private int priority = 3;

    private String threadName;

    NamedWorker() {

    }

    NamedWorker(long idleTimeout, int priority, String name) {
        // A priority outside the Thread range falls back to 3, and timeouts below 60000 ms are
        // raised: 5000 becomes 60000.
        if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY) {
            this.priority = 3;
        } else {
            this.priority = priority;
        }
        if (idleTimeout < 60000) {
            this.idleTimeoutMs = 60000;
        } else {
            this.idleTimeoutMs = idleTimeout;
        }
        threadName = name;
    }

    private void startWorker() {
        if (worker == null) {
            worker = new TaskThread(this);
            if (!TextUtils.isEmpty(this.threadName))
                worker.setName(this.threadName);
            worker.setPriority(priority);
            worker.start();
        } else if (worker.running == false) {
            worker = null;
            worker = new TaskThread(this);
            if (!TextUtils.isEmpty(this.threadName))
                worker.setName(this.threadName);
            worker.setPriority(priority);
            worker.start();
        }

    }

    public void enqueue(Runnable task) {
        startWorker();
        worker.submit(task);
    }

}
