/*
 * Collects Runnables into a bounded queue. start then hands all of them to a thread pool at once
 * and blocks the caller until a shared CountDownLatch, given to each wrapped task, reaches zero.
 * Tasks must be added before start, because the started flag makes addTask ignore tasks and makes
 * repeat start calls return while a run is in progress. destroy shuts the pool down and drops the
 * queue, after which start does nothing.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class MicroTaskScheduler {
    public static final String LOG_TAG = "MicroTaskScheduler";
    public CountDownLatch latch;
    public String name;
    public boolean started;
    public int queueCapacity;
    public Queue<MicroTask> taskQueue;
    public ExecutorService executor;

    public MicroTaskScheduler() {
        this("");
    }

    public MicroTaskScheduler(String name) {
        this.name = "";
        this.started = false;
        // Default bound of 64 queued tasks; past it offer fails and the task is only logged.
        this.queueCapacity = 64;
        this.name = name;
        this.taskQueue = new LinkedBlockingQueue<>(this.queueCapacity);
        // No core threads, and a SynchronousQueue hands each task straight to a thread, so a run
        // of N tasks can use up to N threads. Idle threads end after 60 seconds.
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("MicroTaskScheduler", false));
    }

    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
        // Replacing the queue discards any tasks already added.
        this.taskQueue = new LinkedBlockingQueue<>(queueCapacity);
    }

    public synchronized void setExecutor(ExecutorService executor) {
        if (this.executor == null) {
            return;
        }
        this.executor = executor;
    }

    public MicroTaskScheduler addTask(Runnable task) {
        // While a run is active the task is neither queued nor logged.
        if (!this.started && !this.taskQueue.offer(new MicroTask(task))) {
            L.e(LOG_TAG, this.name + "  PoolTaskQueue is full");
        }
        return this;
    }

    /**
     * Runs all queued tasks and blocks until they have counted down the latch.
     */
    public synchronized void start() {
        if (this.started) {
            L.d(LOG_TAG, this.name + "isStarted return");
            return;
        }
        Queue<MicroTask> queue = this.taskQueue;
        if (queue != null) {
            if (this.executor != null) {
                this.started = true;
                int size = queue.size();
                L.d(LOG_TAG, this.name + "start task size :" + size);
                // Each start gets a new latch sized by the tasks queued for it.
                this.latch = new CountDownLatch(size);
                while (!this.taskQueue.isEmpty()) {
                    MicroTask task = this.taskQueue.poll();
                    task.setLatch(this.latch);
                    this.executor.execute(task);
                }
                try {
                    // If the caller is already interrupted, start skips waiting and returns while
                    // the tasks may still be running.
                    if (!Thread.currentThread().isInterrupted()) {
                        this.latch.await();
                    }
                    L.d(LOG_TAG, this.name + "finish");
                } catch (Exception e) {
                    L.e(LOG_TAG, this.name + "finish err:" + e.getMessage());
                    // await clears the interrupt status when it throws, so this sets it again for
                    // the caller.
                    Thread.currentThread().interrupt();
                }
                this.started = false;
            }
        }
    }

    public void destroy() {
        this.taskQueue.clear();
        this.latch = null;
        // shutdown lets submitted tasks finish but accepts no new ones.
        this.executor.shutdown();
        this.executor = null;
        this.taskQueue = null;
        this.started = false;
    }
}
