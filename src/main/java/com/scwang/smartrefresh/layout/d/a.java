/*
 * Wraps a Runnable together with a delay value j, which is only stored here. run executes the
 * wrapped task at most once and keeps any throwable from escaping.
 */
package com.scwang.smartrefresh.layout.d;

/**
 * 安全调用Runnable
 */
public class a implements Runnable {
    private Runnable k = null;
    public long j;

    public a(Runnable runnable, long delay) {
        k = runnable;
        j = delay;
    }

    @Override
    public void run() {
        try {
            if (k != null) {
                k.run();
                // The reference is cleared only after a normal return, so later runs are no-ops.
                // If the task throws, it stays set and would run again.
                k = null;
            }
        }catch (Throwable e) {
            if ((e instanceof NoClassDefFoundError)) {

            } else {
                e.printStackTrace();
            }
        }

    }
}
