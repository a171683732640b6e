// Stand-in for WorldEdit 5's CuboidSelection: a box from two corners given in any order.
package com.sk89q.worldedit.bukkit.selections;

import com.sk89q.worldedit.Vector;

import org.bukkit.Location;
import org.bukkit.World;

public class CuboidSelection implements Selection {

    private final Location min, max;

    public CuboidSelection(World world, Vector pt1, Vector pt2) {
        this(world, new Location(world, pt1.getBlockX(), pt1.getBlockY(), pt1.getBlockZ()),
                new Location(world, pt2.getBlockX(), pt2.getBlockY(), pt2.getBlockZ()));
    }

    public CuboidSelection(World world, Location pt1, Location pt2) {
        min = new Location(world, Math.min(pt1.getBlockX(), pt2.getBlockX()), Math.min(pt1.getBlockY(), pt2.getBlockY()), Math.min(pt1.getBlockZ(), pt2.getBlockZ()));
        max = new Location(world, Math.max(pt1.getBlockX(), pt2.getBlockX()), Math.max(pt1.getBlockY(), pt2.getBlockY()), Math.max(pt1.getBlockZ(), pt2.getBlockZ()));
    }

    @Override
    public Location getMinimumPoint() {
        return min;
    }

    @Override
    public Location getMaximumPoint() {
        return max;
    }
}
