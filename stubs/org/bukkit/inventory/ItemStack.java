// Stand-in for Bukkit 1.7's ItemStack: an item known by its numeric id.
package org.bukkit.inventory;

public class ItemStack {

    private final int type;

    public ItemStack(int type) {
        this.type = type;
    }

    public int getTypeId() {
        return type;
    }
}
