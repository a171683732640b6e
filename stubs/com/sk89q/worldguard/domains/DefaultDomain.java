// Stand-in for WorldGuard 5's DefaultDomain: owners or members, as player names.
package com.sk89q.worldguard.domains;

import java.util.LinkedHashSet;
import java.util.Set;

public class DefaultDomain {

    private final Set<String> players = new LinkedHashSet<String>();

    public void addPlayer(String name) {
        players.add(name);
    }

    public Set<String> getPlayers() {
        return players;
    }
}
