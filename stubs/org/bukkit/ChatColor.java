// Stands in for the Bukkit API: chat colours.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code){
        this.code = code;
    }

    public static String translateAlternateColorCodes(char alternateColorChar, String textToTranslate){
        // Keeps the code letter's case, whereas Bukkit lowercases it.
        return textToTranslate.replaceAll(alternateColorChar + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    @Override
    public String toString(){
        return "\u00a7" + code;
    }
}
