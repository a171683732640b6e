// Stand-in for WorldGuard 5's ApplicableRegionSet: the regions that a query found.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Collection;
import java.util.Iterator;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

    private final Collection<ProtectedRegion> applicable;

    public ApplicableRegionSet(Collection<ProtectedRegion> applicable) {
        this.applicable = applicable;
    }

    public int size() {
        return applicable.size();
    }

    @Override
    public Iterator<ProtectedRegion> iterator() {
        return applicable.iterator();
    }
}
