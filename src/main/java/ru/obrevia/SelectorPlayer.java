/*
 * Keeps one player's region-scanning session. The constructor registers it in RegionScanTool.box
 * under the player's name. The two clicked corners stored by setSelectionLoc1 and setSelectionLoc2
 * feed checkSelections, which builds a min/max box and asks WorldGuard for the regions
 * intersecting it. The matches land in lpregion, and as formatted chat lines in the same order in
 * regionnames, with state as the shared index into both. selectNextRegion steps that index and
 * copies the chosen region's bounds into the player's WorldEdit selection; checkRegionSelection
 * then turns edits of that selection into a resized, saved region, and cancelSelect puts the
 * player's own corners back.
 */
package ru.obrevia;

import com.sk89q.minecraft.util.commands.CommandException;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SelectorPlayer {

    /**
     * Index into lpregion and regionnames for the region being inspected; only switchState changes
     * it.
     */
    private int state;

    private RegionScanTool plugin;

    private World world = null;

    private Player player = null;

    private String playername = null;

    /**
     * Result of the last intersection query, kept so makeList walks the same set that filled
     * lpregion.
     */
    private ApplicableRegionSet ars = null;

    /**
     * Regions found by the last scan, in query order; regionnames holds one display line per entry
     * at the same index.
     */
    private LinkedList<ProtectedRegion> lpregion = new LinkedList<>();

    /**
     * Region currently shown as the WorldEdit selection; after a resize checkRegionSelection
     * points it at the rebuilt copy.
     */
    private ProtectedRegion inspectedRegion;

    private LinkedList<String> regionnames = new LinkedList<String>();

    private Location regionPoint2 = null;

    private Location regionPoint1 = null;

    /**
     * Baseline bounds of inspectedRegion, set by selectNextRegion and refreshed after each saved
     * resize; checkRegionSelection compares the live selection against them.
     */
    private BlockVector regionPointMax = null;

    private BlockVector regionPointMin = null;

    /**
     * Sorted corners of the last scanned box, written by checkSelections and read by
     * setApplicableRegions and areRegionInApplicable.
     */
    private Location selectionMinPoint = null;

    private Location selectionMaxPoint = null;

    /**
     * Corners as the player clicked them, in any order; cancelSelect rebuilds the WorldEdit
     * selection from these.
     */
    private Location selectionLoc1 = null;

    private Location selectionLoc2 = null;

    private boolean isInspectorNow = false;

    private boolean allowinspecting = true;

    /**
     * Set true after a successful scan only in inspector mode, and set false after an empty scan
     * or by cancelSelect.
     */
    private boolean haveIntersections = false;

    public SelectorPlayer(RegionScanTool plugin, Player p) {
        this.plugin = plugin;
        // -1 means no region has been picked yet. The first switchState call moves it to 0.
        state = -1;
        this.player = p;
        this.playername = p.getName();
        RegionScanTool.box.put(p.getName(), this);
    }

    public LinkedList<ProtectedRegion> getSelectedRegions() {
        return this.lpregion;
    }

    public void switchState() {
        // Cycles forward with wrap-around: for three regions, -1 becomes 0, then 1, then 2, and 2
        // wraps back to 0. Any state at or past size-1, such as one left from a longer earlier
        // scan, also restarts at 0. An empty list yields 0 as well, so the list needs at least one
        // region before anything reads by state.
        if (state < lpregion.size() - 1) {
            state++;
        } else {
            state = 0;
        }
    }

    public ProtectedRegion getRegion() {
        // The initial -1 is not a valid index, so switchState or selectNextRegion has to run
        // before this.
        return lpregion.get(state);
    }

    public String getPlayerName() {
        return playername;
    }

    public Player getPlayer() {
        return player;
    }

    public String getRegionName() {
        return lpregion.get(state).getId();
    }

    public String getListRegionInfo() {
        String list = "";
        // Each entry from makeList already ends with a newline, so plain concatenation gives one
        // line per region.
        for (String s : regionnames) {
            list += s;
        }
        return list;
    }

    public String getRegionInfo() {
        // Lines up with getRegion because makeList adds lines in the same iteration order that
        // filled lpregion.
        return regionnames.get(state);
    }

    public boolean isIsInspectorNow() {
        return isInspectorNow;
    }

    public void setIsInspectorNow(boolean isInspectorNow) {
        this.isInspectorNow = isInspectorNow;
    }

    public Location getRegionPoint1() {
        return regionPoint1;
    }

    public void setRegionPoint1(Location l) {
        regionPoint1 = l;
    }

    public Location getRegionPoint2() {
        return regionPoint2;
    }

    public void setRegionPoint2(Location l) {
        regionPoint2 = l;
    }

    /**
     * Compares the player's current WorldEdit selection with the bounds the inspected region had
     * when selectNextRegion picked it, or after its last resize here. If either corner moved, the
     * region is rebuilt under the same id with the same flags, members, owners, parent and
     * priority. It then replaces the old region, and the region database is saved. It needs
     * selectNextRegion to have run first: regionPointMax, regionPointMin and inspectedRegion are
     * read without null checks.
     */
    public void checkRegionSelection() {
        try {
            boolean changed = false;
            // Baseline from the last pick or resize, compared component by component with the live
            // selection below.
            int xOldMax = regionPointMax.getBlockX();
            int yOldMax = regionPointMax.getBlockY();
            int zOldMax = regionPointMax.getBlockZ();
            int xOldMin = regionPointMin.getBlockX();
            int yOldMin = regionPointMin.getBlockY();
            int zOldMin = regionPointMin.getBlockZ();

            Selection selection = RegionScanTool.wg.getWorldEdit().getSelection(player);

            int xNewMax = selection.getMaximumPoint().getBlockX();
            int yNewMax = selection.getMaximumPoint().getBlockY();
            int zNewMax = selection.getMaximumPoint().getBlockZ();
            int xNewMin = selection.getMinimumPoint().getBlockX();
            int yNewMin = selection.getMinimumPoint().getBlockY();
            int zNewMin = selection.getMinimumPoint().getBlockZ();

            // Start from the region's current corners so a corner that did not move is carried
            // over unchanged.
            BlockVector maxPoint = inspectedRegion.getMaximumPoint();
            BlockVector minPoint = inspectedRegion.getMinimumPoint();
            try {

                // Example: baseline max (10,64,10) and selection max (12,64,10) differ in x, so
                // maxPoint becomes (12,64,10), while the minimum corner keeps its old value unless
                // it moved too.
                if (xOldMax != xNewMax || yOldMax != yNewMax || zOldMax != zNewMax) {
                    maxPoint = new BlockVector(xNewMax, yNewMax, zNewMax);
                    changed = true;
                }

                if (xOldMin != xNewMin || yOldMin != yNewMin || zOldMin != zNewMin) {
                    minPoint = new BlockVector(xNewMin, yNewMin, zNewMin);
                    changed = true;
                }

                if (changed) {
                    try {
                        Selection sel = new CuboidSelection(player.getWorld(), maxPoint, minPoint);
                        RegionScanTool.wg.getWorldEdit().setSelection(player, sel);
                        // Reusing the old id lets addRegion below store this copy in place of the
                        // original; attributes not copied in the following lines are not carried
                        // over to the new object.
                        ProtectedRegion region = new ProtectedCuboidRegion(inspectedRegion.getId(), maxPoint, minPoint);
                        region.setFlags(inspectedRegion.getFlags());
                        region.setMembers(inspectedRegion.getMembers());
                        region.setOwners(inspectedRegion.getOwners());
                        region.setParent(inspectedRegion.getParent());
                        region.setPriority(inspectedRegion.getPriority());
                        RegionScanTool.wg.getRegionManager(player.getWorld()).addRegion(region);
                        RegionScanTool.wg.getRegionManager(player.getWorld()).save();
                        // Moving the baseline to the saved bounds keeps the next call from
                        // treating the same edit as a change again.
                        inspectedRegion = region;
                        regionPointMax = region.getMaximumPoint();
                        regionPointMin = region.getMinimumPoint();
                        // On the next tick the region database is reloaded. A tick after that,
                        // checkSelections(false) rescans the player's box without a chat message,
                        // so lpregion and regionnames describe the resized region.
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                            public void run() {
                                try {
                                    RegionScanTool.wg.getRegionManager(player.getWorld()).load();
                                } catch (ProtectionDatabaseException ex) {
                                    Logger.getLogger(SelectorPlayer.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                        checkSelections(false);
                                    }
                                }, 0L);
                            }
                        }, 0L);
                        player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.REGION + " " + ChatColor.YELLOW + inspectedRegion.getId() + ChatColor.LIGHT_PURPLE + " " + RegionScanTool.config.SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED + "!\n" + RegionScanTool.config.LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING);
                        if (RegionScanTool.config.sound) {
                            player.playSound(player.getEyeLocation(), Sound.ORB_PICKUP, 0.5F, 1.0F);
                        }
                    } catch (ProtectedRegion.CircularInheritanceException | CommandException ex) {
                        Logger.getLogger(SelectorPlayer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } catch (ProtectionDatabaseException ex) {
                Logger.getLogger(SelectorPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (CommandException ex) {
            Logger.getLogger(SelectorPlayer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setSelectionLoc1(Location l) {
        selectionLoc1 = l;
    }

    public void setSelectionLoc2(Location l) {
        selectionLoc2 = l;
    }

    /**
     * Runs only when both selection corners are set. It returns false without doing anything if
     * either corner is missing. It sorts the two corners into a minimum and maximum box and then
     * scans for regions that intersect that box. With notifyPlayer true, the result is sent to the
     * player on the next tick. In inspector mode, a follow-up hint is sent 4 ticks later, so it
     * arrives after the list.
     */
    public boolean checkSelections(boolean notifyPlayer) {
        if (selectionLoc1 != null && selectionLoc2 != null) {

            // Example: corners (5,70,-3) and (1,60,4) give min (1,60,-3) and max (5,70,4), so the
            // order the corners were clicked in does not matter.
            selectionMinPoint = new Location(player.getWorld(), Math.min(selectionLoc1.getBlockX(), selectionLoc2.getBlockX()), Math.min(selectionLoc1.getBlockY(), selectionLoc2.getBlockY()), Math.min(selectionLoc1.getBlockZ(), selectionLoc2.getBlockZ()));
            selectionMaxPoint = new Location(player.getWorld(), Math.max(selectionLoc1.getBlockX(), selectionLoc2.getBlockX()), Math.max(selectionLoc1.getBlockY(), selectionLoc2.getBlockY()), Math.max(selectionLoc1.getBlockZ(), selectionLoc2.getBlockZ()));

            // setApplicableRegions reads the sorted points just written, so they have to be set
            // first.
            if (setApplicableRegions()) {
                if (RegionScanTool.inspectorMode) {
                    setHaveIntersections(true);
                }
                if (notifyPlayer) {
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            player.sendMessage(ChatColor.LIGHT_PURPLE + "Region scan tool: " + ChatColor.RED + RegionScanTool.config.REGIONS_FOUND + "\n" + getListRegionInfo());
                            if (!RegionScanTool.inspectorMode) {
                                player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE);
                            }
                            if (RegionScanTool.config.sound) {
                                player.playSound(player.getLocation(), Sound.CLICK, 0.8F, 1.4F);
                            }
                            if (RegionScanTool.inspectorMode) {
                                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                    public void run() {
                                        player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS);
                                        player.sendMessage(ChatColor.LIGHT_PURPLE +RegionScanTool.config.LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING);
                                        player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE);
                                    }
                                }, 4L);
                            }
                        }
                    }, 0L);

                }
            } else {
                // Cleared whatever the mode, so an empty rescan, including the silent one after a
                // resize, also drops the flag.
                setHaveIntersections(false);
                if (notifyPlayer) {
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            player.sendMessage(ChatColor.LIGHT_PURPLE + "Region scan tool: " + RegionScanTool.config.ALL_OK_NO_REGIONS_HERE);
                        }
                    }, 0L);
                }
            }
            // True means a scan ran, not that regions were found; that outcome is in
            // haveIntersections and the lists.
            return true;
        }
        return false;
    }

    public Location getSelectionMinPoint() {
        return this.selectionMinPoint;
    }

    public Location getSelectionMaxPoint() {
        return this.selectionMaxPoint;
    }

    public boolean setApplicableRegions() {
        // Without a scanned box the lists are left as they were and false is returned.
        if (selectionMinPoint != null && selectionMaxPoint != null) {
            // Both lists are cleared together so entries from a previous scan never pair with new
            // ones.
            lpregion.clear();
            regionnames.clear();
            // A cuboid over the box used only as the query shape; it is never added to the region
            // manager.
            ProtectedRegion tmpRegion = new ProtectedCuboidRegion("SearchingTemporaryPluginRegion", new BlockVector(selectionMinPoint.getBlockX(), selectionMinPoint.getBlockY(), selectionMinPoint.getBlockZ()), new BlockVector(selectionMaxPoint.getBlockX(), selectionMaxPoint.getBlockY(), selectionMaxPoint.getBlockZ()));
            ars = RegionScanTool.wg.getRegionManager(player.getWorld()).getApplicableRegions(tmpRegion);
            // With no matches the lists stay empty after clearing and false is returned.
            if (ars.size() > 0) {
                for (Iterator<ProtectedRegion> it = ars.iterator(); it.hasNext();) {
                    lpregion.add(it.next());
                }
                makeList();
                return true;
            }
        }
        return false;
    }

    /**
     * Appends without clearing, so it relies on setApplicableRegions having emptied regionnames
     * just before; a second call would add every entry again.
     */
    public void makeList() {
        // Numbering starts at 1 and follows ars order, the same order lpregion was filled in.
        int count = 1;
        String owners = "";
        for (Iterator<ProtectedRegion> it = ars.iterator(); it.hasNext();) {
            ProtectedRegion pr = it.next();
            for (String s : pr.getOwners().getPlayers()) {
                owners += ChatColor.GREEN + s + ChatColor.GRAY + ", ";
            }
            // Each owner adds a trailing ", ", so the last two characters are cut: owners a and b
            // give "a, b" plus colour codes. With no owners the string stays empty and the line
            // reads " (, x:".
            if (owners.endsWith(" ")) {
                owners = owners.substring(0, owners.length() - 2);
            }
            // Shows the minimum corner, the maximum corner and the volume in blocks; the trailing
            // newline gives getListRegionInfo its line breaks.
            regionnames.add(ChatColor.RED + "" + count + ". " + ChatColor.YELLOW + pr.getId() + ChatColor.GRAY + " (" + owners + ", x:" + ChatColor.LIGHT_PURPLE + pr.getMinimumPoint().getBlockX() + ChatColor.GRAY + "/y:" + ChatColor.LIGHT_PURPLE + pr.getMinimumPoint().getBlockY() + ChatColor.GRAY + "/z:" + ChatColor.LIGHT_PURPLE + pr.getMinimumPoint().getBlockZ() + ChatColor.GRAY + ", " + ChatColor.GRAY + "x:" + ChatColor.LIGHT_PURPLE + pr.getMaximumPoint().getBlockX() + ChatColor.GRAY + "/y:" + ChatColor.LIGHT_PURPLE + pr.getMaximumPoint().getBlockY() + ChatColor.GRAY + "/z:" + ChatColor.LIGHT_PURPLE + pr.getMaximumPoint().getBlockZ() + ChatColor.GRAY + ", " + ChatColor.LIGHT_PURPLE + pr.volume() + " bl." + ChatColor.GRAY + ")\n");
            // Reset for each region, otherwise one region's owners would carry into the next
            // entry.
            owners = "";
            count++;
        }
    }

    public boolean isHaveIntersections() {
        return haveIntersections;
    }

    public void setHaveIntersections(boolean haveIntersections) {
        this.haveIntersections = haveIntersections;
    }

    public void selectNextRegion() {
        try {
            switchState();
            // Needs a non-empty lpregion from a prior scan, or get throws.
            inspectedRegion = lpregion.get(state);
            // These bounds become the baseline that checkRegionSelection compares the live
            // selection against.
            this.regionPointMax = inspectedRegion.getMaximumPoint();
            this.regionPointMin = inspectedRegion.getMinimumPoint();
            this.setIsInspectorNow(true);
            Selection sel = new CuboidSelection(player.getWorld(), inspectedRegion.getMaximumPoint(), inspectedRegion.getMinimumPoint());
            RegionScanTool.wg.getWorldEdit().setSelection(player, sel);
            player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.SELECTED + ": " + getRegionInfo() + ChatColor.LIGHT_PURPLE + RegionScanTool.config.LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING);
            if (RegionScanTool.config.sound) {
                player.playSound(player.getLocation(), Sound.CLICK, 0.8F, 1.4F);
            }
        } catch (CommandException ex) {
            Logger.getLogger(SelectionListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void cancelSelect() {
        try {
            // Restores the player's own clicked corners, so both need to be set before this runs.
            Selection sel = new CuboidSelection(player.getWorld(), selectionLoc1, selectionLoc2);
            RegionScanTool.wg.getWorldEdit().setSelection(player, sel);
            this.setIsInspectorNow(false);
            this.setHaveIntersections(false);
            player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.YOU_CAN_CONTINUE_SELECTING);
            if (RegionScanTool.config.sound) {
                player.playSound(player.getEyeLocation(), Sound.BURP, 1.0F, 2.0F);
            }
        } catch (CommandException ex) {
            Logger.getLogger(SelectionListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean areIsRegion(Player p, String s) {
        boolean res = false;
        for (ProtectedRegion pr : RegionScanTool.wg.getRegionManager(p.getWorld()).getRegions().values()) {
            // Matches when s ends with a space plus the region id, ignoring case. Example: s "/rg
            // info Spawn" (14 chars) and id "spawn" (5): 14-5 > 0, and the last 6 characters "
            // Spawn" equal " spawn", so res becomes true. The length check keeps the substring
            // start at zero or above.
            if ((s.length() - pr.getId().length()) > 0 && (" " + pr.getId()).equalsIgnoreCase(s.substring(s.length() - (pr.getId().length() + 1), s.length()))) {
                res = true;
            }
        }
        return res;
    }

    public boolean areRegionInApplicable(Player p, String commandmessage) {
        String regionname = null;
        boolean res = false;
        // Region ids come from p's world, while the intersection query below uses the stored
        // player's world.
        for (ProtectedRegion pr : RegionScanTool.wg.getRegionManager(p.getWorld()).getRegions().values()) {
            // Same suffix test as areIsRegion; the named region must then also appear among those
            // intersecting the last scanned box.
            if ((commandmessage.length() - pr.getId().length()) > 0 && (" " + pr.getId()).equalsIgnoreCase(commandmessage.substring(commandmessage.length() - (pr.getId().length() + 1), commandmessage.length()))) {
                regionname = pr.getId();
                // Reads selectionMinPoint and selectionMaxPoint without a null check, so
                // checkSelections must have set them first.
                ProtectedRegion tmpRegion = new ProtectedCuboidRegion("SearchingTemporaryPluginRegion", new BlockVector(selectionMinPoint.getBlockX(), selectionMinPoint.getBlockY(), selectionMinPoint.getBlockZ()), new BlockVector(selectionMaxPoint.getBlockX(), selectionMaxPoint.getBlockY(), selectionMaxPoint.getBlockZ()));
                for (ProtectedRegion applicable : RegionScanTool.wg.getRegionManager(player.getWorld()).getApplicableRegions(tmpRegion)) {
                    if (regionname.equals(applicable.getId())) {
                        res = true;
                    }
                }
            }
        }
        return res;
    }

}
