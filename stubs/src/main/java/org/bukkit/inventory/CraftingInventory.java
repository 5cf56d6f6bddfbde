// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

import java.util.Arrays;

/** Slot 0 is the result, slots 1 to 9 the crafting grid. */
public class CraftingInventory extends Inventory {
    public CraftingInventory() {
        super(10);
    }

    /**
     * Always nine slots here, unlike Paper, where the player's own 2x2 grid gives four.
     */
    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(getContents(), 1, 10);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }
}
