// Stand-in for the Paper API, not the real one.
package org.bukkit.enchantments;

public final class EnchantmentOffer {
    private final Enchantment enchantment;
    private int enchantmentLevel;
    private final int cost;

    public EnchantmentOffer(Enchantment enchantment, int enchantmentLevel, int cost) {
        this.enchantment = enchantment;
        this.enchantmentLevel = enchantmentLevel;
        this.cost = cost;
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    public int getEnchantmentLevel() {
        return enchantmentLevel;
    }

    /**
     * Any level is accepted here, unlike Bukkit, which rejects a level below 1.
     */
    public void setEnchantmentLevel(int enchantmentLevel) {
        this.enchantmentLevel = enchantmentLevel;
    }

    public int getCost() {
        return cost;
    }
}
