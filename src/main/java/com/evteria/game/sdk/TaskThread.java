/*
 * Runs submitted Runnables one at a time in submission order and stops itself after an idle wait
 * of at least its owner's idleTimeoutMs with no new task. submit adds to the vector and notifies
 * the lock that the loop waits on. On exit, the thread clears its queue and the owner's worker
 * field, so NamedWorker starts a fresh thread for the next task.
 */
package com.evteria.game.sdk;

import java.util.Vector;

/**
 * 任务执行的线程。这个线程将逐个执行自己队列中的任务。如果超过一定空闲时间，就销毁自身。
 */
public class TaskThread extends Thread {

    private Vector tasks;

    private Object lock;

    final NamedWorker owner;

    volatile boolean running;

    public TaskThread(NamedWorker wk) {
        super();
        tasks = new Vector(5);
        lock = new Object();
        running = true;
        owner = wk;
    }

    public void submit(Runnable task) {
        synchronized (lock) {
            tasks.add(task);
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (running) {
            if (tasks.size() > 0) {
                // The task stays at the head of the vector while it runs and is removed
                // afterwards; an exception it throws is printed and the loop goes on.
                Runnable task = (Runnable) tasks.firstElement();
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tasks.remove(0);
            }
            if (tasks.size() == 0) {
                synchronized (lock) {
                    try {
                        long t1 = System.currentTimeMillis();
                        // A notify from submit ends the wait early; a wakeup with no task and less
                        // than the timeout elapsed simply waits again. Example: with a 60000 ms
                        // timeout, a wakeup at 20000 with nothing queued waits again.
                        lock.wait(owner.idleTimeoutMs);
                        if (tasks.size() > 0) {
                            continue;
                        }
                        long timeSpan = System.currentTimeMillis() - t1;
                        if (timeSpan >= owner.idleTimeoutMs) {
                            running = false;
                            break; // out while time exceed
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        tasks.clear();
        owner.worker = null;
    }
}
