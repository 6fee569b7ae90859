package app.net.probe;

/**
 * Takes the records that ReportTask builds. The caller registers one.
 */
public abstract class ReportUploader {
    /**
     * Volatile so one thread's setInstance is seen by others; null until set, so callers must
     * check.
     */
    private static volatile ReportUploader instance;

    public static ReportUploader getInstance() {
        return instance;
    }

    public static void setInstance(ReportUploader uploader) {
        instance = uploader;
    }

    public abstract void upload(ReportRecord record);
}
