/*
 * Wraps a Runnable together with a delay in milliseconds, which is only stored here. run executes
 * the wrapped task at most once and keeps any throwable from escaping.
 */
package com.scwang.smartrefresh.layout.d;

/**
 * 安全调用Runnable
 */
public class DelayedRunnable implements Runnable {
    private Runnable runnable = null;
    public long delayMillis;

    public DelayedRunnable(Runnable runnable, long delayMillis) {
        this.runnable = runnable;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
                // The reference is cleared only after a normal return, so later runs are no-ops.
                // If the task throws, it stays set and would run again.
                runnable = null;
            }
        }catch (Throwable e) {
            if ((e instanceof NoClassDefFoundError)) {

            } else {
                e.printStackTrace();
            }
        }

    }
}
