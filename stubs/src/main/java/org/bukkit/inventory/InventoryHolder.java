// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
