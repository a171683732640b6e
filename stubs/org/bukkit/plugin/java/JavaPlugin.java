// Stand-in for Bukkit's JavaPlugin: description, data folder plugins/<name>/, the cached config.yml and the commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    /** What the server's plugin loader does before enabling. */
    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand());
        }
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Gives the server's logger, unprefixed; Bukkit's adds the plugin name.
     */
    public Logger getLogger() {
        return Bukkit.getLogger();
    }

    /** Reads config.yml on the first call and keeps it until reloadConfig(). */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * No defaults from the jar's config.yml, unlike Bukkit.
     */
    public void reloadConfig() {
        config = FileConfiguration.load(new File(dataFolder, "config.yml"));
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
