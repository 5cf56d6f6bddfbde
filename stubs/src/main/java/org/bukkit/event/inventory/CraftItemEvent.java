// Stand-in for the Paper API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

/**
 * Paper's version extends InventoryClickEvent; this stub extends Event directly.
 */
public class CraftItemEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final CraftingInventory inventory;

    public CraftItemEvent(HumanEntity whoClicked, CraftingInventory inventory) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public CraftingInventory getInventory() {
        return inventory;
    }
}
