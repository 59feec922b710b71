/*
 * Routes tasks to NamedWorker instances kept by name in a static map, creating a worker with a
 * 60000 ms idle timeout the first time a name is seen.
 */
package com.evteria.game.sdk;

import java.util.HashMap;

/**
 * 任务分发器。
 */
public final class TaskDispatcher {
    private static HashMap workers = new HashMap(2);

    /**
     * 将一个任务提交到指定的工作者执行
     * @param name 指定工作者的名称。之后可以找到此工作者
     * @param runnable 具体的任务
     * @param priority 指定任务的优先级。如果是新工作者，此优先级决定了其线程的优先级
     */
    public static void post(String name, Runnable runnable, int priority) {
        synchronized (workers) {
            NamedWorker worker = (NamedWorker) workers.get(name);
            // Priority applies only when the worker is created, so later posts keep the first
            // priority; holding the map lock also means thread start or restart happens for one
            // caller at a time.
            if (worker == null) {
                worker = new NamedWorker(60000L, priority, name);
                workers.put(name, worker);
                worker.enqueue(runnable);
            } else {
                worker.enqueue(runnable);
            }
        }

    }
}
