/*
 * Builds and reads soul gem items, keeping their state in persistent data under four plugin-scoped
 * keys: kind, charged flag, progress and required total. An uncharged gem is its shard material
 * stacking to one; a charged gem is lapis lazuli wearing the shard's item model, so the table's
 * lapis slot takes it. kind recognises an item only when its material agrees with its charged
 * flag, and charged builds on that. Creating and updating both finish in describe, which rewrites
 * name, lore and glint from that state.
 */
package io.github.quadetec.soulgem;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

final class GemItems {
    /**
     * Each kind pairs the shard that crafts it and shows while uncharged with the title used in
     * names and messages.
     */
    enum Kind {
        AMETHYST(Material.AMETHYST_SHARD, "Soul Gem"),
        ECHO(Material.ECHO_SHARD, "Echo Soul Gem");

        final Material material;
        final String title;

        Kind(Material material, String title) {
            this.material = material;
            this.title = title;
        }
    }

    private final NamespacedKey kindKey;
    private final NamespacedKey chargedKey;
    private final NamespacedKey progressKey;
    private final NamespacedKey requiredKey;

    GemItems(JavaPlugin plugin) {
        kindKey = new NamespacedKey(plugin, "kind");
        chargedKey = new NamespacedKey(plugin, "charged");
        progressKey = new NamespacedKey(plugin, "progress");
        requiredKey = new NamespacedKey(plugin, "required");
    }

    ItemStack create(Kind kind, boolean charged) {
        ItemStack item = new ItemStack(charged ? Material.LAPIS_LAZULI : kind.material);
        ItemMeta meta = item.getItemMeta();
        if (charged) {
            // Charged gems are lapis underneath but keep the shard's look.
            meta.setItemModel(kind.material.getKey());
        }
        meta.getPersistentDataContainer().set(kindKey, PersistentDataType.STRING, kind.name());
        meta.getPersistentDataContainer().set(chargedKey, PersistentDataType.BYTE,
                (byte) (charged ? 1 : 0));
        // Charged gems stack to 64 like lapis; uncharged gems stay single because each carries its
        // own progress.
        meta.setMaxStackSize(charged ? 64 : 1);
        item.setItemMeta(meta);
        // Zero progress and total, which describe shows as a one-level charge cost.
        describe(item, kind, charged, 0, 0);
        return item;
    }

    /**
     * Checks only that the kind key exists, so gems with unknown kinds or mismatched materials
     * still count; recipes rely on this.
     */
    boolean marked(ItemStack item) {
        return item != null && item.hasItemMeta()
                && item.getItemMeta().getPersistentDataContainer().has(kindKey);
    }

    Kind kind(ItemStack item) {
        if (!marked(item)) return null;
        PersistentDataContainer data = item.getItemMeta().getPersistentDataContainer();
        String value = data.get(kindKey, PersistentDataType.STRING);
        boolean charged = chargedFlag(item);
        for (Kind kind : Kind.values()) {
            if (kind.name().equals(value)
                    && item.getType() == (charged ? Material.LAPIS_LAZULI : kind.material)) {
                return kind;
            }
        }
        return null;
    }

    private boolean chargedFlag(ItemStack item) {
        return Byte.valueOf((byte) 1).equals(item.getItemMeta().getPersistentDataContainer()
                .get(chargedKey, PersistentDataType.BYTE));
    }

    boolean charged(ItemStack item) {
        // The flag alone would also accept legacy charged gems still made of their shard.
        return kind(item) != null && chargedFlag(item);
    }

    /**
     * Rebuilds a charged gem still made of its shard as a lapis-based one with the same count;
     * anything else, including upgraded gems, gives null.
     */
    ItemStack upgradeLegacy(ItemStack item) {
        if (!marked(item) || !chargedFlag(item)) return null;
        String value = item.getItemMeta().getPersistentDataContainer().get(kindKey, PersistentDataType.STRING);
        for (Kind kind : Kind.values()) {
            if (kind.name().equals(value) && item.getType() == kind.material) {
                ItemStack upgraded = create(kind, true);
                upgraded.setAmount(item.getAmount());
                return upgraded;
            }
        }
        return null;
    }

    /**
     * Missing progress or total reads as zero, the state of a gem that has absorbed nothing yet.
     */
    int progress(ItemStack item) {
        return item.getItemMeta().getPersistentDataContainer()
                .getOrDefault(progressKey, PersistentDataType.INTEGER, 0);
    }

    int required(ItemStack item) {
        return item.getItemMeta().getPersistentDataContainer()
                .getOrDefault(requiredKey, PersistentDataType.INTEGER, 0);
    }

    ItemStack withProgress(ItemStack item, int progress, int required) {
        Kind kind = kind(item);
        // Progress must stay strictly below a positive total; reaching it is handled by replacing
        // the gem, not here.
        if (kind == null || charged(item) || required <= 0 || progress < 0 || progress >= required) {
            throw new IllegalArgumentException("Invalid soul gem charging state");
        }
        ItemStack result = item.clone();
        ItemMeta meta = result.getItemMeta();
        meta.getPersistentDataContainer().set(progressKey, PersistentDataType.INTEGER, progress);
        meta.getPersistentDataContainer().set(requiredKey, PersistentDataType.INTEGER, required);
        result.setItemMeta(meta);
        describe(result, kind, false, progress, required);
        return result;
    }

    private void describe(ItemStack item, Kind kind, boolean charged, int progress, int required) {
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text((charged ? "Charged " : "") + kind.title,
                kind == Kind.ECHO ? NamedTextColor.AQUA : NamedTextColor.LIGHT_PURPLE));
        List<Component> lore = new ArrayList<>();
        if (charged) {
            lore.add(Component.text("Enchanting-table fuel: use instead of lapis.",
                    NamedTextColor.GRAY));
            lore.add(Component.text(
                    kind == Kind.ECHO ? "Rolled enchantments gain +1 level." : "Normal enchanting-table power.",
                    NamedTextColor.GRAY));
        } else {
            lore.add(Component.text("Hold in your off-hand to absorb earned XP.",
                    NamedTextColor.GRAY));
            // A zero total means charging has not started, so the cost is described rather than
            // counted.
            lore.add(Component.text(required == 0
                            ? "Charge cost: one full level of new XP."
                            : "Charge: " + progress + " / " + required + " XP",
                    NamedTextColor.GRAY));
        }
        meta.lore(lore);
        meta.setEnchantmentGlintOverride(charged);
        item.setItemMeta(meta);
    }
}
