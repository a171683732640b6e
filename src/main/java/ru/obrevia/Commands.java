/*
 * Handles the /rs command for players who hold the regionscantool.admin permission or are
 * operators. With no arguments it flips the server-wide inspector flag, and with one argument it
 * shows help, toggles sound, or reloads the messages. Console senders only get a status line in
 * the log. Text comes from the static Config fields on RegionScanTool, and the sound toggle is
 * persisted through Config.saveConfig, which rewrites config.yml from those fields. Every path
 * returns true, so Bukkit never prints the command's usage text.
 */
package ru.obrevia;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * <b>Commands class for RegionScanTool</b>
 */
public class Commands implements CommandExecutor {

    /**
     * Owning plugin, used for its name and version in messages and for reloadConfig.
     */
    private RegionScanTool plugin;
    private Logger log;

    public Commands(RegionScanTool plugin) {
        this.plugin = plugin;
        this.log = Bukkit.getLogger();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and remote console senders get only two log lines; the command does nothing from
        // there, since every action below needs a Player.
        if ((sender instanceof ConsoleCommandSender)
                || (sender instanceof RemoteConsoleCommandSender)) {
            log.log(Level.INFO, plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion() + " loaded and enabled");
            log.log(Level.INFO, "You can use " + plugin.getDescription().getName() + " commands in game only");
            return true;
        }

        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Either the permission node or operator status is enough; a player with neither gets
            // the refusal and nothing changes.
            if (!sender.hasPermission("regionscantool.admin") && !sender.isOp()) {
                player.sendMessage(ChatColor.RED + RegionScanTool.config.YOU_CANT_USE_THIS_COMMAND + "!");
                return true;
            }
            // With no arguments, /rs flips RegionScanTool.inspectorMode. The flag is a single
            // static value, so one admin turning it on or off changes it for every player on the
            // server.
            if (args.length == 0) {
                if (!RegionScanTool.inspectorMode) {
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.THE_INSPECTOR_MODE_IS
                            + " " + ChatColor.GREEN + RegionScanTool.config.ENABLED
                            + ChatColor.LIGHT_PURPLE + ". " + RegionScanTool.config.SELECT_THE_AREA);
                    if (RegionScanTool.config.sound) {
                        // Volume 0.5, pitch 1; played only when sound notifications are on in the
                        // config.
                        player.playSound(player.getEyeLocation(), Sound.ORB_PICKUP, 0.5F, 1);
                    }
                    RegionScanTool.inspectorMode = true;
                    return true;
                } else {
                    // box is keyed by player name, and player and sender are the same object here,
                    // so the check and the removal use the same key. Dropping the entry discards
                    // this player's stored state when the mode is turned off.
                    if (RegionScanTool.box.containsKey(player.getName())) {
                        RegionScanTool.box.remove(sender.getName());
                    }
                    player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.THE_INSPECTOR_MODE_IS
                            + " " + ChatColor.RED + RegionScanTool.config.DISABLED + ChatColor.LIGHT_PURPLE);
                    if (RegionScanTool.config.sound) {
                        player.playSound(player.getEyeLocation(), Sound.BURP, 1, 2);
                    }
                    RegionScanTool.inspectorMode = false;
                    return true;
                }
            }
            // Subcommand names are matched case-insensitively, and each has a one-letter alias (?,
            // h, s, r).
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("h") || args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + "------------------ " + this.plugin.getDescription().getName() + " v"
                            + this.plugin.getDescription().getVersion() + " " + RegionScanTool.config.HELP + " --");
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + " /rs help - " + RegionScanTool.config.COMMAND_LIST);
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + " /rs reload - " + RegionScanTool.config.RELOAD_CONFIG);
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + " /rs sound - " + RegionScanTool.config.ON_OFF_SOUND);
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + " /rs - " + RegionScanTool.config.ON_OFF_INSPECTOR_MODE);

                    sender.sendMessage(ChatColor.LIGHT_PURPLE + "---------------------------------------------");
                    return true;

                } else if (args[0].equalsIgnoreCase("s") || args[0].equalsIgnoreCase("sound")) {
                    // The enable branch plays the pickup sound without checking the flag: the flag
                    // is off at this point, and the sound confirms it is being turned on.
                    if (!RegionScanTool.config.sound) {
                        sender.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.SOUND_NOTIFICATIONS
                                + " " + ChatColor.GREEN + RegionScanTool.config.ENABLED);
                        player.playSound(player.getEyeLocation(), Sound.ORB_PICKUP, 0.5F, 1);
                        RegionScanTool.config.sound = true;
                        // saveConfig rewrites config.yml from the current fields and reloads it,
                        // so any hand edit to the file that was not yet loaded with /rs reload is
                        // overwritten here.
                        RegionScanTool.config.saveConfig();
                        return true;
                    } else {
                        if (RegionScanTool.box.containsKey(player.getName())) {
                            RegionScanTool.box.remove(sender.getName());
                        }
                        RegionScanTool.config.sound = false;
                        player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.SOUND_NOTIFICATIONS + " " + ChatColor.RED + RegionScanTool.config.DISABLED);
                        if (RegionScanTool.config.sound) {
                            player.playSound(player.getEyeLocation(), Sound.BURP, 1, 2);
                        }
                        RegionScanTool.config.saveConfig();
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("r") || args[0].equalsIgnoreCase("reload")) {
                    // A reload rereads config.yml from disk, so a hand edit shows. It does not
                    // rewrite the file.
                    plugin.reloadConfig();
                    // reloadConfig only refreshes the plugin's cached FileConfiguration;
                    // loadConfig then copies its values into the static fields the messages read,
                    // so both calls are needed, in this order.
                    RegionScanTool.config.loadConfig();
                    return true;
                } else {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.COMMAND_NOT_FOUND + "!");
                    return true;
                }
            } else {
                // Two or more arguments never match a subcommand and get the not-found message.
                player.sendMessage(ChatColor.LIGHT_PURPLE + RegionScanTool.config.COMMAND_NOT_FOUND + "!");
                return true;
            }
        }
        // Reached for senders that are neither a console nor a player, such as a command block;
        // nothing is done.
        return true;
    }
}
