// Stand-in for Bukkit's HandlerList: one list of the registered listeners for the whole server.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerList {

    /** Filled by the stand-in server's registerEvents and read by its callEvent. */
    public static final List<Listener> REGISTERED = new CopyOnWriteArrayList<Listener>();

    public static void unregisterAll(Listener listener) {
        REGISTERED.remove(listener);
    }
}
