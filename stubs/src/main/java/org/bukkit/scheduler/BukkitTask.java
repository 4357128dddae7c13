// Stand-in for the server API (not the real Bukkit): a scheduled task.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A task of the scheduler: runs once, or every period ticks until cancelled.
 */
public class BukkitTask {

    private final BukkitScheduler scheduler;
    private final int taskId;
    private final Plugin owner;
    private final Runnable task;
    private final boolean sync;
    private final long period;
    private long nextRun;
    private volatile boolean cancelled;

    /**
     * In Bukkit, BukkitTask is an interface the server implements; this stub is a class that only
     * its own scheduler creates, through this package-private constructor.
     */
    BukkitTask(BukkitScheduler scheduler, int taskId, Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
        this.scheduler = scheduler;
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        scheduler.cancelTask(taskId);
    }

    Runnable getTask() {
        return task;
    }

    long getPeriod() {
        return period;
    }

    long getNextRun() {
        return nextRun;
    }

    void setNextRun(long nextRun) {
        this.nextRun = nextRun;
    }

    void markCancelled() {
        this.cancelled = true;
    }
}
