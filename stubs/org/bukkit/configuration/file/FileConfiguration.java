// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

/**
 * Looks a path up only as a top-level key, so a dotted path never reaches a nested section, unlike
 * Bukkit, which splits paths on dots.
 */
public class FileConfiguration {

    private final Map<?, ?> values;

    private FileConfiguration(Map<?, ?> values) {
        this.values = values == null ? Collections.emptyMap() : values;
    }

    /** A missing or unreadable file gives an empty configuration, as Bukkit's does. */
    public static FileConfiguration load(File file) {
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                return new FileConfiguration((Map<?, ?>) new Yaml().load(in));
            } catch (IOException | RuntimeException e) {
                Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
            }
        }
        return new FileConfiguration(null);
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
