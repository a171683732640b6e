// Stand-in for Bukkit's PluginDescriptionFile: a plugin's name, version, main class and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Reads name, version, main and commands from plugin.yml; a missing key becomes the text "null",
 * where Bukkit rejects the file.
 */
public final class PluginDescriptionFile {

    private final String name, version, main;
    private final Map<String, Object> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        commands = map.containsKey("commands") ? (Map<String, Object>) map.get("commands") : Collections.<String, Object>emptyMap();
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName;
        version = pluginVersion;
        main = mainClass;
        commands = Collections.emptyMap();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Object> getCommands() {
        return commands;
    }
}
