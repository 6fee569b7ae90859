package app.net.probe;

import java.util.Objects;

public final class ServerAddress {
    public final String host;

    public final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Same host and port; false for null.
     */
    public boolean matches(ServerAddress other) {
        // Objects.equals lets two null hosts match.
        return other != null && port == other.port && Objects.equals(host, other.host);
    }

    public String getAddress() {
        return host;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
