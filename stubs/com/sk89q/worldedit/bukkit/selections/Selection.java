// Stand-in for WorldEdit 5's Selection.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;

public interface Selection {

    Location getMinimumPoint();

    Location getMaximumPoint();
}
