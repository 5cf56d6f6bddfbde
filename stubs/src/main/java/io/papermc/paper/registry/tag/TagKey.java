// Stand-in for the Paper API, not the real one.
package io.papermc.paper.registry.tag;

import java.util.List;

/** A tag of a registry, with the values that it holds. */
public record TagKey<T>(List<T> values) {}
