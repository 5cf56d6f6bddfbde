// Stand-in for the Paper API, not the real one.
package io.papermc.paper.registry;

import org.bukkit.enchantments.Enchantment;

public final class RegistryKey<T> {
    public static final RegistryKey<Enchantment> ENCHANTMENT = new RegistryKey<>();
}
