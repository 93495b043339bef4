// Stands in for the Bukkit API: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String usage;
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;
    private String permissionMessage;

    public Command(String usage, String permission){
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor){
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter){
        this.tabCompleter = tabCompleter;
    }

    public void setPermissionMessage(String permissionMessage){
        this.permissionMessage = permissionMessage;
    }

    public void execute(CommandSender sender, String label, String[] args){
        // Any permission is judged only by op status, unlike Bukkit, which checks the named
        // permission node.
        if(permission != null && !sender.isOp()) sender.sendMessage(permissionMessage);
        else if(!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args){
        return tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, label, args);
    }
}
