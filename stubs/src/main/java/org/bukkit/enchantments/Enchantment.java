// Stand-in for the Paper API, not the real one.
package org.bukkit.enchantments;

import net.kyori.adventure.translation.Translatable;

import org.bukkit.NamespacedKey;

/** A few of the game's enchantments, with their real maximum levels and exclusive sets. */
public final class Enchantment implements Translatable {
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 5, "damage");
    public static final Enchantment SMITE = new Enchantment("smite", 5, "damage");
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3, null);
    public static final Enchantment MENDING = new Enchantment("mending", 1, null);

    private final NamespacedKey key;
    private final int maxLevel;
    private final String exclusiveSet;

    private Enchantment(String name, int maxLevel, String exclusiveSet) {
        this.key = new NamespacedKey("minecraft", name);
        this.maxLevel = maxLevel;
        this.exclusiveSet = exclusiveSet;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Two enchantments of one exclusive set, such as sharpness and smite, conflict. */
    public boolean conflictsWith(Enchantment other) {
        return other != this && exclusiveSet != null && exclusiveSet.equals(other.exclusiveSet);
    }

    @Override
    public String translationKey() {
        return "enchantment.minecraft." + key.getKey();
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
