// Stands in for the Minecraft server: loads the plug-in, then lets one player, Steve, use it from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final World world = new World();
    private final Player player = new Player("Steve", new Location(world, 0, 64, 0));
    private final String pluginName;
    private boolean enabled = true;

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        pluginName = (String)description.get("name");
        for(Map.Entry<String, Map<String, String>> entry : ((Map<String, Map<String, String>>)description.get("commands")).entrySet()) {
            commands.put(entry.getKey(), new Command(entry.getValue().get("usage"), entry.getValue().get("permission")));
        }
        JavaPlugin plugin = (JavaPlugin)Class.forName((String)description.get("main")).getConstructor().newInstance();
        plugin.load(this, new File(pluginsFolder, pluginName));
        plugin.onEnable();
    }

    public String getVersion(){
        // Builds the version text from the minecraft.version property, falling back to 1.16.5, so
        // a test can pose as an older server.
        return "git-Stand-in (MC: " + System.getProperty("minecraft.version", "1.16.5") + ")";
    }

    public Server getPluginManager(){
        // Bukkit gives a separate PluginManager here; this stub returns itself.
        return this;
    }

    public Command getPluginCommand(String name){
        return commands.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin){
        // The plugin argument is ignored, so listeners are not tied to their plug-in.
        listeners.add(listener);
    }

    public void disablePlugin(JavaPlugin plugin){
        // Only sets a flag. Unlike Bukkit, onDisable is not called and listeners stay registered,
        // so events still reach the plug-in.
        enabled = false;
    }

    public void handle(String line){
        String[] words = line.split(" ");
        try {
            if(line.startsWith("/") || line.startsWith("tab /")) command(line.substring(line.indexOf('/') + 1), words[0].equals("tab"));
            else switch(words[0]){
                case "hold":
                    player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[1])));
                    break;
                case "move":
                    player.setLocation(locationOf(words));
                    callEvent(new PlayerMoveEvent(player));
                    break;
                case "sneak":
                    player.setSneaking(!player.isSneaking());
                    callEvent(new PlayerToggleSneakEvent(player, player.isSneaking()));
                    break;
                case "fly":
                    player.setFlying(!player.isFlying());
                    break;
                case "click":
                    Block block = blockAt(words);
                    player.setTarget(block);
                    callEvent(new PlayerInteractEvent(player, player.getInventory().getItemInMainHand().getType(), EquipmentSlot.HAND, block));
                    break;
                case "block":
                    System.out.println(blockAt(words).getType());
                    break;
                case "op":
                case "deop":
                    player.setOp(words[0].equals("op"));
                    break;
                default:
                    System.out.println("Unknown line: " + line);
            }
        } catch(Exception e){
            System.out.println("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    private void command(String text, boolean tab){
        String[] words = text.split(" ", tab ? -1 : 0);
        Command command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if(command == null) System.out.println("Unknown command: " + words[0]);
        else if(!enabled) System.out.println(pluginName + " is disabled");
        else if(!tab) command.execute(player, words[0], args);
        else {
            List<String> completions = command.tabComplete(player, words[0], args);
            // A null completion list prints only Steve's name, where Bukkit offers the names of
            // online players.
            System.out.println(completions == null ? player.getName() : String.join(" ", completions));
        }
    }

    private Location locationOf(String[] words){
        return new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }

    private Block blockAt(String[] words){
        Location location = locationOf(words);
        return world.getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    private void callEvent(Object event) throws Exception {
        for(Listener listener : listeners) for(Method method : listener.getClass().getMethods()) {
            if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for(String line = input.readLine(); line != null; line = input.readLine()) server.handle(line);
    }
}
