/*
 * Makes enchanting tables take charged soul gems as fuel in place of plain lapis. While offers are
 * prepared, fuel that is not a charged gem hides them, already-enchanted items get their offers
 * back, and an echo gem raises each shown level. When an offer is taken, fuel and player are
 * checked again and the added enchantments are cut down to real improvements by EnchantingRules.
 * Lapis carrying another plugin's repellant marker skips both checks, and joining or opening an
 * inventory converts legacy charged gems.
 */
package io.github.quadetec.soulgem;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

final class EnchantingListener implements Listener {
    /**
     * Shown on the action bar when offers are hidden for plain lapis, and in chat when an enchant
     * is refused.
     */
    static final Component LAPIS_REFUSED = Component.text(
            "Enchanting uses charged soul gems instead of lapis lazuli.",
            NamedTextColor.LIGHT_PURPLE);

    private final GemItems gems;

    EnchantingListener(GemItems gems) {
        this.gems = gems;
    }

    /**
     * Null when the inventory is not an enchanting table.
     */
    private static ItemStack fuel(Inventory inventory) {
        return inventory instanceof EnchantingInventory table ? table.getSecondary() : null;
    }

    private static boolean empty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    /**
     * True only for lapis holding byte 1 under the other plugin's repellant key while that plugin
     * is enabled; such fuel is left to vanilla handling.
     */
    private static boolean phantomRepellant(ItemStack fuel) {
        return fuel != null
                && fuel.getType() == Material.LAPIS_LAZULI
                && fuel.hasItemMeta()
                && Byte.valueOf((byte) 1).equals(fuel.getItemMeta().getPersistentDataContainer().get(
                        new NamespacedKey("phantommenace", "repellant"), PersistentDataType.BYTE))
                && Bukkit.getPluginManager().isPluginEnabled("phantommenace");
    }

    /**
     * Lowest priority, so later handlers see the offers this one hides, restores or boosts.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void prepare(PrepareItemEnchantEvent event) {
        Player player = event.getEnchanter();
        ItemStack fuel = fuel(event.getInventory());
        if (phantomRepellant(fuel)) return;
        // Empty fuel falls through, so an empty lapis slot is judged only by the player checks
        // below.
        if (!empty(fuel) && !gems.charged(fuel)) {
            event.setCancelled(true);
            if (fuel.getType() == Material.LAPIS_LAZULI) {
                player.sendActionBar(LAPIS_REFUSED);
            }
            return;
        }
        if (!allowed(player)) {
            event.setCancelled(true);
            return;
        }

        // Show the offers again for an already-enchanted item that could still be improved.
        if (event.isCancelled() && upgradeable(event.getItem()) && hasOffer(event)) {
            event.setCancelled(false);
        }

        // Shown levels rise by one, capped one above the maximum; the enchant handler applies the
        // same boost to what is added.
        if (!event.isCancelled() && gems.kind(fuel) == GemItems.Kind.ECHO) {
            for (EnchantmentOffer offer : event.getOffers()) {
                if (offer != null) {
                    offer.setEnchantmentLevel(EnchantingRules.boosted(
                            offer.getEnchantment(), offer.getEnchantmentLevel(), true));
                }
            }
        }
    }

    private static boolean upgradeable(ItemStack item) {
        return item != null
                && item.getAmount() == 1
                && item.getType() != Material.ENCHANTED_BOOK
                && !item.getEnchantments().isEmpty();
    }

    private static boolean hasOffer(PrepareItemEnchantEvent event) {
        for (EnchantmentOffer offer : event.getOffers()) {
            if (offer != null && offer.getCost() > 0) return true;
        }
        return false;
    }

    /**
     * The fuel is checked again because the slot may have changed since the offers were shown.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void enchant(EnchantItemEvent event) {
        Player player = event.getEnchanter();
        ItemStack fuel = fuel(event.getInventory());
        if (phantomRepellant(fuel)) return;
        // Creative players may enchant with an empty lapis slot, but not with a non-gem item in
        // it.
        boolean creativeWithoutFuel = empty(fuel) && player.getGameMode() == GameMode.CREATIVE;
        if (!allowed(player) || !(gems.charged(fuel) || creativeWithoutFuel)) {
            event.setCancelled(true);
            player.sendMessage(LAPIS_REFUSED);
            return;
        }

        Map<Enchantment, Integer> added = EnchantingRules.improvements(
                EnchantingRules.enchantments(event.getItem()),
                event.getEnchantsToAdd(),
                gems.kind(fuel) == GemItems.Kind.ECHO);
        // Example: an item with Sharpness 3 rolling Sharpness 3 and Smite 2 gets nothing, since
        // Sharpness is not higher and Smite conflicts, so the enchant is cancelled.
        if (added.isEmpty()) {
            event.setCancelled(true);
            player.sendMessage(Component.text(
                    "That offer would not improve this item. Try another offer or change your bookshelves.",
                    NamedTextColor.RED));
            return;
        }
        // The event's own map is edited in place, so the applied enchantments become exactly the
        // filtered set.
        event.getEnchantsToAdd().clear();
        event.getEnchantsToAdd().putAll(added);
    }

    @EventHandler
    public void join(PlayerJoinEvent event) {
        upgradeLegacy(event.getPlayer().getInventory());
    }

    /**
     * Converts gems in both the player's slots and the opened container, and only for opens that
     * went through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void open(InventoryOpenEvent event) {
        upgradeLegacy(event.getPlayer().getInventory());
        upgradeLegacy(event.getInventory());
    }

    /**
     * getContents indexes match setItem slots, and only slots with an upgraded stack are written
     * back.
     */
    void upgradeLegacy(Inventory inventory) {
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack upgraded = gems.upgradeLegacy(contents[slot]);
            if (upgraded != null) inventory.setItem(slot, upgraded);
        }
    }

    /**
     * Shared gate for both enchanting handlers: the soulgem.use permission, a living player, and
     * any mode but spectator.
     */
    private static boolean allowed(Player player) {
        return player.hasPermission("soulgem.use")
                && !player.isDead()
                && player.getGameMode() != GameMode.SPECTATOR;
    }
}
