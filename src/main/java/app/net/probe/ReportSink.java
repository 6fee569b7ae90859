/*
 * Receives one finished probe result; each implementation decides where it goes.
 */
package app.net.probe;

public interface ReportSink {
    void report(ProbeResult result);
}
