// Stand-in for the Paper API, not the real one.
package org.bukkit.event.enchantment;

import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.ItemStack;

public class PrepareItemEnchantEvent extends Event implements Cancellable {
    private final Player enchanter;
    private final EnchantingInventory inventory;
    private final EnchantmentOffer[] offers;

    public PrepareItemEnchantEvent(Player enchanter, EnchantingInventory inventory, EnchantmentOffer[] offers) {
        this.enchanter = enchanter;
        this.inventory = inventory;
        this.offers = offers;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public EnchantingInventory getInventory() {
        return inventory;
    }

    /**
     * Reads the enchanting slot on each call, unlike Paper, which returns the item given when the
     * event was made.
     */
    public ItemStack getItem() {
        return inventory.getItem();
    }

    public EnchantmentOffer[] getOffers() {
        return offers;
    }
}
