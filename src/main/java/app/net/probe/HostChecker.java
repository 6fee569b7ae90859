/*
 * Checks a host by resolving it with InetAddress, which can block on DNS. Only an unknown-host
 * failure turns into false.
 */
package app.net.probe;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostChecker {
    /**
     * True when the host resolves.
     */
    public static boolean check(String host) {
        try {
            InetAddress.getByName(host);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
