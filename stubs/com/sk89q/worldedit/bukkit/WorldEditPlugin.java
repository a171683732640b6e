// Stand-in for the WorldEdit 5 plugin: one selection per player; config.yml may hold wand-item.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {

    private final Map<String, Selection> selections = new HashMap<String, Selection>();

    public Selection getSelection(Player player) {
        return selections.get(player.getName());
    }

    public void setSelection(Player player, Selection selection) {
        selections.put(player.getName(), selection);
    }
}
