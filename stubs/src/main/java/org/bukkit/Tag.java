// Stand-in for the Paper API, not the real one.
package org.bukkit;

public interface Tag<T> {
    Tag<Material> ENCHANTMENT_POWER_PROVIDER = material -> material == Material.BOOKSHELF;
    Tag<Material> ENCHANTMENT_POWER_TRANSMITTER = Material::isAir;

    boolean isTagged(T item);
}
