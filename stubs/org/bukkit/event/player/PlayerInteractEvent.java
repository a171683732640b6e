// Stand-in for Bukkit's PlayerInteractEvent: a click on a block or in the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Carries no item or block face, unlike Bukkit's PlayerInteractEvent.
 */
public class PlayerInteractEvent extends PlayerEvent {

    private final Action action;
    private final Block clickedBlock;
    private boolean cancelled;

    public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
        super(who);
        this.action = action;
        this.clickedBlock = clickedBlock;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
