/*
 * Handles the bomb subcommands list, mode and remove against the shared bomb list and per-player
 * mode map held in Main, which EventListener fills when a stick is used and empties when a bomb
 * goes off. Every reply text is looked up through Main.getMessage, so each key used here must
 * exist in messages.yml.
 */
package com.telvovex.blocky;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BombCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand the method returns false, so the server shows the command's usage
        // text.
        if(args.length <= 0) return false;

        switch(args[0]){
            case "list":
                sender.sendMessage(Main.getMessage("bombstitle"));
                // Bombs are shown numbered from 1, which are the same numbers remove accepts.
                for(int x = 0; x < Main.bombs.size(); x++) {
                    Location location = Main.bombs.get(x);
                    String message = String.format("&a%d &b%f&f/&b%f&f/&b%f", (x+1), location.getX(), location.getY(), location.getZ());
                    ComponentBuilder builder = new ComponentBuilder(ChatColor.translateAlternateColorCodes('&', message));
                    // Clicking a line runs a /tp to that bomb; commas are swapped for dots because
                    // %f can format decimals with a comma in some locales, so 12,500000 becomes
                    // 12.500000.
                    BaseComponent[] comp =
                        builder.event(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                              String.format("/tp %s %f %f %f", sender.getName(), location.getX(), location.getY(), location.getZ()).replace(',', '.'))).
                            create();
                    sender.spigot().sendMessage(comp);
                }
                break;
            case "mode":
                if(args.length < 2) return false;
                boolean state;
                // Any second argument other than "on", in any case, switches planting off.
                if(args[1].equalsIgnoreCase("on")){
                    state = true;
                    sender.sendMessage(Main.getMessage("planton"));
                } else {
                    state = false;
                    sender.sendMessage(Main.getMessage("plantoff"));
                }
                Main.playerBombModes.put((Player) sender, state);
                break;
            case "remove":
                if(args.length < 2) return false;
                if(args[1].equalsIgnoreCase("all")){
                    Main.bombs.clear();
                    sender.sendMessage(Main.getMessage("bombsdefused"));
                    break;
                }

                int detNumber;
                // Input is 1-based, so "remove 2" targets index 1; a non-number ends up in the
                // catch.
                try { detNumber = Integer.parseInt(args[1]) - 1; } catch (Exception e){
                    sender.sendMessage(Main.getMessage("invalidnumber"));
                    break;
                }
                if(detNumber < 0 || detNumber >= Main.bombs.size()){
                    sender.sendMessage(Main.getMessage("invalidnumber"));
                    break;
                }

                // Removal goes by equal Location, and planting never adds the same location twice,
                // so this removes exactly the entry at detNumber.
                Main.bombs.remove(Main.bombs.get(detNumber));
                sender.sendMessage(Main.getMessage("bombdefused"));
                break;
        }

        return true;
    }
}
