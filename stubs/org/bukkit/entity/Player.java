// Stand-in for Bukkit 1.7's Player: only the members that the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {

    World getWorld();

    Location getLocation();

    Location getEyeLocation();

    ItemStack getItemInHand();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
