// Stand-in for the vendor SDK, which can't be had: a task of MicroTaskScheduler; it counts down the scheduler's latch when it ends, even on error.
package com.calverex.sdk.home;

import java.util.concurrent.CountDownLatch;

public class MicroTask implements Runnable {
    private final Runnable task;
    private CountDownLatch latch;

    public MicroTask(Runnable task) {
        this.task = task;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
