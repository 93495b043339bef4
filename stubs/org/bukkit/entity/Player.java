// Stands in for the Bukkit API: the one player of the stand-in server.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean sneaking;
    private boolean flying;
    private Block target;

    public Player(String name, Location location){
        super(name);
        this.location = location;
    }

    public Location getLocation(){
        return location;
    }

    public void setLocation(Location location){
        this.location = location;
    }

    public World getWorld(){
        return location.getWorld();
    }

    public boolean isSneaking(){
        return sneaking;
    }

    public void setSneaking(boolean sneaking){
        this.sneaking = sneaking;
    }

    public boolean isFlying(){
        return flying;
    }

    public void setFlying(boolean flying){
        this.flying = flying;
    }

    public PlayerInventory getInventory(){
        return inventory;
    }

    public void setTarget(Block target){
        this.target = target;
    }

    /**
     * Traces no ray and ignores the transparent set. It returns the clicked block, or, past
     * maxDistance, the block that far along the line from the player's feet; Bukkit starts at the
     * eyes.
     */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance){
        Location to = target.getLocation();
        double x = to.getX() - location.getX();
        double y = to.getY() - location.getY();
        double z = to.getZ() - location.getZ();
        double distance = Math.sqrt(x * x + y * y + z * z);
        if(distance <= maxDistance) return target;
        return getWorld().getBlockAt((int)Math.floor(location.getX() + x * maxDistance / distance),
            (int)Math.floor(location.getY() + y * maxDistance / distance), (int)Math.floor(location.getZ() + z * maxDistance / distance));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch){
        System.out.println("Sound " + sound + " at " + location);
    }
}
