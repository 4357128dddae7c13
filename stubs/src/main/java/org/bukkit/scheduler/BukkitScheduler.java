// Stand-in for the server API (not the real Bukkit): a scheduler driven by the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

/**
 * Tasks run when the server ticks. A delay counts ticks from now (0 and 1 both mean the next
 * tick); a timer then runs every period ticks. Async tasks run on a worker thread once due.
 */
public class BukkitScheduler {

    private final Map<Integer, BukkitTask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async worker");
        thread.setDaemon(true);
        return thread;
    });
    private int nextId = 1;
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, true, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, -1);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, period);
    }

    public void cancelTask(int taskId) {
        BukkitTask task = tasks.remove(taskId);
        if (task != null) {
            task.markCancelled();
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask task : new ArrayList<>(tasks.values())) {
            if (task.getOwner() == plugin) {
                cancelTask(task.getTaskId());
            }
        }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        BukkitTask scheduled = new BukkitTask(this, nextId++, plugin, task, sync,
                currentTick + Math.max(1, delay), period <= 0 ? -1 : period);
        tasks.put(scheduled.getTaskId(), scheduled);
        return scheduled;
    }

    /**
     * Server-side: the number of ticks run so far.
     */
    public long getCurrentTick() {
        return currentTick;
    }

    /**
     * Server-side: advances one tick and runs the tasks that are due, in order of due tick and id.
     */
    public void mainThreadHeartbeat() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (BukkitTask task : tasks.values()) {
                if (task.getNextRun() <= currentTick) {
                    due.add(task);
                }
            }
        }
        due.sort(Comparator.comparingLong(BukkitTask::getNextRun).thenComparingInt(BukkitTask::getTaskId));
        for (BukkitTask task : due) {
            if (task.isCancelled()) {
                continue;
            }
            if (task.getPeriod() > 0) {
                task.setNextRun(currentTick + task.getPeriod());
            } else {
                tasks.remove(task.getTaskId());
            }
            if (task.isSync()) {
                execute(task);
            } else {
                asyncExecutor.execute(() -> execute(task));
            }
        }
    }

    private void execute(BukkitTask task) {
        try {
            task.getTask().run();
        } catch (Throwable e) {
            task.getOwner().getLogger().log(Level.WARNING, "Plugin " + task.getOwner().getDescription().getFullName()
                    + " generated an exception while executing task " + task.getTaskId(), e);
        }
    }

    /**
     * Server-side: waits for running async tasks (used when the server stops).
     */
    public void shutdown() {
        asyncExecutor.shutdown();
        try {
            asyncExecutor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
