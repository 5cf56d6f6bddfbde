/*
 * Builds three enchanting-table style offers for an item from a seed and a bookshelf count. For
 * each offer, create draws a required level from a Random seeded with the seed and asks the Roller
 * for enchantments at that level with the seed plus the offer index. merge then folds the roll
 * into the input's existing enchantments. bookshelves measures the shelf count around a table and
 * only reads chunks that are already loaded. With a deterministic Roller, equal inputs give equal
 * offers.
 */
package io.github.quadetec.soulgem;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.keys.tags.EnchantmentTagKeys;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

class EnchantingOffers {
    @FunctionalInterface
    interface Roller {
        ItemStack roll(ItemStack item, int level, int seed);
    }
    private final Roller roller;

    /**
     * The default roller enchants with levels from the enchantments tagged for the enchanting
     * table, using a Random built from the offer seed.
     */
    EnchantingOffers() {
        this((item, level, seed) -> item.enchantWithLevels(level, RegistryAccess.registryAccess()
                .getRegistry(RegistryKey.ENCHANTMENT).getTag(EnchantmentTagKeys.IN_ENCHANTING_TABLE),
                new Random(seed)));
    }

    EnchantingOffers(Roller roller) {
        this.roller = roller;
    }

    record Offer(int requiredLevel, int cost, ItemStack result) {}

    List<Offer> create(ItemStack input, GemItems.Kind kind, int shelves, int seed) {
        Random random = new Random(seed);
        List<Offer> offers = new ArrayList<>();
        for (int index = 0; index < 3; index++) {
            int required = requiredLevel(random, shelves, index);
            ItemStack result = null;
            // An offer is rolled only for a stack of one and only when its level covers its cost.
            // For example, the third offer needs required >= 3. Otherwise its result stays null.
            if (input.getAmount() == 1 && required >= index + 1) {
                ItemStack clean = input.clone();
                clean.removeEnchantments();
                if (clean.getItemMeta() instanceof EnchantmentStorageMeta meta) {
                    // Strip stored enchantments and roll on a plain book.
                    for (Enchantment enchantment : List.copyOf(meta.getStoredEnchants().keySet()))
                        meta.removeStoredEnchant(enchantment);
                    clean.setItemMeta(meta);
                    clean = clean.withType(Material.BOOK);
                }
                // Adding index gives each offer its own roll, even though all three share the same
                // base seed.
                ItemStack rolled = roller.roll(clean, required, seed + index);
                result = merge(input, rolled, kind == GemItems.Kind.ECHO);
            }
            // Cost is the offer's position, so it runs 1, 2, 3.
            offers.add(new Offer(required, index + 1, result));
        }
        return List.copyOf(offers);
    }

    /**
     * Each call draws a fresh base, so the offers are independent. With 15 shelves, power is 15
     * and base is 1..8 + 7 + 0..15, which is 8..30. For base 12, the three offers require 4, 9 and
     * max(12, 30) = 30. With 0 shelves, base is 1..8 and the third offer is just base.
     */
    static int requiredLevel(Random random, int shelves, int index) {
        int power = Math.clamp(shelves, 0, 15);
        int base = random.nextInt(8) + 1 + (power >> 1) + random.nextInt(power + 1);
        return switch (index) {
            case 0 -> Math.max(base / 3, 1);
            case 1 -> base * 2 / 3 + 1;
            case 2 -> Math.max(base, power * 2);
            default -> throw new IllegalArgumentException("Offer index must be 0, 1, or 2");
        };
    }

    /**
     * Books report their stored enchantments, and other items report their applied ones.
     */
    static Map<Enchantment, Integer> enchantments(ItemStack item) {
        return item.getItemMeta() instanceof EnchantmentStorageMeta book
                ? book.getStoredEnchants() : item.getEnchantments();
    }

    /**
     * Returns null when the roll adds nothing and raises no existing level. create then leaves
     * that offer without a result.
     */
    static ItemStack merge(ItemStack input, ItemStack rolled, boolean echo) {
        Map<Enchantment, Integer> existing = enchantments(input);
        Map<Enchantment, Integer> merged = new HashMap<>(existing);
        // Deterministic order: rolled enchantments are merged sorted by key.
        List<Map.Entry<Enchantment, Integer>> entries = enchantments(rolled).entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(e -> e.getKey().toString())))
                .toList();
        for (Map.Entry<Enchantment, Integer> entry : entries) {
            Enchantment enchantment = entry.getKey();
            int level = entry.getValue();
            // Echo raises each rolled level by one but caps it one past the maximum. For example,
            // a rolled 5 on a max-5 enchantment becomes 6.
            if (echo)
                level = Math.min(level + 1, enchantment.getMaxLevel() + 1);
            // Skip enchantments that conflict with one already present.
            boolean conflict = merged.keySet().stream()
                    .anyMatch(existingEnchant -> !existingEnchant.equals(enchantment)
                            && (existingEnchant.conflictsWith(enchantment)
                                || enchantment.conflictsWith(existingEnchant)));
            if (!conflict)
                merged.merge(enchantment, level, Math::max); // rolled level never lowers existing
        }
        if (merged.equals(existing))
            return null;
        // A plain book input takes the rolled item as its base, so the result's type comes from
        // the roll. Other inputs keep a copy of themselves.
        ItemStack result = input.getType() == Material.BOOK ? rolled.clone() : input.clone();
        ItemMeta meta = result.getItemMeta();
        // The true flag applies levels above the normal maximum, which echo levels need.
        if (meta instanceof EnchantmentStorageMeta book) {
            for (Map.Entry<Enchantment, Integer> entry : merged.entrySet())
                book.addStoredEnchant(entry.getKey(), entry.getValue(), true);
        } else {
            for (Map.Entry<Enchantment, Integer> entry : merged.entrySet())
                meta.addEnchant(entry.getKey(), entry.getValue(), true);
        }
        result.setItemMeta(meta);
        return result;
    }

    /**
     * Scans the ring two blocks out on two layers, which is 32 positions. A shelf counts only if
     * the block halfway to it, at x/2 and z/2 truncated toward zero, transmits power. For example,
     * x=2, z=-1 checks the gap at (1, 0).
     */
    int bookshelves(Location table) {
        int count = 0;
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                if (Math.abs(x) == 2 || Math.abs(z) == 2)
                    for (int y = 0; y <= 1; y++) {
                        Location gap = table.clone().add(x / 2, y, z / 2);
                        if (!loaded(gap) || !Tag.ENCHANTMENT_POWER_TRANSMITTER.isTagged(gap.getBlock().getType()))
                            continue;
                        Location shelf = table.clone().add(x, y, z);
                        if (loaded(shelf) && Tag.ENCHANTMENT_POWER_PROVIDER.isTagged(shelf.getBlock().getType()))
                            count++;
                    }
        return Math.min(count, 15);
    }

    // Never force a chunk load when reading enchanting power.
    private boolean loaded(Location location) {
        // Shifting the block coordinates by 4 gives the chunk coordinates.
        return location.getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }
}
