/*
 * Cancels player clicks on blocks whose type id the plugin reports as blocked, unless a sign
 * marker, a build check or a bypass permission lets the click through. onPlayerInteract first
 * looks for a [Private] or [Public] sign on or next to the clicked block, then around a touching
 * block of the same type, and lets a [Private] sign deny players it does not name. Without any
 * sign it uses the plugin's blockall flag or the WorldGuard build check instead. A separate check
 * then handles type 137 with data 3 for non-operators.
 */
package ru.jalridex.MachineGuardReloaded;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class MGListener implements Listener {

    /**
     * Static, so the last constructed listener's plugin instance is the one every listener reads.
     */
    public static MachineGuard plugin;
    /**
     * Not set by the constructor; it must be assigned before a click reaches the WorldGuard
     * branch, or canBuild throws a NullPointerException.
     */
    public WorldGuardPlugin wg;

    public MGListener(MachineGuard instance) {
        plugin = instance;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Air clicks carry no block, and getClickedBlock would be null below.
        if (!event.hasBlock()) {
            return;
        }
        Block bl = event.getClickedBlock();
        int id = bl.getTypeId();
        Player player = event.getPlayer();
        if (plugin.isBlocked(id)) {
            // Once any [Private] or [Public] marker is found here, only the sign rules apply. A
            // [Public] sign, or a [Private] sign naming the player, lets the click pass without
            // the build check.
            if (plugin.sign && (plugin.canSign(id) && isSignAround(bl, player))) {
                if (isPrivatedSignAround(bl, player) && !player.hasPermission("machineguard.bypass.sign")) {
                    player.sendMessage(plugin.msg);
                    event.setCancelled(true);
                }
            } else {
                // Covers a sign placed on the other half of a paired block, such as a double
                // chest, rather than on the clicked block.
                if (plugin.sign && plugin.canSign(id) && isAdjacentChestSigned(bl, player)) {
                    if (isAdjacentChestPrivated(bl, player) && !player.hasPermission("machineguard.bypass.sign")) {
                        player.sendMessage(plugin.msg);
                        event.setCancelled(true);
                    }
                } else {
                    if (plugin.blockall) {
                        // The per-id permission is built from the numeric id, so a blocked id of 5
                        // is bypassed by machineguard.bypass.build.5 or by the general node.
                        if (!player.hasPermission("machineguard.bypass.build") && !player.hasPermission("machineguard.bypass.build." + id)) {
                            player.sendMessage(plugin.msg);
                            event.setCancelled(true);
                        }
                    } else {
                        // Without blockall, a player who may build at the location is let through.
                        // The permissions only matter where WorldGuard denies building.
                        if (!wg.canBuild(player, bl.getLocation()) && !player.hasPermission("machineguard.bypass.build") && !player.hasPermission("machineguard.bypass.build." + id)) {
                            player.sendMessage(plugin.msg);
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
        // Runs whether or not the id is blocked, so it also applies when the listed-block rules
        // above let the click pass.
        if (id == 137 && bl.getData() == 3 && !player.isOp()) {
            player.sendMessage("\u00a7cYou don't have access to command block");
            event.setCancelled(true);
        }

    }

    /**
     * The clicked block counts itself only when its id is 68. The six faces are then tried up,
     * down, west, east, north, south, and the first marker sign found ends the search.
     */
    private boolean isSignAround(Block searchBlock, Player player) {
        if (searchBlock.getTypeId() == 68 && isPrivateType(searchBlock, player)) {
            return true;
        }
//UP
        Block side = searchBlock.getRelative(0, 1, 0);
        if (isPrivateType(side, player)) {
            return true;
        }
//DOWN
        side = searchBlock.getRelative(0, -1, 0);
        if (isPrivateType(side, player)) {
            return true;
        }
//WEST
        side = searchBlock.getRelative(-1, 0, 0);
        if (isPrivateType(side, player)) {
            return true;
        }
//EAST
        side = searchBlock.getRelative(1, 0, 0);
        if (isPrivateType(side, player)) {
            return true;
        }
//NORTH
        side = searchBlock.getRelative(0, 0, -1);
        if (isPrivateType(side, player)) {
            return true;
        }
//SOUTH
        side = searchBlock.getRelative(0, 0, 1);
        if (isPrivateType(side, player)) {
            return true;
        }
        return false;
    }

    /**
     * Same search order as isSignAround, but true only for a [Private] sign that does not list this
     * player.
     */
    private boolean isPrivatedSignAround(Block searchBlock, Player player) {
        if (searchBlock.getTypeId() == 68 && isPrivatedSign(searchBlock, player)) {
            return true;
        }
//UP
        Block side = searchBlock.getRelative(0, 1, 0);
        if (isPrivatedSign(side, player)) {
            return true;
        }
//DOWN
        side = searchBlock.getRelative(0, -1, 0);
        if (isPrivatedSign(side, player)) {
            return true;
        }
//WEST
        side = searchBlock.getRelative(-1, 0, 0);
        if (isPrivatedSign(side, player)) {
            return true;
        }
//EAST
        side = searchBlock.getRelative(1, 0, 0);
        if (isPrivatedSign(side, player)) {
            return true;
        }
//NORTH
        side = searchBlock.getRelative(0, 0, -1);
        if (isPrivatedSign(side, player)) {
            return true;
        }
//SOUTH
        side = searchBlock.getRelative(0, 0, 1);
        if (isPrivatedSign(side, player)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any sign whose first line is [Private] or [Public], ignoring case. The
     * player argument does not affect the result, and the boxed Boolean is unboxed by callers.
     */
    private Boolean isPrivateType(Block block, Player player) {
        BlockState state = block.getState();
        // For a null state the instanceof test alone already gives false.
        if (state != null && state instanceof Sign) {
            Sign sign = (Sign) state;
            if (sign.getLine(0).equalsIgnoreCase("[Private]") || sign.getLine(0).equalsIgnoreCase("[Public]")) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True only for a [Private] sign that does not name the player, so a [Public] sign or a
     * non-sign always yields false.
     */
    private Boolean isPrivatedSign(Block block, Player player) {
        BlockState state = block.getState();
        if (state != null && state instanceof Sign) {
            Sign sign = (Sign) state;
            if (sign.getLine(0).equalsIgnoreCase("[Private]")) {
                // With no player, nobody can be listed, so the sign counts as denying.
                if (player == null) {
                    return true;
                }
                String name = player.getName();
                if (name.equalsIgnoreCase(sign.getLine(1).trim()) || name.equalsIgnoreCase(sign.getLine(2).trim()) || name.equalsIgnoreCase(sign.getLine(3).trim())) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Looks only at neighbours with the same type id as sb, in the order west, east, north, south,
     * down, up. Each one gets the full isSignAround search, so a chest at x=10 next to a chest at
     * x=9 with a sign above it returns true.
     */
    public boolean isAdjacentChestSigned(Block sb, Player player) {
        int id = sb.getTypeId();

        Block side = sb.getRelative(-1, 0, 0);
        int sideid = side.getTypeId();
        if (id == sideid && isSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(1, 0, 0);
        sideid = side.getTypeId();
        if (id == sideid && isSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, 0, -1);
        sideid = side.getTypeId();
        if (id == sideid && isSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, 0, 1);
        sideid = side.getTypeId();
        if (id == sideid && isSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, -1, 0);
        sideid = side.getTypeId();
        if (id == sideid && isSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, 1, 0);
        sideid = side.getTypeId();
        if (id == sideid && isSignAround(side, player)) {
            return true;
        }
        return false;
    }

    /**
     * Same neighbour order and type match as isAdjacentChestSigned, but asks isPrivatedSignAround.
     * A neighbour whose sign names the player is skipped, and the later neighbours are still
     * tried.
     */
    public boolean isAdjacentChestPrivated(Block sb, Player player) {
        int id = sb.getTypeId();

        Block side = sb.getRelative(-1, 0, 0);
        int sideid = side.getTypeId();
        if (id == sideid && isPrivatedSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(1, 0, 0);
        sideid = side.getTypeId();
        if (id == sideid && isPrivatedSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, 0, -1);
        sideid = side.getTypeId();
        if (id == sideid && isPrivatedSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, 0, 1);
        sideid = side.getTypeId();
        if (id == sideid && isPrivatedSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, -1, 0);
        sideid = side.getTypeId();
        if (id == sideid && isPrivatedSignAround(side, player)) {
            return true;
        }

        side = sb.getRelative(0, 1, 0);
        sideid = side.getTypeId();
        if (id == sideid && isPrivatedSignAround(side, player)) {
            return true;
        }
        return false;
    }
}
