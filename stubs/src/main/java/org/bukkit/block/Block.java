// Stands in for Bukkit's Block: type id, data, place and, on a sign (63 or 68), lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {

    public World world;
    public Location location;
    public int typeId;
    public byte data;
    public String[] lines = {"", "", "", ""};

    public int getTypeId() {
        return typeId;
    }

    public byte getData() {
        return data;
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(location.x + dx, location.y + dy, location.z + dz);
    }

    public BlockState getState() {
        return typeId == 63 || typeId == 68 ? new Sign(lines) : new BlockState();
    }

    public Location getLocation() {
        return location;
    }
}
