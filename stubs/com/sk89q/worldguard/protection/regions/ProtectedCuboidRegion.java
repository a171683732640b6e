// Stand-in for WorldGuard 5's ProtectedCuboidRegion: a box from two corners given in any order.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

public class ProtectedCuboidRegion extends ProtectedRegion {

    public ProtectedCuboidRegion(String id, BlockVector pt1, BlockVector pt2) {
        super(id);
        min = new BlockVector(Math.min(pt1.getBlockX(), pt2.getBlockX()), Math.min(pt1.getBlockY(), pt2.getBlockY()), Math.min(pt1.getBlockZ(), pt2.getBlockZ()));
        max = new BlockVector(Math.max(pt1.getBlockX(), pt2.getBlockX()), Math.max(pt1.getBlockY(), pt2.getBlockY()), Math.max(pt1.getBlockZ(), pt2.getBlockZ()));
    }

    /** The number of blocks, both corners included. */
    @Override
    public int volume() {
        return (max.getBlockX() - min.getBlockX() + 1) * (max.getBlockY() - min.getBlockY() + 1) * (max.getBlockZ() - min.getBlockZ() + 1);
    }
}
