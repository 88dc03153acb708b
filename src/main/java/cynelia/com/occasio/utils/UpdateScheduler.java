/*
 * A singleton DetailedUpdateManager whose posted value is the wall-clock time. It is driven by a
 * main-thread Handler tick that reposts itself every second, starting with the first schedule
 * call. meetsCondition checks an observer's Interval against the uptime clock.
 */
package cynelia.com.occasio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cynelia.com.occasio.update_notifications.DetailedObserver;
import cynelia.com.occasio.update_notifications.DetailedUpdateManager;

/**
 * Tells each scheduled observer the current time (System.currentTimeMillis) once every interval it
 * was scheduled with, on the main thread. The clock ticks once a second while anything is
 * scheduled.
 */
public final class UpdateScheduler extends DetailedUpdateManager<UpdateScheduler.Interval, Long> {

    private static final long TICK_MILLIS = 1000;

    private static UpdateScheduler instance;

    /**
     * How often an observer is told; it keeps when it is next due.
     */
    public static final class Interval {
        private final long millis;
        private long due;

        public Interval(long millis) {
            this.millis = millis;
            // The uptime clock keeps due times from shifting when the wall clock changes; the
            // first due time is one interval after construction.
            this.due = SystemClock.uptimeMillis() + millis;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            postUpdate(System.currentTimeMillis());
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private UpdateScheduler() {
    }

    public static synchronized UpdateScheduler getInstance() {
        if (instance == null) {
            instance = new UpdateScheduler();
        }
        return instance;
    }

    public void schedule(DetailedObserver<Long> observer, Interval interval) {
        add(observer, interval);
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    @Override
    protected boolean meetsCondition(Interval interval, Long currentTimeMillis) {
        long now = SystemClock.uptimeMillis();
        if (interval == null || now < interval.due) {
            return false;
        }
        // The next due time counts from when the check ran, not from the old due time. Example: a
        // 5000 interval created at uptime 10000 is due at 15000; a tick at 15200 fires and sets
        // 20200. Intervals under a second fire at most once per tick.
        interval.due = now + interval.millis;
        return true;
    }
}
