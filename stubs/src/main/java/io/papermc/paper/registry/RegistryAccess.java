// Stand-in for the Paper API, not the real one.
package io.papermc.paper.registry;

import org.bukkit.Registry;

public final class RegistryAccess {
    private static final RegistryAccess ACCESS = new RegistryAccess();

    public static RegistryAccess registryAccess() {
        return ACCESS;
    }

    public <T> Registry<T> getRegistry(RegistryKey<T> key) {
        return new Registry<>();
    }
}
