// Stand-in for a Bukkit 1.7 server (the host program is not rebuilt here): it enables the WorldEdit and
// WorldGuard stand-ins and the plugin of plugin.yml, passes events and commands, and runs delayed tasks as
// it ticks. Its main is the example server: see README.md for the lines that it reads.
package standin;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Acts as server, plugin manager, scheduler and console at once, sharing with the stubs one static
 * listener list that each new instance clears. Its clock moves only in tick(), which type calls
 * ten times after each line, so delayed tasks run only then.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {

    public final World world = () -> "world";
    /** Every log line, formatted. */
    public final List<String> log = new ArrayList<String>();
    private final Logger logger = Logger.getAnonymousLogger();
    private final File folder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<Map.Entry<Long, Runnable>>();
    private long tick;

    public StandInServer(File folder) {
        this.folder = folder;
        // A real server's plugins/ folder exists: the plugin jars are in it.
        new File(folder, "plugins").mkdirs();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(new SimpleFormatter().formatMessage(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        HandlerList.REGISTERED.clear();
        Bukkit.setServer(this);
    }

    /** Enables the given stand-ins, named by their class (WorldEdit, WorldGuard), then the plugin of plugin.yml. */
    public void start(JavaPlugin... standIns) throws Exception {
        for (JavaPlugin standIn : standIns) {
            enable(standIn, new PluginDescriptionFile(standIn.getClass().getSimpleName().replace("Plugin", ""), "5", standIn.getClass().getName()));
        }
        PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
        enable((JavaPlugin) load(description.getMain()).getDeclaredConstructor().newInstance(), description);
    }

    /** As a server's own class loader for each plugin does, the plugin's package is loaded anew on each start. */
    private static Class<?> load(String main) throws Exception {
        final String pack = main.substring(0, main.lastIndexOf('.') + 1);
        URL[] code = {Class.forName(main).getProtectionDomain().getCodeSource().getLocation()};
        return new URLClassLoader(code, StandInServer.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(pack)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        }.loadClass(main);
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        plugin.onEnable();
    }

    /**
     * Only calls onDisable, while Bukkit's disabling also unregisters the plugin's listeners and
     * cancels its tasks; here both stay in place.
     */
    public void disable() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.onDisable();
        }
        plugins.clear();
    }

    /** Runs each task whose tick has come, those scheduled meanwhile included. */
    public void tick() {
        tick++;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getKey() <= tick) {
                tasks.remove(i--).getValue().run();
            }
        }
    }

    /** One typed line of the example server (see README.md), then ten ticks. */
    public void type(StandInPlayer player, String line) {
        final String[] w = line.trim().split(" +");
        if (line.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
            callEvent(event);
            if (!event.isCancelled()) {
                command(player, w);
            }
        } else if (w[0].equals("console")) {
            command(this, Arrays.copyOfRange(w, 1, w.length));
        } else if (w[0].equals("select")) {
            ((WorldEditPlugin) getPlugin("WorldEdit")).setSelection(player, new CuboidSelection(world, location(w, 1), location(w, 4)));
        } else if (w[0].equals("left") || w[0].equals("right")) {
            Block block = w.length < 4 ? null : () -> location(w, 1);
            callEvent(new PlayerInteractEvent(player, Action.valueOf(w[0].toUpperCase() + (block == null ? "_CLICK_AIR" : "_CLICK_BLOCK")), block));
        } else {
            logger.warning("Unknown line: " + line);
        }
        for (int i = 0; i < 10; i++) {
            tick();
        }
    }

    private Location location(String[] w, int from) {
        return new Location(world, Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /**
     * Every enabled plugin with this label runs it and the result is dropped, while Bukkit picks
     * one command and sends its usage when the executor returns false; an unknown label gets no
     * reply here.
     */
    private void command(CommandSender sender, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.REGISTERED.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        for (Listener listener : HandlerList.REGISTERED) {
            // Only public handler methods are found, with no priority order, unlike Bukkit, which
            // also takes declared methods and sorts handlers by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
                    }
                }
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new SimpleEntry<Long, Runnable>(tick + Math.max(delay, 1), task));
        // The id is the list length, so ids can repeat once tasks have run, unlike Bukkit's task
        // ids.
        return tasks.size();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        logger.info(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    /** The example server: argument, the server folder; one op player "admin" holding item 271 in world "world". */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."));
        server.start(new WorldEditPlugin(), new WorldGuardPlugin());
        StandInPlayer player = new StandInPlayer("admin", true, server.world, 271);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int said = 0, logged = 0;
        for (String line = ""; line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.type(player, line);
            }
            for (; logged < server.log.size(); logged++) {
                System.out.println("[log] " + server.log.get(logged));
            }
            for (; said < player.received.size(); said++) {
                System.out.println("> " + player.received.get(said));
            }
        }
        server.disable();
    }
}
