// Stand-in for Bukkit's ChatColor: the colours that the plugin uses, written as the client reads them.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Null throws here; Bukkit returns null.
     */
    public static String stripColor(String input) {
        return input.replaceAll("\u00A7.", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
