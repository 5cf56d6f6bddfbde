// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, LAPIS_LAZULI, AMETHYST_SHARD, ECHO_SHARD, BOOK, ENCHANTED_BOOK, BARRIER, BOOKSHELF, DIAMOND_SWORD;

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }

    public boolean isAir() {
        return this == AIR;
    }
}
