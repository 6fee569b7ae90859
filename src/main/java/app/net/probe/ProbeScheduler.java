package app.net.probe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the library's tasks one after another on one background thread.
 */
public final class ProbeScheduler {
    private static final ProbeScheduler instance = new ProbeScheduler();

    /**
     * One thread means tasks never overlap and run in submit order; one that blocks holds up all
     * after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ProbeScheduler getInstance() {
        return instance;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
