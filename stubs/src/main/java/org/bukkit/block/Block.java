// Stand-in for the Paper API, not the real one.
package org.bukkit.block;

import org.bukkit.Material;

public final class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
