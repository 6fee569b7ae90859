/*
 * Looks up server entries by host and hands out the sampling table given at construction.
 */
package app.net.probe;

import java.util.Map;

/**
 * Server entries by host, and the sampling rates.
 */
public final class ServerConfigStore {
    private final Map<String, ServerConfig.ServerEntry> entries;

    private final SampleRateTable sampleRateTable;

    public ServerConfigStore(Map<String, ServerConfig.ServerEntry> entries, SampleRateTable sampleRateTable) {
        // The map is stored as given, so later changes the caller makes to it show through
        // getEntry.
        this.entries = entries;
        this.sampleRateTable = sampleRateTable;
    }

    public ServerConfig.ServerEntry getEntry(String host) {
        // Null when the host has no entry.
        return entries.get(host);
    }

    public SampleRateTable getSampleRateTable() {
        return sampleRateTable;
    }
}
