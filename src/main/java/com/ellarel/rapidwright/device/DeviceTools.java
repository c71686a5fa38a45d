/*
 * Builds a lookup from a tile's root name and name coordinates to the tile, using three passes
 * over every tile. The first pass finds the largest X for each Y, the second allocates a ragged
 * grid, and the third places each tile.
 */
package com.ellarel.rapidwright.device;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers that index the tiles of a device.
 */
public class DeviceTools {

    /**
     * Indexes the tiles of a device by root name (the name without "_X..Y..") and by the X and Y
     * of their names.
     * @param device The device.
     * @return Per root name, the tiles by [Y][X] of their names; each Y row is as long as its
     * largest X plus one, and missing coordinates are null.
     */
    public static Map<String, Tile[][]> createTileByRootNameCache(Device device) {
        // Per root name, the largest X of each Y
        Map<String, TreeMap<Integer, Integer>> extents = new HashMap<>();
        for (Tile[] row : device.getTiles()) {
            for (Tile t : row) {
                // Every entry of the tile array must be a tile. For example, tiles of root INT at
                // X0Y0, X2Y0 and X1Y2 give {0: 2, 2: 1}.
                extents.computeIfAbsent(t.getRootName(), k -> new TreeMap<>())
                        .merge(t.getTileYCoordinate(), t.getTileXCoordinate(), Math::max);
            }
        }
        Map<String, Tile[][]> cache = new HashMap<>();
        for (Map.Entry<String, TreeMap<Integer, Integer>> e : extents.entrySet()) {
            // Continuing the example, the grid has 3 rows of lengths 3, 0 and 2; row 1 stays empty
            // because no tile has Y 1.
            Tile[][] grid = new Tile[e.getValue().lastKey() + 1][];
            for (int y = 0; y < grid.length; y++) {
                Integer x = e.getValue().get(y);
                grid[y] = new Tile[x == null ? 0 : x + 1];
            }
            cache.put(e.getKey(), grid);
        }
        for (Tile[] row : device.getTiles()) {
            for (Tile t : row) {
                // Two tiles with the same root and coordinates share a cell, and the later one in
                // array order stays.
                cache.get(t.getRootName())[t.getTileYCoordinate()][t.getTileXCoordinate()] = t;
            }
        }
        return cache;
    }
}
