/*
 * Loads config.yml, saving the jar's copy first when none exists, keeps three of its settings in
 * fields read once at enable, and registers a listener that is given this plug-in and the
 * WorldGuard plug-in. isBlocked and canSign test a block id against a list in the config.
 */
package ru.jalridex.MachineGuardReloaded;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.plugin.java.JavaPlugin;

public class MachineGuard extends JavaPlugin {

    public boolean sign;
    public boolean blockall;
    public String msg;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        sign = getConfig().getBoolean("sign");
        blockall = getConfig().getBoolean("blockall");
        msg = getConfig().getString("msg");
        MGListener listener = new MGListener(this);
        // wg is set after the listener is constructed, so it is still null while that constructor
        // runs.
        listener.wg = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
        getServer().getPluginManager().registerEvents(listener, this);
    }

    public boolean isBlocked(int id) {
        return getConfig().getIntegerList("blocks").contains(id);
    }

    public boolean canSign(int id) {
        return getConfig().getIntegerList("sign-blocks").contains(id);
    }
}
