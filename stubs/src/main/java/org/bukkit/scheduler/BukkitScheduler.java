// Stand-in for the Paper API, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private List<Runnable> nextTick = new ArrayList<>();

    public void runTask(Plugin plugin, Runnable task) {
        nextTick.add(task);
    }

    /** Stand-in only: advances one tick, running the tasks that were due on it. */
    public void tick() {
        List<Runnable> due = nextTick;
        nextTick = new ArrayList<>();
        due.forEach(Runnable::run);
    }
}
