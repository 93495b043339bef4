/*
 * Plugin entry point that loads config.yml and messages.yml, creates the static per-player maps
 * and the bomb list shared with EventListener and BombCommand, and connects the five commands to
 * executors and tab completers. onEnable checks the server version first, and reloadConfig has to
 * run before init because init reads permission messages through getMessage. Main itself handles
 * set, walkblock and blocky, and /blocky set edits and saves config values that the listener reads
 * on its next event.
 */
package com.telvovex.blocky;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements CommandExecutor{

    /**
     * Keyed by Player and filled by /set; read by the wooden axe and by walkblock placement.
     */
    public static HashMap<Player, Material> playerMaterials;
    /**
     * Written by /bomb mode; a player with no entry counts as having bomb mode off.
     */
    public static HashMap<Player, Boolean> playerBombModes;
    /**
     * A player has an entry only while walkblock is on, and the value is the odd width of the
     * area.
     */
    public static HashMap<Player, Integer> playerBlockSizes;
    /**
     * Locations of planted bombs; the list order gives the 1-based numbers used by /bomb list and
     * remove.
     */
    public static List<Location> bombs;

    /**
     * Lists the keys /blocky set accepts and the fallback values it saves on bad input; the values
     * loaded at start come from the bundled config.yml instead.
     */
    public static final HashMap<String, Object> configDefaults = new HashMap<String, Object>(){{
        put("wbperformance", true);
        put("wbnoblock", "REDSTONE");
        put("bombradius", 40);
        put("bombfire", false);
        put("setrange", 100);
    }};

    public static final int MIN_SUPPORTED_VERSION = 13;

    public static FileConfiguration config;
    public static FileConfiguration msgConfig;

    @Override
    public void reloadConfig(){
        // A missing file loads as an empty configuration, so until the file exists every value
        // comes from the bundled defaults set below.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        msgConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
        InputStream strConfig = this.getResource("config.yml");
        if(strConfig != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(strConfig, Charsets.UTF_8)));
        InputStream strMsgConfig = this.getResource("messages.yml");
        if(strMsgConfig != null) msgConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(strMsgConfig, Charsets.UTF_8)));
        // With replace set to false the bundled files are written only where none exist yet, so
        // files already edited on disk are kept.
        this.saveResource("config.yml", false);
        this.saveResource("messages.yml", false);
    }

    public static String getMessage(String key){
        // Turns & colour codes into chat colours; the value stored under the key must be a string.
        return ChatColor.translateAlternateColorCodes('&', (String) msgConfig.get(key));
    }

    /**
     * Creates new, empty collections for all four shared fields, so player materials, sizes, modes
     * and planted bombs all start empty on each enable.
     */
    public void init()
    {
        playerMaterials = new HashMap<>();
        playerBombModes = new HashMap<>();
        playerBlockSizes = new HashMap<>();
        bombs = new ArrayList<>();

        getServer().getPluginManager().registerEvents(new EventListener(), this);

	    this.getServer().getPluginCommand("set").setExecutor(this);
	    this.getServer().getPluginCommand("set").setTabCompleter(new TabCompleter() {
            @Override
            public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings) {
                // Suggests namespaced block keys such as minecraft:stone, which is the form /set
                // matches.
                if(strings.length == 1) return Arrays.stream(Material.values()).filter(Material::isBlock).map(x -> x.getKey().toString()).
                    collect(Collectors.toList());
                return null;
            }
        });
        this.getServer().getPluginCommand("set").setPermissionMessage(getMessage("accessdenied"));

        this.getServer().getPluginCommand("calculate").setExecutor(new CalculateCommand());
        this.getServer().getPluginCommand("calculate").setPermissionMessage(getMessage("accessdenied"));

        this.getServer().getPluginCommand("bomb").setExecutor(new BombCommand());
        this.getServer().getPluginCommand("bomb").setTabCompleter(new TabCompleter() {
            @Override
            public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings) {
                if(strings.length == 1) return new ArrayList<>(Arrays.asList("mode", "list", "remove"));
                // Nothing is suggested past the second argument, nor for list.
                if(strings[0].equalsIgnoreCase("list") || strings.length != 2) return new ArrayList<>();
                if(strings[0].equalsIgnoreCase("mode")) return new ArrayList<>(Arrays.asList("on", "off"));
                if(strings[0].equalsIgnoreCase("remove")){
                    List<String> list = new ArrayList<>();
                    // Suggests the numbers 1 to the bomb count followed by all, matching what
                    // remove accepts.
                    for(int a=0;a < bombs.size();a++) list.add(String.valueOf(a+1));
                    list.add("all");
                    return list;
                }
                return new ArrayList<>();
            }
        });
        this.getServer().getPluginCommand("bomb").setPermissionMessage(getMessage("accessdenied"));

	    this.getServer().getPluginCommand("walkblock").setExecutor(this);
        this.getServer().getPluginCommand("walkblock").setTabCompleter(new TabCompleter() {
            @Override
            public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings) {
                if(strings.length == 1) return new ArrayList<>(Arrays.asList("3"));
                return new ArrayList<>();
            }
        });
        this.getServer().getPluginCommand("walkblock").setPermissionMessage(getMessage("accessdenied"));

        this.getServer().getPluginCommand("blocky").setExecutor(this);
        this.getServer().getPluginCommand("blocky").setTabCompleter(new TabCompleter() {
            @Override
            public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings) {
                if(strings.length == 2 && strings[0].equalsIgnoreCase("set")) return new ArrayList<>(configDefaults.keySet());
                else if(strings.length == 1){
                    return new ArrayList<>(Arrays.asList("set", "reload"));
                } else return new ArrayList<>();
            }
        });
        this.getServer().getPluginCommand("blocky").setPermissionMessage(getMessage("accessdenied"));
    }

    @Override
    public void onEnable() {
        try {
            // For a version string ending in "(MC: 1.16.5)", the third space-separated part is
            // "1.16.5)", its last character is cut off, and the second dotted part gives 16.
            String t = getServer().getVersion().split(" ")[2];
            int v = Integer.parseInt(t.substring(0, t.length()-1).split("\\.")[1]);

            if(v < MIN_SUPPORTED_VERSION){
                getLogger().info("You are using an old Minecraft version. Please use at least 1." + MIN_SUPPORTED_VERSION);
                getServer().getPluginManager().disablePlugin(this);
                return;
            }

        } catch (NumberFormatException e){
            // A version that cannot be parsed is only logged here, and enabling carries on.
            getLogger().info("Error when checking your Minecraft version. Please use at least 1."+MIN_SUPPORTED_VERSION);
        }

        reloadConfig();
        this.init();

        getLogger().info("Plugin activated!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(label.equalsIgnoreCase("set")){
            if(args.length <= 0) return false;

            // Compares against the full namespaced key, so minecraft:stone matches but plain stone
            // gets the wrongmaterial reply.
            Optional<Material> material = Arrays.stream(Material.values()).filter(x -> x.getKey().toString().equalsIgnoreCase(args[0])).findFirst();
            if(!material.isPresent()) sender.sendMessage(getMessage("wrongmaterial"));
            else {
                playerMaterials.put((Player)sender, material.get());
                sender.sendMessage(getMessage("blockchange").replaceAll("%BLOCK%", args[0]));
            }
            return true;
        } else if(label.equalsIgnoreCase("walkblock")){
            int size;

            // A missing or non-numeric size ends up in the catch: it turns walkblock off if it is
            // on, and otherwise starts it at size 3. For example, 4 becomes 5, and 0 becomes 1,
            // which places a single block.
            try {
                size = Integer.parseInt(args[0]);
                // the block area is centred on the player, so the size must be odd
                if (size % 2 == 0) size++;
            } catch (Exception e){
                if(playerBlockSizes.containsKey(sender)){
                    playerBlockSizes.remove(sender);
                    sender.sendMessage(getMessage("walkblockoff"));
                    return true;
                } else size = 3;
            }

            // Calling the command again with a number replaces the size without turning walkblock
            // off.
            playerBlockSizes.put((Player)sender, size);
            sender.sendMessage(getMessage("walkblockon").replaceAll("%SIZE%", String.valueOf(size)));

            return true;
        } else if(label.equalsIgnoreCase("blocky")) {
            // Both no arguments and reload reread both files from disk, where values changed by
            // set were already saved.
            if(args.length <= 0 || args[0].equalsIgnoreCase("reload")){
                reloadConfig();
                sender.sendMessage(ChatColor.GREEN + "Plugin reloaded!");
                return true;
            }

            // Any other form, an unknown key included, ends silently without a reply.
            if(args.length != 3 || !args[0].equalsIgnoreCase("set") || !configDefaults.containsKey(args[1])) return true;
            Object newValue;
            try {
                switch (args[1]) {
                    case "wbperformance":
                    case "bombfire":
                        // Boolean.valueOf gives true only for "true" in any case, so every other
                        // word saves false.
                        newValue = Boolean.valueOf(args[2]);
                        break;
                    case "wbnoblock":
                        args[2] = args[2].toUpperCase(Locale.ENGLISH);
                        Material mt = Material.getMaterial(args[2]);
                        // An unknown material name saves the value from configDefaults instead,
                        // with no error reply.
                        if(mt == null) newValue = configDefaults.get(args[1]);
                        else newValue = args[2];
                        break;
                    case "bombradius":
                        newValue = Integer.valueOf(args[2]);
                        // Only the upper bound is checked; for a value over 100 nothing is saved.
                        if((int)newValue > 100){
                            sender.sendMessage(ChatColor.RED + "Explosion radius cannot bigger than 100!");
                            return true;
                        }
                        break;
                    case "setrange":
                        newValue = Integer.valueOf(args[2]);
                        break;
                    default:
                        newValue = configDefaults.get(args[1]);
                }
            } catch (Exception e){
                // A non-integer for bombradius or setrange sends this reply and then still saves
                // the default value.
                sender.sendMessage(getMessage("wrongpropertyvalue"));
                newValue = configDefaults.get(args[1]);
            }

            try {
                // Sets the value in the live config that the listener reads and then writes the
                // file, so the change applies at once and survives a reload.
                config.set(args[1], newValue);
                config.save(new File(getDataFolder(), "config.yml"));
            } catch (IOException e) {
                getLogger().info("Error when saving config!");
                return true;
            }

            sender.sendMessage(getMessage("propertychange").
                replaceAll("%PROPERTY%", args[1]).
                replaceAll("%VALUE%", newValue.toString()));

            return true;
        }
        return false;
    }
}
