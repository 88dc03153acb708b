/*
 * Tracks which beacons are in range for each registered callback and reports when they appear and
 * disappear. onBeaconFound passes every sighting to each ObserverEntry. The entry drops weak
 * signals, keeps one RangeState per beacon and restarts a ten-second exit timer on each sighting.
 * A new beacon triggers beaconDidAppear and an expired timer triggers beaconDidDisappear, both
 * posted to the main thread. Callbacks are held weakly, and the singleton always starts with a
 * BeaconPingObserver registered.
 */
package beacon.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BeaconManager
{
    /**
     * How long a beacon must go unseen before it counts as gone; every entry this class creates
     * uses it.
     */
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(10);

    private final ObserverSet observers = new ObserverSet();
    private final BeaconPingObserver pingObserver = new BeaconPingObserver();
    /**
     * Created lazily by getInstance; the constructor is private, so all callers share one manager
     * and one observer set.
     */
    private static BeaconManager instance = null;

    public static BeaconManager getInstance()
    {
        if (BeaconManager.instance == null)
        {
            BeaconManager.instance = new BeaconManager();
        }
        return BeaconManager.instance;
    }

    private BeaconManager()
    {
        // The two-argument entry uses Integer.MIN_VALUE as its threshold, and no reading is below
        // that, so the ping observer sees every beacon.
        this.observers.add(new ObserverEntry(this.pingObserver,
            timeoutMillis));
    }

    public void addObserver(BeaconCallback callback, int minimumRssi)
    {
        // Entries compare by identity, so adding the same callback twice gives it two entries and
        // duplicate events.
        this.observers.add(new ObserverEntry(callback,
            timeoutMillis,
            minimumRssi));
    }

    public Set collectFilters(IUpdatables updatables)
    {
        // Registering the set means the caller is told when an observer is added, so it can
        // collect filters again.
        updatables.add(this.observers);
        Set outputFilters = new HashSet();
        for (ObserverEntry entry : this.observers)
        {
            // Entries whose callback has been garbage-collected contribute no filters.
            if (ObserverEntry.getListenerRef(entry).get() != null)
            {
                outputFilters.addAll(((BeaconCallback)ObserverEntry
                    .getListenerRef(entry).get())
                    .getBeaconFilters(updatables));
            }
        }
        return outputFilters;
    }

    /**
     * Returns true when at least one entry accepted the sighting. Acceptance depends only on the
     * RSSI threshold; filter matching decides only whether a callback is notified.
     */
    public boolean onBeaconFound(Beacon beacon)
    {
        if (beacon == null)
        {
            return false;
        }
        boolean filterFound = false;
        Log.v("BeaconManager",
            "foundBeacon: " + beacon.toString());
        for (ObserverEntry entry : this.observers)
        {
            if (entry.rangeBeacon(beacon))
            {
                filterFound = true;
            }
        }
        return filterFound;
    }

    public void removeObserver(BeaconCallback callback)
    {
        // Matches are gathered first and removed afterwards, because removing from the HashSet
        // while iterating it would throw ConcurrentModificationException. A null callback removes
        // nothing.
        List<ObserverEntry> list = new ArrayList<ObserverEntry>();
        for (ObserverEntry entry : this.observers)
        {
            if (callback != null && callback.equals(ObserverEntry
                .getListenerRef(entry).get()))
            {
                list.add(entry);
            }
        }
        for (ObserverEntry entry : list)
        {
            this.observers.remove(entry);
        }
    }

    /**
     * Per-callback state: the threshold, the timeout, the RangeState of each beacon in range, and
     * a main-looper handler. rangeBeacon, notifyDisappeared and the timer tasks all lock this
     * entry, so sightings and expiries never interleave.
     */
    private static class ObserverEntry
    {
        private final WeakReference<BeaconCallback> listenerRef;
        private final long exitTimeout;
        private final int minRssi;
        /**
         * Keyed by Beacon.hashCode(), so two beacons with equal hash codes share one RangeState.
         */
        private final SparseArray<RangeState> ranges;
        private final Handler handler;

        static WeakReference<BeaconCallback> getListenerRef(ObserverEntry entry)
        {
            return entry.listenerRef;
        }

        private static boolean matchesFilters(BeaconCallback callback, Beacon beacon)
        {
            // Filters are fetched fresh on every call. One matching filter is enough, and an empty
            // set means no notification.
            for (BeaconCallback.BeaconFilter filter : (Set<BeaconCallback.BeaconFilter>)callback
                .getBeaconFilters(DefaultUpdatables.INSTANCE))
            {
                if (filter.matches(beacon))
                {
                    return true;
                }
            }
            Log.d("BeaconManager.Observer",
                "beacon does not match observer: " + beacon
                    .toString() + " - " + callback.toString());
            return false;
        }

        private void postToMain(Runnable command)
        {
            this.handler.post(command);
        }

        private ObserverEntry(BeaconCallback listener,
                              long exitTimeout)
        {
            this(listener, exitTimeout, Integer.MIN_VALUE);
        }

        private ObserverEntry(BeaconCallback listener,
                              long exitTimeout,
                              int minimumRssi)
        {
            this.listenerRef = new WeakReference(listener);
            this.exitTimeout = exitTimeout;
            this.minRssi = minimumRssi;
            this.ranges = new SparseArray();

            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }

            // Because every event is posted to the main looper, callbacks run on the main thread
            // whichever thread rangeBeacon runs on.
            this.handler = new Handler(Looper.getMainLooper());
        }

        private synchronized void notifyDisappeared(Beacon beacon,
                                       long transitTime,
                                       long exitTime,
                                       int bestRssi)
        {
            Log.v("BeaconManager.Observer",
                "unrange beacon: " + beacon.toString());
            // With the state removed, the next sighting of this beacon counts as a fresh
            // appearance.
            this.ranges.remove(beacon.hashCode());
            if (this.listenerRef != null)
            {
                final BeaconCallback callback =
                    (BeaconCallback)this.listenerRef.get();
                if (callback != null &&
                    matchesFilters(callback, beacon))
                {
                     postToMain(new Runnable()
                    {
                        public void run()
                        {
                            callback.beaconDidDisappear(beacon,
                                transitTime,
                                exitTime,
                                bestRssi);
                        }
                    });
                }
            }
        }

        public synchronized boolean rangeBeacon(final Beacon beacon)
        {
            // A reading strictly below the threshold changes nothing, so it neither announces a
            // beacon nor keeps its timer alive. With minRssi -80, a reading of -81 is dropped and
            // -80 is accepted.
            if (beacon.getRssi() < this.minRssi)
            {
                Log.v("BeaconManager.Observer",
                    "range, rssi is too low, rssi: " + beacon
                        .getRssi() + ", required: " + this.minRssi);
                return false;
            }
            int hashCode = beacon.hashCode();
            RangeState rangeState = (RangeState)this.ranges
                .get(hashCode);
            if (rangeState != null)
            {
                // Clearing the timer makes startTimer create a new Timer. A task from the old
                // timer that has already started then sees a different timer and returns.
                rangeState.cancel();
                rangeState.refresh(System.currentTimeMillis(),
                    beacon.getRssi());
            }
            else
            {
                rangeState =
                    new RangeState(beacon,
                        System.currentTimeMillis(),
                        beacon.getRssi());
                this.ranges.put(hashCode, rangeState);
                if (this.listenerRef != null)
                {
                    final BeaconCallback callback =
                        (BeaconCallback)this.listenerRef
                            .get();
                    if (callback != null &&
                        matchesFilters(callback, beacon))
                    {
                        postToMain(new Runnable()
                        {
                            public void run()
                            {
                                callback
                                    .beaconDidAppear(beacon);
                            }
                        });
                    }
                }
            }
            // This runs for both new and known beacons, so the exit countdown always restarts from
            // the latest sighting.
            rangeState.startTimer(this.exitTimeout,
                this);
            return true;
        }

        /**
         * Readings at 0 ms (-70), 4000 ms (-60) and 8000 ms (-65) leave bestRssi -60, bestTime
         * 4000 and lastSeen 8000. If no further sighting comes, the timer fires near 18000 ms and
         * reports transit 4000, exit 8000, RSSI -60.
         */
        private static class RangeState
        {
            private final Beacon beacon;
            private long lastSeen;
            private long bestTime;
            private int bestRssi;
            private Timer timer;

            private RangeState(Beacon beacon,
                               long lastSeen,
                               int bestRssi)
            {
                this.beacon = beacon;
                this.lastSeen = lastSeen;
                this.bestTime = lastSeen;
                this.bestRssi = bestRssi;
            }

            private void refresh(long lastSeen, int rssi)
            {
                this.lastSeen = lastSeen;
                // Only a strictly stronger reading counts, so an equal one keeps the earlier
                // bestTime.
                if (this.bestRssi < rssi)
                {
                    this.bestRssi = rssi;
                    this.bestTime = lastSeen;
                }
            }

            private void cancel()
            {
                this.timer.cancel();
                this.timer = null;
            }

            private void startTimer(long timeoutMillis,
                                    final ObserverEntry entry)
            {
                if (this.timer == null)
                {
                    this.timer = new Timer();
                }
                // Captured so the task can check, when it runs, whether it still belongs to the
                // current timer.
                final Timer scheduled = this.timer;
                this.timer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        // The entry lock orders expiry against rangeBeacon, and the identity check
                        // discards a task whose timer was replaced while it waited.
                        synchronized (entry)
                        {
                            if (RangeState.this.timer != scheduled)
                            {
                                return;
                            }
                            entry.notifyDisappeared(RangeState.this.beacon,
                                RangeState.this.bestTime,
                                RangeState.this.lastSeen,
                                RangeState.this.bestRssi);
                        }
                    }
                }, timeoutMillis);
            }
        }
    }

    /**
     * Adding a new entry fires the UpdateManager, but removing one does not, so listeners hear
     * only about additions.
     */
    private static class ObserverSet implements UpdatingType, Iterable<ObserverEntry>
    {
        private final UpdateManager updateManager = new UpdateManager();
        private final Set<ObserverEntry> entries = new HashSet();

        public void add(ObserverEntry entry)
        {
            if (this.entries.add(entry))
            {
                this.updateManager.notifyUpdate();
            }
        }

        public boolean remove(ObserverEntry entry)
        {
            return this.entries.remove(entry);
        }

        public UpdateManager getUpdateManager()
        {
            return this.updateManager;
        }

        public Iterator<ObserverEntry> iterator()
        {
            return this.entries.iterator();
        }
    }

    public interface BeaconCallback
    {
        public void beaconDidAppear(Beacon beacon);

        /**
         * intransit receives the time of the strongest reading, outtransit the time of the last
         * sighting, and rssi the strongest reading.
         */
        public void beaconDidDisappear(Beacon beacon,
                                       long intransit,
                                       long outtransit,
                                       int rssi);

        Set getBeaconFilters(IUpdatables updatables);

        public interface BeaconFilter
        {
            UUID getUuid();

            boolean matches(Beacon beacon);
        }
    }
}
