/*
 * Reacts to player clicks, movement and sneaking using the per-player state in Main: the material
 * chosen with /set, the area size from /walkblock and the bomb mode from /bomb. Clicks place the
 * chosen block at a distance, plant bombs or set them off, while movement and sneaking lay a layer
 * of the chosen material under the player through walkBlock. Settings are read from Main.config on
 * every event, so a /blocky set takes effect at once.
 */
package com.telvovex.blocky;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EventListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        Player pl = event.getPlayer();
        String itemName = event.getMaterial().name();

        // Off-hand events are ignored so a single click is not handled twice.
        if(event.getHand() != EquipmentSlot.HAND) return;
        switch(itemName){
            case "WOODEN_AXE":
                if (!Main.playerMaterials.containsKey(pl)) return;
                // Replaces the looked-at block within setrange blocks with the player's material;
                // the config value must hold an integer for this cast.
                pl.getTargetBlock(null, (int)Main.config.get("setrange")).setType(Main.playerMaterials.get(pl));
                break;
            case "STICK":
                if(event.getClickedBlock() != null){
                    if(Main.playerBombModes.containsKey(pl) && Main.playerBombModes.get(pl)){
                        Location loc = event.getClickedBlock().getLocation();
                        // A location already in the list is not added again, which keeps each bomb
                        // number tied to one block.
                        if(Main.bombs.contains(loc)) break;
                        Main.bombs.add(loc);

                        pl.sendMessage(Main.getMessage("bombplanted"));
                        pl.playSound(pl.getLocation(), Sound.BLOCK_GRASS_PLACE, 10, 10);
                    }
                }
                break;
            // Any other item used on a block that holds a bomb sets it off with the configured
            // radius and fire setting and takes it out of the list.
            default:
                if(event.getClickedBlock() == null) break;
                Location location = event.getClickedBlock().getLocation();
                if(!Main.bombs.contains(location)) break;

                pl.playSound(pl.getLocation(), Sound.ENTITY_TNT_PRIMED, 10, 10);
                event.getClickedBlock().getWorld().createExplosion(location, (int)Main.config.get("bombradius"), (boolean)Main.config.get("bombfire"));
                Main.bombs.remove(location);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event){
        Material noBlock = Material.getMaterial((String) Main.config.get("wbnoblock"));
        Player pl = event.getPlayer();
        // Nothing is placed while the player sneaks, flies, has no size or material set, or holds
        // the wbnoblock material in either hand.
        if (!Main.playerBlockSizes.containsKey(pl)
                || pl.isSneaking() || !Main.playerMaterials.containsKey(pl) || pl.isFlying()
                || pl.getInventory().getItemInMainHand().getType() == noBlock
                || pl.getInventory().getItemInOffHand().getType() == noBlock) return;
        // Size 3 gives radius 1, and size 5 gives radius 2.
        int radius = (Main.playerBlockSizes.get(pl) - 1) / 2;
        walkBlock(pl.getWorld(), Main.playerMaterials.get(pl), false, pl.getLocation(), radius);
    }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent event){
        // Only the start of a sneak counts, so releasing the sneak key does nothing.
        if(!event.isSneaking() || !Main.playerBlockSizes.containsKey(event.getPlayer()) || !Main.playerMaterials.containsKey(event.getPlayer()) || event.getPlayer().isFlying()) return;
        Player pl = event.getPlayer();
        int radius = (Main.playerBlockSizes.get(pl) - 1) / 2;
        walkBlock(pl.getWorld(), Main.playerMaterials.get(pl), true, pl.getLocation(), radius);
    }

    /**
     * Fills the layer just under the feet; when sneaking it first clears that layer to air and
     * then fills the layer below, so the player sinks one block. In performance mode only a cross
     * of 4*radius+1 blocks is set (5 for radius 1), otherwise the full square of (2*radius+1)^2
     * blocks (9 for radius 1).
     */
    protected void walkBlock(World w, Material m, boolean sneaking, Location l, int radius){
        int x = l.getBlockX();
        int y = l.getBlockY()-1;
        int z = l.getBlockZ();

        if(sneaking){
            walkBlock(w, Material.AIR, false, new Location(w, x, y+1, z), radius);
            y--;
        }

        if((boolean)Main.config.get("wbperformance")){
            for(int i = z-radius; i <= z+radius; i++) w.getBlockAt(x, y, i).setType(m);
            for(int i = x-radius; i <= x+radius; i++) w.getBlockAt(i, y, z).setType(m);
        } else {
            for(int i = z-radius; i <= z+radius; i++){
                w.getBlockAt(x, y, i).setType(m);
                for(int f = x-radius; f <= x+radius; f++) w.getBlockAt(f, y, i).setType(m);
            }
        }
    }
}
