// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit.scheduler;

/** A repeating task of the stand-in scheduler; the server offers it each tick. */
public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    public BukkitTask(Runnable runnable, long firstTick, long period) {
        this.runnable = runnable;
        this.nextTick = firstTick;
        this.period = Math.max(1, period);
    }

    /** Stand-in only: runs the task when it is due at this tick. */
    public void tick(long tick) {
        if (!cancelled && tick >= nextTick) {
            nextTick = tick + period;
            runnable.run();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
