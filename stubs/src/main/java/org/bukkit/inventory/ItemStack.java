// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of this stack's meta, or new meta for its type. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone()
                : type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    public void removeEnchantments() {
        if (meta != null) meta.removeEnchantments();
    }

    public ItemStack withType(Material type) {
        ItemStack copy = clone();
        copy.type = type;
        return copy;
    }

    /** Rolls one enchantment of the options at a level that grows with the levels spent. */
    public ItemStack enchantWithLevels(int levels, List<Enchantment> options, Random random) {
        ItemStack result = withType(type == Material.BOOK ? Material.ENCHANTED_BOOK : type);
        ItemMeta rolled = result.getItemMeta();
        Enchantment enchantment = options.get(random.nextInt(options.size()));
        // The level is 1 + levels / 10, capped at the enchantment's maximum: 30 levels gives 4
        // before the cap. Paper instead uses the game's enchanting roll, which can add several
        // enchantments.
        int level = Math.min(enchantment.getMaxLevel(), 1 + levels / 10);
        if (rolled instanceof EnchantmentStorageMeta book) {
            book.addStoredEnchant(enchantment, level, true);
        } else {
            rolled.addEnchant(enchantment, level, true);
        }
        result.setItemMeta(rolled);
        return result;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
