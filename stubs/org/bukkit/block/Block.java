// Stand-in for Bukkit's Block: where the clicked block is.
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {

    Location getLocation();
}
