/*
 * Checks how the plugin starts and how its /rs command answers, on the server that ServerTest
 * brings up before each test. Start-up is judged by the log and by the files it leaves behind.
 * Defaults are written to config.yml, and a hand edit is read back after a restart or after /rs
 * reload. The wand id comes from WorldEdit's config.yml, and nothing is set up when WorldGuard is
 * absent. The command tests compare the exact chat lines sent back, sound entries included, so
 * changing a default message or the order of message and sound breaks them.
 */
package ru.obrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.StandInPlayer;

public class CommandsTest extends ServerTest {

    private static final String CONFIG = "plugins/RegionScanTool/config.yml";

    @Test
    public void enableWritesTheDefaultsThenReadsConfigAndWandOnTheNextStart() throws Exception {
        assertTrue(server.log.contains("[RegionScanTool] WorldGuard and WorldEdit is found, RegionScanTool enabled!"));
        assertTrue(read(CONFIG).contains("Sound_notifications: true\n"));
        assertTrue(read(CONFIG).contains("COMMAND_NOT_FOUND: Command not found\n"));

        // Both files are written while the server runs and only then is it restarted, so the
        // answers below show that they are read at start and not only written there.
        write(CONFIG, read(CONFIG).replace("Command not found", "No such command"));
        write("plugins/WorldEdit/config.yml", "wand-item: 280\n");
        restart(new WorldEditPlugin(), new WorldGuardPlugin());
        assertEquals(Arrays.asList("No such command!"), type("/rs foo"));
        // restart made a new admin holding 271, so the hand is switched to 280 afterwards.
        // SelectionListener ignores any click whose item id differs from RegionScanTool.tool, so
        // these clicks get an answer only if that id now comes from WorldEdit's wand-item.
        admin.itemInHand = new ItemStack(280);
        // This class writes no regions file, and RegionManager.load gives no regions for a missing
        // file, so the box from 1,2,3 to 4,5,6 meets none.
        assertEquals(Arrays.asList("Region scan tool: All Ok! No regions here!"), type("left 1 2 3", "right 4 5 6"));

        // Disabling unregisters the listener: clicks reach nothing, and nothing fails.
        server.disable();
        assertEquals(Collections.emptyList(), type("left 1 2 3", "right 4 5 6"));
        // "Could not pass" begins the line Bukkit logs when an event handler throws, so this also
        // checks that no handler ran and failed after disable.
        assertFalse(server.log.toString().contains("Could not pass"));
    }

    @Test
    public void startWithAFolderButNoConfigFileWritesTheDefaults() throws Exception {
        // Only the file is deleted and the plugin folder stays, so this start finds the folder but
        // no config.yml.
        file(CONFIG).delete();
        restart(new WorldEditPlugin(), new WorldGuardPlugin());
        assertTrue(read(CONFIG).contains("COMMAND_NOT_FOUND: Command not found\n"));
    }

    @Test
    public void withoutWorldGuardNothingIsSetUp() throws Exception {
        file(CONFIG).delete();
        // With WorldEdit alone, /rs must get no answer, and the deleted config.yml must not be
        // written again.
        restart(new WorldEditPlugin());
        assertTrue(server.log.contains("[RegionScanTool] WorldGuard or WorldEdit isn't found, RegionScanTool wasn't enabled!"));
        assertEquals(Collections.emptyList(), type("/rs"));
        assertFalse(file(CONFIG).exists());
    }

    @Test
    public void rsFlipsTheInspectorMode() {
        // Sound is on from the defaults (Sound_notifications: true), so each reply is followed by
        // its sound entry: ORB_PICKUP when enabling and BURP when disabling.
        assertEquals(Arrays.asList("The inspector mode is enabled. Select the area", "(sound ORB_PICKUP)"), type("/rs"));
        assertEquals(Arrays.asList("The inspector mode is disabled", "(sound BURP)"), type("/rs"));
    }

    @Test
    public void rsRefusesOtherPlayersAndAnswersTheConsoleInTheLog() {
        // guest is not op and holds 271.
        StandInPlayer guest = new StandInPlayer("guest", false, server.world, 271);
        assertEquals(Arrays.asList("You can't use this command!"), type(guest, "/rs"));
        guest.permissions.add("regionscantool.admin");
        // The permission alone is enough without op, the same rule SelectionListener applies to
        // wand clicks.
        assertEquals("The inspector mode is enabled. Select the area", type(guest, "/rs").get(0));

        // The replies to the console are looked for in the server log, not among the lines admin
        // was sent.
        type("console rs");
        assertTrue(server.log.containsAll(Arrays.asList("RegionScanTool v1.0 loaded and enabled", "You can use RegionScanTool commands in game only")));
    }

    @Test
    public void helpAndUnknownCommands() {
        assertEquals(Arrays.asList(
                "------------------ RegionScanTool v1.0 help --",
                " /rs help - command list",
                " /rs reload - reload config",
                " /rs sound - on/off sound",
                " /rs - on/off inspector mode",
                "---------------------------------------------"), type("/rs help"));
        // An extra word after help is not accepted: "/rs help me" gets the same answer as an
        // unknown subcommand.
        assertEquals(Arrays.asList("Command not found!", "Command not found!"), type("/rs foo", "/rs help me"));
    }

    @Test
    public void soundFlipsAndIsWrittenAtOnce() throws Exception {
        // Sound starts on, so the first /rs sound turns it off, and config.yml holds false at
        // once, without a reload.
        assertEquals(Arrays.asList("Sound notifications is disabled"), type("/rs sound"));
        assertTrue(read(CONFIG).contains("Sound_notifications: false\n"));
        // With sound off, the inspector reply comes without the sound entry it has in
        // rsFlipsTheInspectorMode.
        assertEquals(Arrays.asList("The inspector mode is enabled. Select the area"), type("/rs"));
        // "s" alone is accepted for sound, and the sound entry comes back as soon as sound is on
        // again.
        assertEquals(Arrays.asList("Sound notifications is enabled", "(sound ORB_PICKUP)"), type("/rs s"));
        assertTrue(read(CONFIG).contains("Sound_notifications: true\n"));
    }

    @Test
    public void reloadRereadsAHandEdit() throws Exception {
        write(CONFIG, read(CONFIG).replace("Command not found", "No such command"));
        // The edited text is not seen before reload, and reload itself sends the player nothing.
        assertEquals(Arrays.asList("Command not found!"), type("/rs foo"));
        assertEquals(Collections.emptyList(), type("/rs reload"));
        assertEquals(Arrays.asList("No such command!"), type("/rs foo"));
    }
}
