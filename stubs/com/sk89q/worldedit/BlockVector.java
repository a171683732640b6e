// Stand-in for WorldEdit 5's BlockVector: a block's point.
package com.sk89q.worldedit;

public class BlockVector extends Vector {

    public BlockVector(int x, int y, int z) {
        super(x, y, z);
    }
}
