// Stand-in for Bukkit's Server interface: only the members that the plugin calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    Logger getLogger();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();
}
