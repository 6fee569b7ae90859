/*
 * Namespace for ServerEntry, which holds one host's preferred address, candidates and APN name.
 */
package app.net.probe;

import java.util.List;

public final class ServerConfig {
    public static final class ServerEntry {
        public ServerAddress preferred;

        // 自建IP列表
        public List candidates;

        public String apnName;
    }
}
