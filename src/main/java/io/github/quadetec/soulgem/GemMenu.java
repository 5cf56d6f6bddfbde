/*
 * A nine-slot menu that acts as its own inventory holder, so it can be recognised from the
 * inventory. The constructor snapshots the player's main-hand gear, off-hand fuel, held slot,
 * enchanting seed and table location as copies. It places the gear in slot 0, the fuel in slot 8
 * and the three offers in slots 2, 4 and 6. offerIndex maps a clicked slot back to its offer.
 */
package io.github.quadetec.soulgem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class GemMenu implements InventoryHolder {
    private final Inventory inventory;
    final UUID owner;
    final Location table;
    final int heldSlot;
    final ItemStack gear;
    final ItemStack fuel;
    final int shelves;
    final int seed;
    final List<EnchantingOffers.Offer> offers;
    /**
     * The only mutable field. The constructor leaves it false.
     */
    boolean used;

    GemMenu(Player player, Location table, int shelves, List<EnchantingOffers.Offer> offers) {
        this.owner = player.getUniqueId();
        this.table = table.clone();
        this.shelves = shelves;
        this.offers = List.copyOf(offers);
        this.heldSlot = player.getInventory().getHeldItemSlot();
        this.gear = player.getInventory().getItemInMainHand().clone();
        this.fuel = player.getInventory().getItemInOffHand().clone();
        this.seed = player.getEnchantmentSeed();
        this.inventory = Bukkit.createInventory(this, 9, Component.text("Soul Gem Enchanting"));
        inventory.setItem(0, gear.clone());
        inventory.setItem(8, fuel.clone());
        for (int index = 0; index < offers.size(); index++) {
            EnchantingOffers.Offer offer = offers.get(index);
            // An offer without a result shows as a barrier labelled with the reason.
            ItemStack icon = offer.result() == null ? new ItemStack(Material.BARRIER) : offer.result().clone();
            ItemMeta meta = icon.getItemMeta();
            meta.displayName(Component.text("Offer " + (index + 1), NamedTextColor.GOLD));
            List<Component> lore = new ArrayList<>();
            if (offer.result() == null) {
                lore.add(Component.text("No compatible improvement available.", NamedTextColor.RED));
            } else {
                lore.add(Component.text("Requires level " + offer.requiredLevel(), NamedTextColor.GRAY));
                lore.add(Component.text("Costs " + offer.cost() + " levels + " + offer.cost()
                        + " charged gems", NamedTextColor.GRAY));
                // Sorting by namespaced key keeps the lore lines in a stable order.
                EnchantingOffers.enchantments(offer.result()).entrySet().stream()
                        .sorted(Comparator.comparing(e -> e.getKey().getKey().toString()))
                        .forEach(entry -> lore.add(Component.translatable(entry.getKey())
                                .append(Component.text(" " + entry.getValue()))));
            }
            meta.lore(lore);
            icon.setItemMeta(meta);
            // Offers 0, 1 and 2 land in slots 2, 4 and 6.
            inventory.setItem(2 + index * 2, icon);
        }
    }

    /**
     * Inverts the slot layout: 2 maps to 0, 4 to 1, 6 to 2, and any other slot to -1.
     */
    static int offerIndex(int slot) {
        return slot == 2 || slot == 4 || slot == 6 ? (slot - 2) / 2 : -1;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
