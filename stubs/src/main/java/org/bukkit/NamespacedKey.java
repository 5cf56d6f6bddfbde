// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * There is no character check here; Bukkit throws on an invalid namespace or key.
 */
public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
