// Stands in for the Bukkit API: keys and their values, with defaults, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public Object get(String path){
        // Keys are flat: a dotted path is not split into sections as Bukkit does.
        if(values.containsKey(path) || defaults == null) return values.get(path);
        return defaults.get(path);
    }

    public void set(String path, Object value){
        values.put(path, value);
    }

    public void setDefaults(FileConfiguration defaults){
        this.defaults = defaults;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer writer = Files.newBufferedWriter(file.toPath())){
            new Yaml(options).dump(values, writer);
        }
    }
}
