// Stand-in for WorldGuard 5's RegionManager: the regions of one world, loaded from and saved to one YAML file.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class RegionManager {

    private final File file;
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

    public RegionManager(File file) {
        this.file = file;
    }

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }

    /** A region of the same id (in any case) is replaced and keeps its place in the order. */
    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(), region);
    }

    /** The regions whose box meets the given region's box, edges included, in the order of the file. */
    public ApplicableRegionSet getApplicableRegions(ProtectedRegion box) {
        BlockVector min = box.getMinimumPoint(), max = box.getMaximumPoint();
        List<ProtectedRegion> found = new ArrayList<ProtectedRegion>();
        for (ProtectedRegion r : regions.values()) {
            if (r.getMinimumPoint().getBlockX() <= max.getBlockX() && min.getBlockX() <= r.getMaximumPoint().getBlockX()
                    && r.getMinimumPoint().getBlockY() <= max.getBlockY() && min.getBlockY() <= r.getMaximumPoint().getBlockY()
                    && r.getMinimumPoint().getBlockZ() <= max.getBlockZ() && min.getBlockZ() <= r.getMaximumPoint().getBlockZ()) {
                found.add(r);
            }
        }
        return new ApplicableRegionSet(found);
    }

    /** Reads the file anew; a missing file holds no regions. */
    @SuppressWarnings("unchecked")
    public void load() throws ProtectionDatabaseException {
        regions.clear();
        if (!file.isFile()) {
            return;
        }
        Map<String, Object> root;
        try (Reader in = new FileReader(file)) {
            root = new Yaml().load(in);
        } catch (IOException e) {
            throw new ProtectionDatabaseException(e);
        }
        Map<String, Map<String, Object>> all = root == null ? null : (Map<String, Map<String, Object>>) root.get("regions");
        if (all == null) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> entry : all.entrySet()) {
            Map<String, Object> data = entry.getValue();
            ProtectedRegion region = new ProtectedCuboidRegion(entry.getKey(), vector(data.get("min")), vector(data.get("max")));
            region.setPriority(data.containsKey("priority") ? (Integer) data.get("priority") : 0);
            region.setOwners(domain(data.get("owners")));
            region.setMembers(domain(data.get("members")));
            Map<String, Object> flags = (Map<String, Object>) data.get("flags");
            if (flags != null) {
                for (Map.Entry<String, Object> flag : flags.entrySet()) {
                    region.getFlags().put(new Flag<Object>(flag.getKey()) { }, flag.getValue());
                }
            }
            addRegion(region);
        }
        for (Map.Entry<String, Map<String, Object>> entry : all.entrySet()) {
            Object parent = entry.getValue().get("parent");
            if (parent != null) {
                try {
                    regions.get(entry.getKey().toLowerCase()).setParent(regions.get(parent.toString().toLowerCase()));
                } catch (ProtectedRegion.CircularInheritanceException e) {
                    throw new ProtectionDatabaseException(e);
                }
            }
        }
    }

    public void save() throws ProtectionDatabaseException {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        for (ProtectedRegion region : regions.values()) {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("min", list(region.getMinimumPoint()));
            data.put("max", list(region.getMaximumPoint()));
            data.put("priority", region.getPriority());
            data.put("owners", new ArrayList<String>(region.getOwners().getPlayers()));
            data.put("members", new ArrayList<String>(region.getMembers().getPlayers()));
            Map<String, Object> flags = new LinkedHashMap<String, Object>();
            for (Map.Entry<Flag<?>, Object> flag : region.getFlags().entrySet()) {
                flags.put(flag.getKey().getName(), flag.getValue());
            }
            data.put("flags", flags);
            if (region.getParent() != null) {
                data.put("parent", region.getParent().getId());
            }
            all.put(region.getId(), data);
        }
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            new Yaml().dump(Collections.singletonMap("regions", all), out);
        } catch (IOException e) {
            throw new ProtectionDatabaseException(e);
        }
    }

    private static BlockVector vector(Object xyz) {
        List<?> list = (List<?>) xyz;
        return new BlockVector(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue(), ((Number) list.get(2)).intValue());
    }

    private static List<Integer> list(BlockVector v) {
        return Arrays.asList(v.getBlockX(), v.getBlockY(), v.getBlockZ());
    }

    private static DefaultDomain domain(Object names) {
        DefaultDomain domain = new DefaultDomain();
        if (names != null) {
            for (Object name : (Collection<?>) names) {
                domain.addPlayer(name.toString());
            }
        }
        return domain;
    }
}
