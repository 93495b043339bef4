// Stands in for the Bukkit API: a world that keeps its blocks; explosions are only printed.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z){
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
    }

    public void createExplosion(Location location, float power, boolean setFire){
        System.out.println("Explosion at " + location + ", power " + power + ", fire " + setFire);
    }
}
