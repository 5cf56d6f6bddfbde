/*
 * Registers one shapeless recipe per gem kind, lapis lazuli plus that kind's shard giving an
 * uncharged gem, and keeps tagged gems out of crafting grids. The prepare handler clears the
 * result whenever a gem sits in the grid, and the craft handler cancels the craft as a second
 * check.
 */
package io.github.quadetec.soulgem;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

final class GemRecipes implements Listener {
    private final JavaPlugin plugin;
    private final GemItems gems;

    GemRecipes(JavaPlugin plugin, GemItems gems) {
        this.plugin = plugin;
        this.gems = gems;
    }

    void register() {
        for (GemItems.Kind kind : GemItems.Kind.values()) {
            // Keys come from the kind name, such as amethyst_soul_gem; SoulGemPlugin removes
            // recipes by these same keys on disable.
            NamespacedKey key = new NamespacedKey(plugin, kind.name().toLowerCase(Locale.ROOT) + "_soul_gem");
            ShapelessRecipe recipe = new ShapelessRecipe(key, gems.create(kind, false));
            recipe.addIngredient(Material.LAPIS_LAZULI);
            recipe.addIngredient(kind.material);
            // A refused recipe throws and aborts registration instead of leaving a kind
            // uncraftable.
            if (!plugin.getServer().addRecipe(recipe)) {
                throw new IllegalStateException("Could not register soul gem recipe " + key);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void prepare(PrepareItemCraftEvent event) {
        for (ItemStack ingredient : event.getInventory().getMatrix()) {
            // Charged gems are lapis items, so without this check they would match the lapis
            // ingredient.
            if (gems.marked(ingredient)) {
                event.getInventory().setResult(null);
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void craft(CraftItemEvent event) {
        for (ItemStack ingredient : event.getInventory().getMatrix()) {
            if (gems.marked(ingredient)) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage("Soul gems cannot be used as crafting ingredients.");
                return;
            }
        }
    }
}
