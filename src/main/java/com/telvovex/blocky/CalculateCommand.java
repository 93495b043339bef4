/*
 * Evaluates an arithmetic expression typed as command arguments with the JavaScript script engine
 * and replies with the result as a double.
 */
package com.telvovex.blocky;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CalculateCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length <= 0) return false;

        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine js = manager.getEngineByName("JavaScript");

        // '.' is used as multiplication sign, ',' as decimal separator
        args[0] = String.join(" ", args).replace('.', '*').replace(',', '.');
        // only plain arithmetic may reach the script engine
        if(!args[0].matches("[0-9+\\-*/%().\\s]+")){
            sender.sendMessage(Main.getMessage("invalidexpression"));
            return true;
        }
        double resp;
        // The result goes through its string form into a double, so whole results still print with
        // a decimal point, and the JavaScript Infinity from a division by zero parses as well.
        try { resp = Double.parseDouble(js.eval(args[0]).toString());} catch (ScriptException e){
            sender.sendMessage(Main.getMessage("invalidexpression"));
            return true;
        }

        sender.sendMessage(ChatColor.GREEN + "= "+ChatColor.WHITE+resp);
        return true;
    }
}
