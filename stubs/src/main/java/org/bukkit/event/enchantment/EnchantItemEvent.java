// Stand-in for the Paper API, not the real one.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event implements Cancellable {
    private final Player enchanter;
    private final EnchantingInventory inventory;
    private final Map<Enchantment, Integer> enchantsToAdd;

    public EnchantItemEvent(Player enchanter, EnchantingInventory inventory, Map<Enchantment, Integer> enchantsToAdd) {
        this.enchanter = enchanter;
        this.inventory = inventory;
        this.enchantsToAdd = enchantsToAdd;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public EnchantingInventory getInventory() {
        return inventory;
    }

    public ItemStack getItem() {
        // Read live from the table here, while Bukkit's event returns the item it was built with.
        return inventory.getItem();
    }

    /** The rolled enchantments, which the server applies once the event has run. */
    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchantsToAdd;
    }
}
