// Stand-in for Bukkit's CommandSender: whoever sends a command, with a name, op and permissions.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
