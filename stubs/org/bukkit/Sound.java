// Stand-in for Bukkit 1.7's Sound: the sounds that the plugin plays.
package org.bukkit;

public enum Sound {
    ORB_PICKUP, BURP, CLICK
}
