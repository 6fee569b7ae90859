/*
 * Runs ReportDispatcher from report to upload under Robolectric, with an uploader that collects
 * records in a list. It checks the uploaded record's fields, the rewrite of error codes below -9,
 * sampling by rate table and switch, and the wifi and APN fields. setUp resets the shared statics
 * before each test: settings, the switch off, no config store, and a fresh collecting uploader.
 */
package app.net.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDispatcherTest {
    /**
     * Synchronized because upload may run on the scheduler's thread while the test thread reads
     * the list.
     */
    private final List<ReportRecord> uploaded = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        ProbeSettings.context = RuntimeEnvironment.getApplication();
        ProbeSettings.appKey = "key";
        ProbeSettings.channel = "channel";
        // This switch, per the sampling test, lets codes with rate 0 upload anyway; it stays off
        // unless a test turns it on.
        ProbeSettings.enabled = false;
        ConfigManager.setServerConfigStore(null);
        ReportUploader.setInstance(new ReportUploader() {
            @Override
            public void upload(ReportRecord record) {
                uploaded.add(record);
            }
        });
    }

    private static ProbeResult result(int errorCode) {
        ProbeResult result = new ProbeResult();
        result.host = "localhost";
        result.target = new ServerAddress("localhost", 443);
        result.errorCode = errorCode;
        result.sampled = true;
        return result;
    }

    /**
     * Returns the first uploaded record, or null when the dispatcher dropped the result. Waiting
     * on the no-op assumes the scheduler runs its queue in order.
     */
    private ReportRecord report(ProbeResult result) throws Exception {
        uploaded.clear();
        ReportDispatcher.getInstance().report(result);
        ProbeScheduler.getInstance().submit(() -> { }).get();
        return uploaded.isEmpty() ? null : uploaded.get(0);
    }

    private void activeNetwork(int type, String extraInfo) {
        // Makes a connected network of the given type the active one. Its extra info shows up as
        // the wifi name on wifi and as the APN name on mobile.
        android.net.NetworkInfo info = ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extraInfo);
        shadowOf((ConnectivityManager) ProbeSettings.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void reportHandsTheRecordToTheUploader() throws Exception {
        ProbeResult result = result(0);
        result.totalCost = 120;
        result.https = true;
        ReportRecord record = report(result);
        assertEquals("key", record.appKey);
        assertEquals("channel", record.channel);
        // localhost resolves to 127.0.0.1. The server field then carries port 80, although the
        // target port is 443.
        assertEquals("127.0.0.1", record.ip);
        assertEquals("127.0.0.1:80", record.server);
        assertEquals("localhost:443", record.target);
        assertEquals(120, record.netCost);
        // plain is 0 for an https result, and connected is 1 for error code 0.
        assertEquals(0, record.plain);
        assertEquals(1, record.connected);

        result = result(0);
        result.retry = 1;
        result.startTime = 1000;
        result.endTime = 1450;
        // Here netCost is endTime - startTime, 1450 - 1000 = 450, rather than totalCost, which
        // stays 0.
        assertEquals(450, report(result).netCost);

        result = result(0);
        result.host = "no-such-host.invalid";
        // A host that cannot be resolved gives the string null in server.
        assertEquals("null", report(result).server);

        ProbeSettings.appKey = "";
        // An empty appKey drops the record; setUp restores the key for the next test.
        assertNull(report(result(0)));
    }

    @Test
    public void errorBelowMinusNineBecomesMinus17WhenTheCheckHostFails() throws Exception {
        // The result depends on whether HostChecker reaches that host from where the tests run.
        // -10 stays -10 when it does and becomes -17 when not, while -9 is left as is.
        int expected = HostChecker.check("info.3g.qq.com") ? -10 : -17;
        assertEquals(expected, report(result(-10)).errorCode);
        assertEquals(-9, report(result(-9)).errorCode);
    }

    @Test
    public void samplingTakesTheCodesRateOrTheDefaultUnlessTheSwitchIsOn() throws Exception {
        SampleRateTable table = new SampleRateTable();
        table.rates = new HashMap();
        table.rates.put(-5, (byte) 100);
        table.rates.put(-6, (byte) 0);
        table.defaultRate = 100;
        ConfigManager.setServerConfigStore(new ServerConfigStore(new HashMap<>(), table));
        // Rate 100 for -5 keeps the record and reports sampleRate 100. Rate 0 for -6 drops it. -7,
        // absent from the table, takes the default 100.
        assertEquals("100", report(result(-5)).sampleRate);
        assertNull(report(result(-6)));
        assertEquals("100", report(result(-7)).sampleRate);
        ProbeResult unsampled = result(-5);
        unsampled.sampled = false;
        // A result not marked sampled is dropped even at rate 100.
        assertNull(report(unsampled));

        ProbeSettings.enabled = true;
        // With the switch on, -6 is uploaded despite its rate of 0.
        assertNotNull(report(result(-6)));
    }

    @Test
    public void wifiNameOnWifiAndApnUseRecordedOnSuccess() throws Exception {
        activeNetwork(ConnectivityManager.TYPE_WIFI, "office");
        ReportRecord record = report(result(0));
        assertEquals(1, record.networkType);
        assertEquals("office", record.wifiName);
        assertNull(record.apnName);
        // On success, the resolved IP is stored in probe_apn under the key wifi name|host.
        assertEquals("127.0.0.1", ProbeSettings.context.getSharedPreferences("probe_apn", 0).getString("office|localhost", null));

        activeNetwork(ConnectivityManager.TYPE_MOBILE, "unknown");
        assertEquals("unknown", report(result(0)).apnName);
        // On mobile the APN name is reported, but nothing is stored under unknown|localhost.
        assertNull(ProbeSettings.context.getSharedPreferences("probe_apn", 0).getString("unknown|localhost", null));
    }
}
