// Stands in for the Bukkit API: the base class of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;

    public void load(Server server, File dataFolder){
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer(){
        return server;
    }

    public File getDataFolder(){
        return dataFolder;
    }

    public Logger getLogger(){
        return Logger.getLogger(dataFolder.getName());
    }

    public InputStream getResource(String filename){
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveResource(String resourcePath, boolean replace){
        File file = new File(dataFolder, resourcePath);
        // Bukkit also logs a warning in this case.
        if(file.exists() && !replace) return;
        dataFolder.mkdirs();
        try(InputStream resource = getResource(resourcePath)){
            Files.copy(resource, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Does nothing here; Bukkit's reloadConfig rereads config.yml from the data folder.
     */
    public void reloadConfig(){
    }

    public void onEnable(){
    }
}
