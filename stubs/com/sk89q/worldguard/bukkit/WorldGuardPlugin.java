// Stand-in for the WorldGuard 5 plugin: one region manager per world, kept in worlds/<world>/regions.yml.
package com.sk89q.worldguard.bukkit;

import com.sk89q.minecraft.util.commands.CommandException;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

    public WorldEditPlugin getWorldEdit() throws CommandException {
        Plugin worldEdit = Bukkit.getPluginManager().getPlugin("WorldEdit");
        if (worldEdit instanceof WorldEditPlugin) {
            return (WorldEditPlugin) worldEdit;
        }
        throw new CommandException("WorldEdit does not appear to be installed.");
    }

    public RegionManager getRegionManager(World world) {
        RegionManager manager = managers.get(world.getName());
        if (manager == null) {
            manager = new RegionManager(new File(getDataFolder(), "worlds/" + world.getName() + "/regions.yml"));
            try {
                manager.load();
            } catch (ProtectionDatabaseException e) {
                getLogger().severe("Cannot load the regions of " + world.getName() + ": " + e.getMessage());
            }
            managers.put(world.getName(), manager);
        }
        return manager;
    }
}
