// Stand-in for a player on the server: a name, op, permissions, a world, an item in hand, and what it was sent.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stands in for a player at a fixed location whose hasPermission looks only at the permissions
 * added and ignores op, unlike Bukkit, where an op holds permissions that default to op.
 */
public class StandInPlayer implements Player {

    /** Each chat line without its colours, and "(sound NAME)" for each sound. */
    public final List<String> received = new ArrayList<String>();
    public final Set<String> permissions = new HashSet<String>();
    public ItemStack itemInHand;
    private final String name;
    private final boolean op;
    private final World world;

    public StandInPlayer(String name, boolean op, World world, int itemInHand) {
        this.name = name;
        this.op = op;
        this.world = world;
        this.itemInHand = new ItemStack(itemInHand);
    }

    @Override
    public void sendMessage(String message) {
        received.addAll(Arrays.asList(ChatColor.stripColor(message).split("\n")));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        received.add("(sound " + sound + ")");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    @Override
    public Location getEyeLocation() {
        return new Location(world, 0, 65.62, 0);
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
