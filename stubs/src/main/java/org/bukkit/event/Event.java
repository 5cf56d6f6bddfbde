// Stand-in for the Paper API, not the real one.
package org.bukkit.event;

/** An event; the state below is read only for events that are Cancellable. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
