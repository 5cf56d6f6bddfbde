// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

/** Slot 0 is the item to enchant, slot 1 the lapis slot. */
public class EnchantingInventory extends Inventory {
    public EnchantingInventory() {
        super(2);
    }

    public ItemStack getItem() {
        return getItem(0);
    }

    public ItemStack getSecondary() {
        return getItem(1);
    }
}
