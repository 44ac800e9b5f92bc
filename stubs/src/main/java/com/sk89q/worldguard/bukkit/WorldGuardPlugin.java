// Stands in for WorldGuard: no building inside a cuboid region but for its members.
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    // Each region as its words: NAME X1 Y1 Z1 X2 Y2 Z2 [MEMBER...]
    public List<String[]> regions = new ArrayList<>();

    public boolean canBuild(Player player, Location location) {
        int[] at = {location.x, location.y, location.z};
        for (String[] region : regions) {
            boolean inside = true;
            for (int i = 0; i < 3; i++) {
                int a = Integer.parseInt(region[1 + i]);
                int b = Integer.parseInt(region[4 + i]);
                inside &= at[i] >= Math.min(a, b) && at[i] <= Math.max(a, b);
            }
            if (inside && !Arrays.asList(region).subList(7, region.length).contains(player.getName())) {
                return false;
            }
        }
        return true;
    }
}
