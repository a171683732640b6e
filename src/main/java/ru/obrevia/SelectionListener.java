package ru.obrevia;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * <b>Listener for RegionScanTool</b> - the wand clicks, and the commands typed while a region is
 * inspected
 */
public class SelectionListener implements Listener {

    private RegionScanTool plugin;
    private Logger log;

    public SelectionListener(RegionScanTool plugin, Logger log) {
        this.plugin = plugin;
        this.log = log;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only the wand, and only in the hand of someone who may use /rs.
        if (player.getItemInHand().getTypeId() != RegionScanTool.tool
                || (!player.hasPermission("regionscantool.admin") && !player.isOp())) {
            return;
        }
        // Keyed by player name. A player not found there gets a new SelectorPlayer for this click.
        SelectorPlayer sp = RegionScanTool.box.get(player.getName());
        if (sp == null) {
            sp = new SelectorPlayer(plugin, player);
        }
        Action action = event.getAction();
        // While the last scan found regions in inspector mode, the left button walks through them
        // and the right one stops. Cancelled, so WorldEdit does not take these clicks as corners.
        if (RegionScanTool.inspectorMode && sp.isHaveIntersections()) {
            // Every other action stops the inspection, right clicks included.
            if (action == Action.LEFT_CLICK_BLOCK || action == Action.LEFT_CLICK_AIR) {
                sp.selectNextRegion();
            } else {
                sp.cancelSelect();
            }
            event.setCancelled(true);
            return;
        }
        // Outside inspection only block clicks set corners; air clicks and other actions leave
        // without a scan.
        if (action == Action.LEFT_CLICK_BLOCK) {
            sp.setSelectionLoc1(event.getClickedBlock().getLocation());
        } else if (action == Action.RIGHT_CLICK_BLOCK) {
            sp.setSelectionLoc2(event.getClickedBlock().getLocation());
        } else {
            return;
        }
        // Scans after each corner click, the first one included.
        sp.checkSelections(true);
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        final Player player = event.getPlayer();
        final SelectorPlayer sp = RegionScanTool.box.get(player.getName());
        // Commands of players who are not inspecting are left alone.
        if (sp == null || !sp.isIsInspectorNow()) {
            return;
        }
        String message = event.getMessage();
        // Lower case, split on runs of spaces: "/RG  Define x" gives "/rg", "define", "x".
        String[] words = message.toLowerCase().split(" +");
        // A WorldEdit command may have changed the selection: it is compared with the region once
        // WorldEdit has run it.
        if (message.startsWith("//")) {
            // A delay of one tick runs the check on the main thread after this command has been
            // handled.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                    sp.checkRegionSelection();
                }
            }, 1L);
            return;
        }
        // A bare "/rg" has fewer than two words and passes through.
        if (words.length < 2 || !(words[0].equals("/rg") || words[0].equals("/region"))) {
            return;
        }
        if (words[1].equals("define") || words[1].equals("claim")) {
            // Cancelled, so WorldGuard never runs it.
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + RegionScanTool.config.YOU_CANT_MAKE_NEW_REGION_NOW);
            return;
        }
        // A reply is scheduled only when both checks pass; otherwise the command runs with no word
        // from here.
        if (!sp.areIsRegion(player, message) || !sp.areRegionInApplicable(player, message)) {
            return;
        }
        final String reply;
        if (words[1].equals("info")) {
            reply = RegionScanTool.config.SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION;
        } else if (words[1].equals("remove") || words[1].equals("delete")) {
            // The region name is the raw last word, case kept: "/region remove shop" gives "shop".
            reply = RegionScanTool.config.REGION + " " + ChatColor.YELLOW + message.substring(message.lastIndexOf(' ') + 1)
                    + ChatColor.LIGHT_PURPLE + " " + RegionScanTool.config.REMOVED + "\n" + RegionScanTool.config.SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION;
        } else if (words[1].equals("redefine")) {
            reply = RegionScanTool.config.SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION;
        } else {
            // Other subcommands reach WorldGuard with nothing scheduled.
            return;
        }
        // WorldGuard runs the command first; the list is then rebuilt without chat.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                sp.checkSelections(false);
                player.sendMessage(ChatColor.LIGHT_PURPLE + reply);
            }
        }, 1L);
    }
}
