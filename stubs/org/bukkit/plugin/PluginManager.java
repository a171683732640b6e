// Stand-in for Bukkit's PluginManager: only the members that the plugin, the stand-ins and the tests call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
