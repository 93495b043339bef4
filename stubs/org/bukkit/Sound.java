// Stands in for the Bukkit API: the sounds that Blocky plays.
package org.bukkit;

/**
 * Two sounds only, unlike Bukkit.
 */
public enum Sound {
    BLOCK_GRASS_PLACE, ENTITY_TNT_PRIMED
}
