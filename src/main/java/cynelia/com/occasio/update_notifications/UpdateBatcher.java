/*
 * Coalesces change notifications for the whole process. While depth is above zero, observers
 * announced by UpdateManager go into a pending set that drops duplicates, and the outermost
 * execute or notify drains it. Every entry point synchronizes on the single instance, and the
 * monitor is re-entrant. As a result, an observer's update() that notifies again on the same
 * thread is deferred into pending rather than recursing. post moves to the main thread and runs
 * the function as one batch.
 */
package cynelia.com.occasio.update_notifications;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Batches notifications: while a task runs, observers told of a change are collected and each is
 * updated once when the outermost task ends.
 */
public final class UpdateBatcher {

    public interface BatchedTask {
        Object run();
    }

    private static final UpdateBatcher INSTANCE = new UpdateBatcher();

    private final Set<Observer> pending = new LinkedHashSet<>();
    /**
     * Counts the nested tasks and notification rounds; only the call that brings it back to zero
     * flushes.
     */
    private int depth = 0;
    private Handler handler;

    public static UpdateBatcher getInstance() {
        return INSTANCE;
    }

    private UpdateBatcher() {
    }

    public synchronized Object execute(BatchedTask task) {
        depth++;
        try {
            return task.run();
        } finally {
            depth--;
            if (depth == 0) {
                flush();
            }
        }
    }

    /**
     * Runs the function as a batched task on the main thread.
     */
    public void post(final Function0<?> function) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                execute(new BatchedTask() {
                    @Override
                    public Object run() {
                        return function.invoke();
                    }
                });
            }
        });
    }

    synchronized void notify(Collection<Observer> observers) {
        if (depth > 0) {
            pending.addAll(observers);
            return;
        }
        // Raised while the observers are told, so any notifications their update() starts are
        // queued and handled by the flush below.
        depth++;
        try {
            for (Observer observer : observers) {
                observer.notifyObserver();
            }
        } finally {
            depth--;
        }
        flush();
    }

    private void flush() {
        // Loops because notifying one round can add more observers. Each round is copied and
        // cleared first. Example: if A's update notifies B, the first round tells A and the second
        // tells B.
        while (!pending.isEmpty()) {
            List<Observer> observers = new ArrayList<>(pending);
            pending.clear();
            depth++;
            try {
                for (Observer observer : observers) {
                    observer.notifyObserver();
                }
            } finally {
                depth--;
            }
        }
    }
}
