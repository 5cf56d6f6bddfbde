// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

/** Slots 0 to 8 are the hotbar, 40 the off-hand. */
public class PlayerInventory extends Inventory {
    private static final int OFF_HAND = 40;
    public int heldItemSlot;

    public PlayerInventory() {
        super(41);
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    /**
     * An empty hand gives null in this stub, unlike Paper, which returns an air stack.
     */
    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }

    public ItemStack getItemInOffHand() {
        return getItem(OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }
}
