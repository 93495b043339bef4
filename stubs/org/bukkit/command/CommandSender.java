// Stands in for the Bukkit API: who sends commands; what it is sent is printed.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public class CommandSender {
    private final String name;
    private boolean op = true;

    public CommandSender(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public boolean isOp(){
        return op;
    }

    public void setOp(boolean op){
        this.op = op;
    }

    public void sendMessage(String message){
        System.out.println(message);
    }

    public CommandSender spigot(){
        return this;
    }

    public void sendMessage(BaseComponent... components){
        // Prints each component's plain text and click value instead of sending clickable chat.
        for(BaseComponent component : components) sendMessage(component.toPlainText() + " [click: " + component.getClickEvent().getValue() + "]");
    }
}
