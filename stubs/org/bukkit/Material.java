// Stands in for the Bukkit API: a few of the game's materials.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true), STONE(true), DIRT(true), GRASS_BLOCK(true), OAK_PLANKS(true), GLASS(true), TNT(true),
    WOODEN_AXE(false), STICK(false), REDSTONE(false);

    private final boolean block;

    Material(boolean block){
        this.block = block;
    }

    public boolean isBlock(){
        return block;
    }

    /**
     * Bukkit returns a NamespacedKey here; this stub returns its text.
     */
    public String getKey(){
        return "minecraft:" + name().toLowerCase(Locale.ENGLISH);
    }

    public static Material getMaterial(String name){
        for(Material material : values()) if(material.name().equals(name)) return material;
        return null;
    }
}
