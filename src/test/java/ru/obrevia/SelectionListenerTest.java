/*
 * Drives SelectionListener with wand clicks and typed commands over three regions that are written
 * to WorldGuard's regions.yml before each test: spawn, its child shop inside it, and farm, far
 * from both. The tests cover the list of regions that a two-corner box meets, and the walk through
 * that list in inspector mode, where left clicks go on and a right click stops. They also cover
 * resizing the region on show when the WorldEdit selection changes, and the answers to WorldGuard
 * commands while inspecting. Each test expects exact chat lines, and after a resize it also checks
 * the saved file.
 */
package ru.obrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

import standin.StandInPlayer;

public class SelectionListenerTest extends ServerTest {

    private static final String REGIONS = "plugins/WorldGuard/worlds/world/regions.yml";
    /**
     * Volume counts both corners: 21 x 256 x 21 = 112896 blocks.
     */
    private static final String SPAWN = "1. spawn (alice, x:0/y:0/z:0, x:20/y:255/z:20, 112896 bl.)";
    /**
     * Only owners are listed, so dave, a member, does not appear; 6 x 11 x 6 = 396 blocks.
     */
    private static final String SHOP = "2. shop (bob, carol, x:10/y:60/z:10, x:15/y:70/z:15, 396 bl.)";

    @Before
    public void regions() throws Exception {
        // JUnit runs the superclass's @Before first, so this runs after ServerTest.start.
        // WorldGuardPlugin.getRegionManager reads a world's file on its first call and keeps the
        // result, so these regions are seen only if nothing asked for the world's regions during
        // start.
        write(REGIONS, "regions:\n"
                + "  spawn: {min: [0, 0, 0], max: [20, 255, 20], priority: 1, owners: [alice], flags: {pvp: deny}}\n"
                + "  shop: {min: [10, 60, 10], max: [15, 70, 15], owners: [bob, carol], members: [dave], parent: spawn}\n"
                + "  farm: {min: [100, 60, 100], max: [120, 70, 120]}\n");
    }

    @Test
    public void twoWandClicksListTheRegionsThatMeetTheArea() {
        // Corners in either order; shop is met at its very corner.
        assertEquals(Arrays.asList("Region scan tool: Regions found", SPAWN, SHOP, "Type /rs to toggle on the inspector mode", "(sound CLICK)"),
                type("left 15 70 15", "right 5 64 5"));
        // Once both corners are set, every click scans.
        assertEquals(Arrays.asList("Region scan tool: All Ok! No regions here!"), type("left 30 64 30", "right 40 64 40").subList(5, 6));
    }

    @Test
    public void clicksWithoutTheWandOrByOthersDoNothing() {
        // Any item id other than the wand's 271 stops the listener at its first check.
        admin.itemInHand = new ItemStack(1);
        assertEquals(Collections.emptyList(), type("left 5 64 5", "right 12 64 12"));
        StandInPlayer guest = new StandInPlayer("guest", false, server.world, 271);
        // guest holds the wand but is neither op nor has regionscantool.admin.
        assertEquals(Collections.emptyList(), type(guest, "left 5 64 5", "right 12 64 12"));
    }

    @Test
    public void inspectionWalksTheRegionsAndGivesTheCornersBack() {
        // The box from 5,64,5 to 12,64,12 meets spawn and shop, since shop spans y 60..70, so
        // inspector mode has two regions to walk.
        type("/rs", "left 5 64 5", "right 12 64 12");
        // A bare "left" clicks no block. In inspector mode, once regions were found, both
        // left-click actions go to selectNextRegion.
        assertEquals(Arrays.asList("Selected: " + SPAWN, "(LM) for next of (RM) for stop inspecting", "(sound CLICK)"), type("left"));
        assertSelection("[0, 0, 0] [20, 255, 20]");
        // A left click on a block also walks on instead of setting a corner, since the inspector
        // branch returns before setSelectionLoc1.
        assertEquals("Selected: " + SHOP, type("left 1 1 1").get(0));
        assertSelection("[10, 60, 10] [15, 70, 15]");
        // After the last region the walk wraps to the first.
        assertEquals("Selected: " + SPAWN, type("left").get(0));

        // The event is built by hand so that its cancellation can be checked on the event itself.
        // Any action but a left click goes to cancelSelect.
        PlayerInteractEvent click = new PlayerInteractEvent(admin, Action.RIGHT_CLICK_AIR, null);
        Bukkit.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        // The message is expected to be second to last of all that admin has been sent.
        assertEquals("You can continue selecting of leave the inspector mode (/rs)", admin.received.get(admin.received.size() - 2));
        // Stopping gives back the corners the player picked.
        assertSelection("[5, 64, 5] [12, 64, 12]");
        // With inspection over, clicks set corners again: left 30,64,30 with the right corner at
        // 12,64,12 meets both regions.
        assertEquals("Region scan tool: Regions found", type("left 30 64 30").get(0));
    }

    @Test
    public void aChangedSelectionResizesAndSavesTheRegion() throws Exception {
        type("/rs", "left 5 64 5", "right 12 64 12", "left");
        // A // command while inspecting only schedules checkRegionSelection one tick later, and
        // here that check is expected to send nothing.
        assertEquals(Collections.emptyList(), type("//pos1"));
        // The selection becomes 0,0,0..25,255,25, and //expand sets off the delayed check, which
        // is expected to resize spawn to it and save.
        assertEquals(Arrays.asList("Region spawn succesfully resized (or moved) and saved!", "(LM) for next of (RM) for stop inspecting", "(sound ORB_PICKUP)"),
                type("select 0 0 0 25 255 25", "//expand"));
        // RegionManager.save writes every key of every region: spawn keeps priority 1 and its
        // flag, and its empty members come out as [].
        assertTrue(read(REGIONS).contains("  spawn:\n    min: [0, 0, 0]\n    max: [25, 255, 25]\n    priority: 1\n    owners: [alice]\n    members: []\n    flags: {pvp: deny}\n"));
        // shop, which was not touched, is rewritten too and keeps dave and its parent.
        assertTrue(read(REGIONS).contains("    members: [dave]\n    flags: {}\n    parent: spawn\n"));
        // Resized back to its first bounds, without picking the next region.
        assertEquals("Region spawn succesfully resized (or moved) and saved!", type("select 0 0 0 20 255 20", "//expand").get(0));
        assertTrue(read(REGIONS).contains("  spawn:\n    min: [0, 0, 0]\n    max: [20, 255, 20]\n"));
        // The list was rebuilt from the saved regions.
        assertEquals("Selected: " + SHOP, type("left").get(0));
        // The next left click wraps back to spawn, so the rebuilt list still holds exactly these
        // two regions.
        assertEquals("Selected: " + SPAWN, type("left").get(0));
    }

    @Test
    public void worldGuardCommandsWhileInspecting() {
        type("/rs", "left 5 64 5", "right 12 64 12", "left");
        // define and claim are cancelled whatever region name follows them.
        assertEquals(Arrays.asList("You can't make new region now! Exit from viewing (RM)!"), type("/rg define x"));
        // shop was met by the box, so both region checks pass and the info reply is sent.
        assertEquals(Arrays.asList("Select next region (LM) for info or leave the inspection (RM)"), type("/rg info shop"));
        // farm exists, but the box did not meet it, so one of the two region checks ends the
        // listener and nothing is sent.
        assertEquals(Collections.emptyList(), type("/rg info farm"));
        // "/region" is taken like "/rg", and the region name in the reply is the last word of the
        // typed line.
        assertEquals(Arrays.asList("Region shop removed", "Select next region (LM) for delete or leave the inspection (RM)"), type("/region remove shop"));
        // The upper-case id still gets the redefine reply.
        assertEquals(Arrays.asList("Select next region (LM) for change area or leave the inspection (RM)"), type("/rg redefine SPAWN"));
    }

    /**
     * Joins the two corners of admin's WorldEdit selection as "[x, y, z] [x, y, z]" through
     * List.toString, minimum first.
     */
    private void assertSelection(String box) {
        Selection selection = ((WorldEditPlugin) server.getPlugin("WorldEdit")).getSelection(admin);
        List<Integer> min = Arrays.asList(selection.getMinimumPoint().getBlockX(), selection.getMinimumPoint().getBlockY(), selection.getMinimumPoint().getBlockZ());
        List<Integer> max = Arrays.asList(selection.getMaximumPoint().getBlockX(), selection.getMaximumPoint().getBlockY(), selection.getMaximumPoint().getBlockZ());
        assertEquals(box, min + " " + max);
    }
}
