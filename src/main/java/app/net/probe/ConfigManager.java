package app.net.probe;

public final class ConfigManager {
    public static boolean debug;

    /**
     * Volatile, so a store set on one thread is seen by readers on others.
     */
    private static volatile ServerConfigStore serverConfigStore;

    /**
     * Null until the caller hands a store in.
     */
    public static ServerConfigStore getServerConfigStore() {
        return serverConfigStore;
    }

    public static void setServerConfigStore(ServerConfigStore store) {
        serverConfigStore = store;
    }
}
