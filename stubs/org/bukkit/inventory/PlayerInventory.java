// Stands in for the Bukkit API: what the player holds in each hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack itemInMainHand = new ItemStack(Material.AIR);
    /**
     * Always air; Bukkit lets it change.
     */
    private final ItemStack itemInOffHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand(){
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item){
        itemInMainHand = item;
    }

    public ItemStack getItemInOffHand(){
        return itemInOffHand;
    }
}
