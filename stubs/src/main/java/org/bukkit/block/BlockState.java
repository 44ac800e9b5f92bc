// Stands in for Bukkit's BlockState: the state of a block that is not a sign.
package org.bukkit.block;

public class BlockState {
}
