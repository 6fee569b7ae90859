/*
 * Sets the probe library's static settings and swaps in an uploader that prints each record
 * instead of sending it. It then reports one sampled probe result built from system properties and
 * waits on the scheduler, so the printed record appears before the run ends.
 */
package app.net.probe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the library's caller: reports one probe result and prints the record that is uploaded.
 * mvn -q test -Dtest=ProbeExample [-Dhost=localhost -DerrorCode=0 -DtotalCost=120]
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeExample {
    @Test
    public void report() throws Exception {
        ProbeSettings.context = RuntimeEnvironment.getApplication();
        ProbeSettings.appKey = "example-key";
        ProbeSettings.channel = "example";
        ProbeSettings.sdkVersion = "1.0";
        ProbeSettings.userId = "user-1";
        ProbeSettings.deviceId = "device-1";
        // Replaces the shared uploader instance, so any record that reaches upload is printed
        // here.
        ReportUploader.setInstance(new ReportUploader() {
            @Override
            public void upload(ReportRecord record) {
                System.out.println("uploaded " + record);
            }
        });

        ProbeResult result = new ProbeResult();
        result.host = System.getProperty("host", "localhost");
        result.target = new ServerAddress(result.host, 443);
        // Integer.getInteger and Long.getLong fall back to 0 and 120 when the property is absent
        // or not a number.
        result.errorCode = Integer.getInteger("errorCode", 0);
        result.totalCost = Long.getLong("totalCost", 120L);
        result.sampled = true;
        ReportDispatcher.getInstance().report(result);
        // Blocks until a no-op queued after the report has run. If the scheduler runs its queue in
        // order, the report's work is finished by then.
        ProbeScheduler.getInstance().submit(() -> { }).get();
    }
}
