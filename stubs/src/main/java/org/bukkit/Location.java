// Stands in for Bukkit's Location: a block's place.
package org.bukkit;

public class Location {

    public int x, y, z;

    public Location(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
