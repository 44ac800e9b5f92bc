// Stands in for Bukkit's FileConfiguration: top-level YAML keys, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    public Map<String, Object> values;

    public FileConfiguration(InputStream in) {
        values = new Yaml().load(in);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public String getString(String path) {
        return (String) values.get(path);
    }

    public List<Integer> getIntegerList(String path) {
        // A missing key gives null here, unlike Bukkit, which returns an empty list.
        return (List<Integer>) values.get(path);
    }
}
