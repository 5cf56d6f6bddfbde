// Stand-in for the Paper API, not the real one.
package io.papermc.paper.registry.keys.tags;

import java.util.List;

import io.papermc.paper.registry.tag.TagKey;

import org.bukkit.enchantments.Enchantment;

public final class EnchantmentTagKeys {
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE =
            new TagKey<>(List.of(Enchantment.SHARPNESS, Enchantment.SMITE, Enchantment.UNBREAKING));

    private EnchantmentTagKeys() {}
}
