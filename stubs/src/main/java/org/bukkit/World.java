// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A world whose chunks are all loaded; blocks not set here are air. */
public class World {
    /** Block types by their x, y and z. */
    public final Map<List<Integer>, Material> blocks = new HashMap<>();

    public boolean isChunkLoaded(int x, int z) {
        return true;
    }
}
