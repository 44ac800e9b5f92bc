// Stands in for Bukkit's Player; an operator has every permission.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

public class Player {

    public String name;
    public boolean op;
    public Set<String> permissions = new HashSet<>();
    public PrintStream out;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        // Bukkit sends this to the player's chat; this stub prints it prefixed with the name.
        out.println(name + ": " + message);
    }
}
