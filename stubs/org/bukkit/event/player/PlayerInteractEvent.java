// Stands in for the Bukkit API: a player clicked with an item in a hand.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Lacks Bukkit's action, item stack and cancellation; the material is passed in directly.
 */
public class PlayerInteractEvent {
    private final Player player;
    private final Material material;
    private final EquipmentSlot hand;
    private final Block clickedBlock;

    public PlayerInteractEvent(Player player, Material material, EquipmentSlot hand, Block clickedBlock){
        this.player = player;
        this.material = material;
        this.hand = hand;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer(){
        return player;
    }

    public Material getMaterial(){
        return material;
    }

    public EquipmentSlot getHand(){
        return hand;
    }

    public Block getClickedBlock(){
        return clickedBlock;
    }
}
