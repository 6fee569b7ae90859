package com.qualator.framework.init;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task that the framework runs at the runtimes that taskRuntime() names.
 */
public abstract class InitTask {
    /**
     * Each runtime is one bit, so taskRuntime() can combine several.
     */
    public enum TaskRuntime {
        application, active, page_switch;

        /**
         * application is 1, active 2 and page_switch 4, so application|page_switch is 5.
         */
        public int getValue() {
            return 1 << ordinal();
        }
    }

    /**
     * Runs the tasks that need no looper, one after another.
     */
    public static final ExecutorService background = Executors.newSingleThreadExecutor();

    /**
     * -1 means never run, so the first matching run is not held back by the minimum interval.
     */
    private long lastRun = -1;

    protected abstract int taskRuntime();

    protected abstract void execute(TaskRuntime runtime);

    protected abstract long getMinInterval();

    public boolean needLooper() {
        return false;
    }

    /**
     * Runs the task when its runtimes hold this one and its minimum interval has passed since its
     * last run: on the main looper when it needs one, else off the main thread.
     */
    public final void run(final TaskRuntime runtime) {
        // Time since boot, so changing the wall clock cannot shorten or stretch the interval.
        long now = SystemClock.elapsedRealtime();
        if ((taskRuntime() & runtime.getValue()) == 0 || (lastRun >= 0 && now - lastRun < getMinInterval())) {
            return;
        }
        // Set before the job is queued, so the interval counts from the queueing, not from when
        // execute() ends.
        lastRun = now;
        Runnable job = () -> execute(runtime);
        if (needLooper()) {
            new Handler(Looper.getMainLooper()).post(job);
        } else {
            background.execute(job);
        }
    }
}
