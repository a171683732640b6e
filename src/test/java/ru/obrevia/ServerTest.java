/*
 * Gives each test its own temporary folder as server root, a server started there with the given
 * plugins, and a fresh op player. Lines are typed through type(), which gives back only the chat
 * lines sent to the player during that call, so assertions never see earlier output.
 */
package ru.obrevia;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server in a new folder with WorldEdit, WorldGuard and the plugin, with one op
 * player "admin" holding the wand.
 */
public abstract class ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * restart replaces both fields, so a test must read them again afterwards rather than keep old
     * references.
     */
    protected StandInServer server;
    protected StandInPlayer admin;

    @Before
    public void start() throws Exception {
        restart(new WorldEditPlugin(), new WorldGuardPlugin());
    }

    /**
     * The running server is disabled before a new one starts on the same folder, so files written
     * there are read by the new start. Only the plugins passed in are loaded, which is how a test
     * leaves WorldGuard out.
     */
    protected void restart(JavaPlugin... standIns) throws Exception {
        if (server != null) {
            server.disable();
        }
        server = new StandInServer(folder.getRoot());
        server.start(standIns);
        // A new admin is made on every restart, so anything set on the old one, such as the item
        // in hand, must be set again.
        admin = new StandInPlayer("admin", true, server.world, 271);
    }

    @After
    public void stop() {
        server.disable();
    }

    /** Types the lines as the player and gives back what the player was sent meanwhile. */
    protected List<String> type(StandInPlayer player, String... lines) {
        // The size before typing marks where this call's output starts.
        int from = player.received.size();
        for (String line : lines) {
            server.type(player, line);
        }
        // The lines are copied because subList is a view of a list that keeps growing.
        return new ArrayList<String>(player.received.subList(from, player.received.size()));
    }

    protected List<String> type(String... lines) {
        return type(admin, lines);
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String path, String text) throws IOException {
        // Parent folders are made so that files can be written before any plugin has created its
        // folder.
        file(path).getParentFile().mkdirs();
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected File file(String path) {
        return new File(folder.getRoot(), path);
    }
}
