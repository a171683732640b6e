package ru.obrevia;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the plugin-statistics client: its server can't be reached from here, so start()
 * sends nothing.
 */
public class MetricsLite {

    public MetricsLite(Plugin plugin) throws IOException {
    }

    /**
     * Always false; nothing is started or sent.
     */
    public boolean start() {
        return false;
    }
}
