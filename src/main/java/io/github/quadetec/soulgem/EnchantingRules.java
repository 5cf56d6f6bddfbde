/*
 * Pure enchantment arithmetic used by EnchantingListener: the echo level boost, reading an item's
 * current enchantments, and filtering a rolled offer down to improvements.
 */
package io.github.quadetec.soulgem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

final class EnchantingRules {
    private EnchantingRules() {}

    static int boosted(Enchantment enchantment, int level, boolean echo) {
        // Echo adds one level but never goes past one above the maximum: with a maximum of 5,
        // level 3 becomes 4 and level 5 becomes 6.
        return echo ? Math.min(level + 1, enchantment.getMaxLevel() + 1) : level;
    }

    static Map<Enchantment, Integer> enchantments(ItemStack item) {
        // Books report their stored enchantments; an item without meta reports none.
        if (item == null || !item.hasItemMeta()) return Map.of();
        return item.getItemMeta() instanceof EnchantmentStorageMeta book
                ? book.getStoredEnchants()
                : item.getEnchantments();
    }

    /** Keeps existing enchantments and returns every compatible improvement from the rolled offer. */
    static Map<Enchantment, Integer> improvements(Map<Enchantment, Integer> existing,
                                                  Map<Enchantment, Integer> rolled,
                                                  boolean echo) {
        HashMap<Enchantment, Integer> merged = new HashMap<>(existing);
        LinkedHashMap<Enchantment, Integer> added = new LinkedHashMap<>();
        // Sorting by key text fixes the order, which decides which of two mutually conflicting
        // rolled enchantments is kept.
        List<Map.Entry<Enchantment, Integer>> entries = rolled.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(e -> e.getKey().toString())))
                .toList();
        for (Map.Entry<Enchantment, Integer> entry : entries) {
            Enchantment enchantment = entry.getKey();
            int level = boosted(enchantment, entry.getValue(), echo);
            // Skips a level at or below what the item already has.
            if (level <= merged.getOrDefault(enchantment, 0)) continue;
            // Checked both ways against existing and earlier accepted enchantments, since merged
            // grows as entries are accepted.
            boolean conflict = merged.keySet().stream().anyMatch(other -> !other.equals(enchantment)
                    && (other.conflictsWith(enchantment) || enchantment.conflictsWith(other)));
            if (conflict) continue;
            merged.put(enchantment, level);
            added.put(enchantment, level);
        }
        return added;
    }
}
