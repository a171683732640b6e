/*
 * On enable, requires WorldGuard and WorldEdit, starts metrics, builds and loads the Config, picks
 * the selection item, and registers the selection listener and the /rs executor. Its static fields
 * are the state shared with Commands, and onDisable clears them.
 */
package ru.obrevia;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * <b>RegionScanTool</b> - the plugin to examine the regions intersecting on square
 */
public class RegionScanTool extends JavaPlugin {

    private static Logger log;
    private static SelectionListener sl;
    private static Commands commands;

    private static WorldEditPlugin we = null;
    public static WorldGuardPlugin wg = null;
    /**
     * Item id of the selection tool; 271 is kept unless WorldEdit's own wand-item setting is a
     * nonzero number.
     */
    public static int tool = 271;
    /**
     * Both flags are static, so each holds one value for the whole server, not one per player.
     */
    public static boolean inspectorMode = false, busy = false;
    
    public static Config config;
    
    /**
     * Keyed by player name. volatile covers only the reference to the map, not changes to its
     * entries.
     */
    public static volatile HashMap<String, SelectorPlayer> box = new HashMap<String, SelectorPlayer>();

    @Override
    public void onEnable() {

        log = Bukkit.getLogger();

        // Each plugin must be present and of the expected class; otherwise onEnable returns before
        // the config, listener and /rs executor are set up.
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null
                || !(Bukkit.getPluginManager().getPlugin("WorldGuard") instanceof WorldGuardPlugin)
                || Bukkit.getPluginManager().getPlugin("WorldEdit") == null
                || !(Bukkit.getPluginManager().getPlugin("WorldEdit") instanceof WorldEditPlugin)) {
            log.log(Level.INFO, "[RegionScanTool] WorldGuard or WorldEdit isn't found, RegionScanTool wasn't enabled!");
            return;
        }

        //Metrics start
        try {
            new MetricsLite(this).start();
        } catch (IOException e) {
            // A metrics failure is only logged as a warning and does not stop the enable.
            this.getLogger().log(Level.WARNING, "[Metrics] {0}", e.getMessage());
        }
        //end

        //wg and we init
        wg = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
        we = (WorldEditPlugin) Bukkit.getPluginManager().getPlugin("WorldEdit");

        //Config load
        config = new Config(this);
        config.makeConfig();

        //Set tool item
        if (we.getConfig().getInt("wand-item") != 0) {
            tool = we.getConfig().getInt("wand-item");
        }

        //Listener
        sl = new SelectionListener(this, log);
        Bukkit.getServer().getPluginManager().registerEvents(sl, this);
        commands = new Commands(this);
        this.getCommand("rs").setExecutor(commands);

        log.log(Level.INFO, "[RegionScanTool] WorldGuard and WorldEdit is found, RegionScanTool enabled!");
    }

    @Override
    public void onDisable() {
        HandlerList.unregisterAll(sl);

        // Static references are cleared on disable; any code that reads them afterwards gets null.
        box = null;
        wg = null;
        we = null;
        config = null;
        sl = null;
        commands = null;
        log = null;
    }
}
