// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** The meta of an enchanted book, which stores its enchantments. */
public class EnchantmentStorageMeta extends ItemMeta {
    private HashMap<Enchantment, Integer> stored = new HashMap<>();

    public Map<Enchantment, Integer> getStoredEnchants() {
        return Map.copyOf(stored);
    }

    public void addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        stored.put(enchantment, level);
    }

    public void removeStoredEnchant(Enchantment enchantment) {
        stored.remove(enchantment);
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
        copy.stored = new HashMap<>(stored);
        return copy;
    }
}
