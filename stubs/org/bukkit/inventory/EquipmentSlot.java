// Stands in for the Bukkit API: the hands.
package org.bukkit.inventory;

/**
 * Hands only, unlike Bukkit.
 */
public enum EquipmentSlot {
    HAND, OFF_HAND
}
