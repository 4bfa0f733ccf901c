package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in of the Bukkit API (not the real server): tasks run on one server thread after the
 * given ticks (50 ms each); asynchronous timers run on another thread until cancelled.
 */
public class BukkitScheduler {

    private static final long TICK_MILLIS = 50;

    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> thread(r, "Server thread"));
    private final ScheduledExecutorService async = Executors.newSingleThreadScheduledExecutor(r -> thread(r, "Async tasks"));
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private static Thread thread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /** A failing task is printed, as a server would, and a timer goes on. */
    private static Runnable guarded(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        };
    }

    private BukkitTask track(Future<?> future) {
        int id = ids.incrementAndGet();
        tasks.put(id, future);
        return () -> id;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // Delays count wall-clock time, 50 ms a tick, not server ticks that can lag.
        return track(main.schedule(guarded(task), delay * TICK_MILLIS, TimeUnit.MILLISECONDS));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // All asynchronous timers share one thread, so a slow one holds back the rest; a period of
        // 0 throws here, where Bukkit runs it every tick.
        return track(async.scheduleAtFixedRate(guarded(task), delay * TICK_MILLIS, period * TICK_MILLIS, TimeUnit.MILLISECONDS));
    }

    public void cancelTask(int taskId) {
        Future<?> future = tasks.remove(taskId);
        if (future != null) {
            future.cancel(false);
        }
    }

    /** Cancels the tasks of plugin, the one plug-in the stand-in runs. */
    public void cancelTasks(Plugin plugin) {
        tasks.keySet().forEach(this::cancelTask);
    }

    /** Runs task on the server thread; the future gives its result. */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        return main.submit(task);
    }
}
