// Stands in for Bukkit's World: the blocks by place; a block never set is air, id 0.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;

public class World {

    public Map<String, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, k -> {
            Block block = new Block();
            block.world = this;
            block.location = new Location(x, y, z);
            return block;
        });
    }
}
