// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;

public final class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        // The type is fixed when this Block is made, while Bukkit's block reads the world live.
        return new Block(world.blocks.getOrDefault(
                List.of(getBlockX(), (int) Math.floor(y), getBlockZ()), Material.AIR));
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }
}
