// Stands in for the Bukkit server and its plug-in manager: a console that enables the plug-in
// that plugin.yml names, then runs a command a line.
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    public Map<String, JavaPlugin> plugins = new HashMap<>();
    public List<Listener> listeners = new ArrayList<>();
    public World world = new World();
    public Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        new Server().run(new File("plugins"), new Scanner(System.in), System.out);
    }

    public Server getPluginManager() {
        return this;
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored in this stub; Bukkit records it as the owner of the
        // listener's handlers.
        listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                        // A handler's exception comes out of this stub wrapped by reflection and
                        // ends the event, whereas Bukkit logs it and goes on to the next handler.
                        method.invoke(listener, event);
                    }
                }
            }
        }
    }

    public void run(File folder, Scanner in, PrintStream out) throws Exception {
        WorldGuardPlugin wg = new WorldGuardPlugin();
        plugins.put("WorldGuard", wg);
        FileConfiguration yml = new FileConfiguration(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).newInstance();
        plugin.server = this;
        plugin.dataFolder = new File(folder, yml.getString("name"));
        plugin.onEnable();
        while (in.hasNextLine()) {
            String[] w = in.nextLine().trim().split(" +");
            if (w[0].equals("block") || w[0].equals("sign")) {
                Block block = block(w, 1);
                block.typeId = Integer.parseInt(w[4]);
                for (int i = 5; w[0].equals("sign") && i < 9; i++) {
                    block.lines[i - 5] = i < w.length ? w[i] : "";
                }
                block.data = (byte) (w[0].equals("block") && w.length > 5 ? Integer.parseInt(w[5]) : 0);
            } else if (w[0].equals("region")) {
                wg.regions.add(Arrays.copyOfRange(w, 1, w.length));
            } else if (w[0].equals("perm")) {
                player(w[1], out).permissions.add(w[2]);
            } else if (w[0].equals("op")) {
                player(w[1], out).op = true;
            } else if (w[0].equals("click")) {
                PlayerInteractEvent event = new PlayerInteractEvent();
                event.player = player(w[1], out);
                event.block = w.length > 2 ? block(w, 2) : null;
                callEvent(event);
                out.println(event.isCancelled() ? "cancelled" : "allowed");
            }
        }
    }

    Block block(String[] w, int i) {
        return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    Player player(String name, PrintStream out) {
        return players.computeIfAbsent(name, n -> new Player(n, out));
    }
}
