// Stand-in for WorldGuard 5's ProtectedRegion: id, box, owners, members, flags, parent and priority.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.Flag;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Equality here is identity; WorldGuard's ProtectedRegion compares regions by id.
 */
public abstract class ProtectedRegion {

    protected BlockVector min, max;
    private final String id;
    private int priority;
    private ProtectedRegion parent;
    private DefaultDomain owners = new DefaultDomain(), members = new DefaultDomain();
    private Map<Flag<?>, Object> flags = new LinkedHashMap<Flag<?>, Object>();

    public ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public BlockVector getMinimumPoint() {
        return min;
    }

    public BlockVector getMaximumPoint() {
        return max;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ProtectedRegion getParent() {
        return parent;
    }

    /** Refuses a parent whose own chain of parents leads back to this region. */
    public void setParent(ProtectedRegion parent) throws CircularInheritanceException {
        for (ProtectedRegion p = parent; p != null; p = p.getParent()) {
            if (p == this) {
                throw new CircularInheritanceException();
            }
        }
        this.parent = parent;
    }

    public DefaultDomain getOwners() {
        return owners;
    }

    public void setOwners(DefaultDomain owners) {
        this.owners = owners;
    }

    public DefaultDomain getMembers() {
        return members;
    }

    public void setMembers(DefaultDomain members) {
        this.members = members;
    }

    public Map<Flag<?>, Object> getFlags() {
        return flags;
    }

    public void setFlags(Map<Flag<?>, Object> flags) {
        this.flags = flags;
    }

    public abstract int volume();

    public static class CircularInheritanceException extends Exception {
    }
}
