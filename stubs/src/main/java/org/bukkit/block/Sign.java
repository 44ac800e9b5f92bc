// Stands in for Bukkit's Sign: the state of a sign block, holding its four lines.
package org.bukkit.block;

public class Sign extends BlockState {

    public String[] lines;

    public Sign(String[] lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }
}
