// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.List;

import io.papermc.paper.registry.tag.TagKey;

public final class Registry<T> {
    public List<T> getTag(TagKey<T> key) {
        return key.values();
    }
}
