// Stand-in for the Paper API, not the real one.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    LOWEST, NORMAL, HIGH, HIGHEST, MONITOR
}
