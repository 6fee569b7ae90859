/*
 * Checks the probe library's plain data classes. It covers how ProbeServerList orders candidate
 * servers from the request and from ConfigManager's stored entry, and whether ClientInfo and
 * ProbeRecord survive a Jce write and read. It also checks that HttpResponse looks up headers by
 * exact case. The server-list tests share ConfigManager's static store and the
 * NetworkInfo.disabled flag, so each test sets the store before use and restores the flag
 * afterwards.
 */
package app.net.probe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProbeStructsTest {
    /**
     * An empty ports list becomes null, which the expected strings show as port -1. With several
     * ports, only the first appears below: 8080, not 80.
     */
    private static ProbeRequest request(int maxCount, boolean useApn, int... ports) {
        ProbeRequest request = new ProbeRequest();
        request.host = "h";
        request.ports = ports.length == 0 ? null : ports;
        request.maxCount = maxCount;
        request.useApn = useApn;
        return request;
    }

    private static String servers(ProbeRequest request) {
        return new ProbeServerList(request).candidates.toString();
    }

    /**
     * Builds one entry keyed by host h, with candidates a, b and c. The store's second argument,
     * the rate table, is null.
     */
    private static ServerConfigStore store(String apnName, ServerAddress preferred) {
        ServerConfig.ServerEntry entry = new ServerConfig.ServerEntry();
        entry.preferred = preferred;
        entry.apnName = apnName;
        entry.candidates = new ArrayList<>(Arrays.asList(new ServerAddress("a", 1), new ServerAddress("b", 1), new ServerAddress("c", 1)));
        Map<String, ServerConfig.ServerEntry> entries = new HashMap<>();
        entries.put("h", entry);
        return new ServerConfigStore(entries, null);
    }

    @Test
    public void serverListHoldsOnlyTheDefaultWithoutTheApnStrategyOrAnEntry() {
        ConfigManager.setServerConfigStore(null);
        // With no store, maxCount 2 and the APN strategy still yield only the default h:8080.
        assertEquals("[h:8080]", servers(request(2, true, 8080, 80)));
        ConfigManager.setServerConfigStore(store(null, null));
        // maxCount 0 here, or useApn false on the next line, also leaves only the default, even
        // though h has an entry.
        assertEquals("[h:8080]", servers(request(0, true, 8080)));
        assertEquals("[h:8080]", servers(request(2, false, 8080)));
        ProbeRequest other = request(2, true);
        other.host = "other";
        // Host other has no entry, and its null ports give -1.
        assertEquals("[other:-1]", servers(other));
        // NetworkInfo.disabled is a static flag, so the finally restores it for the tests that
        // follow.
        NetworkInfo.disabled = true;
        try {
            assertEquals("[h:-1]", servers(request(2, true)));
        } finally {
            NetworkInfo.disabled = false;
        }
    }

    @Test
    public void serverListOrdersAsItsCommentSays() {
        ServerAddress preferred = new ServerAddress("p", 1);
        ConfigManager.setServerConfigStore(store(null, preferred));
        // Worked order: preferred p first, then the default h:8080, then the first maxCount = 2
        // candidates a and b. Candidate c is dropped.
        assertEquals("[p:1, h:8080, a:1, b:1]", servers(request(2, true, 8080)));
        ConfigManager.setServerConfigStore(store("cmnet-bottom", preferred));
        // The APN name cmnet-bottom does not change the order. Only the name cmnet, on the next
        // line, moves the candidates ahead of p and h.
        assertEquals("[p:1, h:8080, a:1, b:1]", servers(request(2, true, 8080)));
        ConfigManager.setServerConfigStore(store("cmnet", preferred));
        assertEquals("[a:1, b:1, p:1, h:8080]", servers(request(2, true, 8080)));
        ConfigManager.setServerConfigStore(store("cmnet", new ServerAddress("b", 1)));
        // When the preferred server b is also a candidate, it appears once, in the candidates'
        // place: a, b, h:8080.
        assertEquals("[a:1, b:1, h:8080]", servers(request(2, true, 8080)));
        ServerConfigStore noList = store(null, preferred);
        // A null candidate list leaves only the preferred server and the default.
        noList.getEntry("h").candidates = null;
        ConfigManager.setServerConfigStore(noList);
        assertEquals("[p:1, h:8080]", servers(request(2, true, 8080)));
        // Resets the shared store to null for the tests that follow.
        ConfigManager.setServerConfigStore(null);
    }

    /**
     * Serializes a struct to bytes through its own writeTo.
     */
    private static byte[] bytes(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        struct.writeTo(out);
        return out.toByteArray();
    }

    @Test
    public void clientInfoReadsBackAndRequiresItsFirstThreeTags() {
        Map<String, String> extras = new HashMap<>();
        extras.put("k", "v");
        byte[] full = bytes(new ClientInfo("app", "user", new ArrayList<>(Arrays.asList("x", "y")), "title", "desc", 1, 2, 3, "token", extras));
        ClientInfo read = new ClientInfo();
        read.readFrom(new JceInputStream(full));
        // Reading back and writing again gives identical bytes, so every field round-trips in the
        // same tag order.
        assertArrayEquals(full, bytes(read));
        // Tags 6 and 7 hold the seventh and eighth constructor arguments, 2 and 3.
        assertEquals(2, new JceInputStream(full).read(0, 6, false));
        assertEquals(3, new JceInputStream(full).read(0, 7, false));

        byte[] bare = bytes(new ClientInfo("app", "user", new ArrayList<>(), null, null, 0, 0, 0, null, null));
        read.readFrom(new JceInputStream(bare));
        assertArrayEquals(bare, bytes(read));
        // Tag 3 is absent from the bare bytes, because a null title is not written.
        assertNull(new JceInputStream(bare).read(3, false));

        // Reading the bytes of a default ClientInfo throws IllegalStateException, since tags 0 to
        // 2 are required.
        assertThrows(IllegalStateException.class, () -> new ClientInfo().readFrom(new JceInputStream(bytes(new ClientInfo()))));
    }

    @Test
    public void probeRecordReadsBackItsRateTableIntoANewTable() {
        ProbeRecord record = new ProbeRecord();
        record.ret = -3;
        record.level = 4;
        record.extra = new SampleRateTable();
        record.extra.rates = new HashMap();
        record.extra.rates.put(-5, (byte) 30);
        record.extra.defaultRate = 10;
        byte[] written = bytes(record);
        ProbeRecord first = new ProbeRecord();
        first.readFrom(new JceInputStream(written));
        ProbeRecord second = new ProbeRecord();
        second.readFrom(new JceInputStream(written));
        assertEquals(-3, first.ret);
        assertEquals(4, first.level);
        assertEquals(record.extra.rates, first.extra.rates);
        assertEquals(10, first.extra.defaultRate);
        // Each read builds its own SampleRateTable rather than sharing one instance.
        assertNotSame(first.extra, second.extra);

        first.extra = null;
        ProbeRecord without = new ProbeRecord();
        // With extra null, the record still reads back its other fields, and extra stays null.
        without.readFrom(new JceInputStream(bytes(first)));
        assertNull(without.extra);
        assertEquals(4, without.level);
    }

    @Test
    public void httpResponseHeaderIsExactCase() {
        HttpResponse response = new HttpResponse();
        response.headers.put("Content-Type", "text/plain");
        assertEquals("text/plain", response.getHeader("Content-Type"));
        // Lookup uses the exact key, so other casing misses. A null map gives null rather than
        // throwing.
        assertNull(response.getHeader("content-type"));
        response.headers = null;
        assertNull(response.getHeader("Content-Type"));
    }
}
