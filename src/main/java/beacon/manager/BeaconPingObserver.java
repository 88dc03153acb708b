/*
 * Reports each beacon visit to the server as an entry ping followed by an exit ping.
 * beaconDidAppear stores an empty PingState and sends the entry ping, naming this object as its
 * listener. pingEntrySuccess records the returned ping id, and beaconDidDisappear records the exit
 * time and RSSI. Whichever of those two arrives last completes the state, and sendPingExit then
 * sends the exit ping and forgets the beacon.
 */
package beacon.manager;

import android.util.Log;

import cynelia.com.occasio.api.retrofit.requests.region.APIBeaconPing;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BeaconPingObserver
    implements BeaconManager.BeaconCallback, APIBeaconPing.onPingEntrySent
{
    /**
     * Keyed by Beacon's equals and hashCode. An entry lives from the beacon's appearance until its
     * exit ping is sent.
     */
    private final HashMap<Beacon, PingState> pendingBeacons =
        new HashMap();

    private void sendPingExit(Beacon beacon, PingState pingState)
    {
        // Nothing is sent until both the ping id and the exit data are present, so this can be
        // called after either event and only the later call sends.
        if (beacon != null && this.pendingBeacons.containsKey(beacon) &&
            PingState.isComplete(pingState))
        {
            Calendar calExit = Calendar.getInstance();
            calExit.setTimeInMillis(PingState.getExitTime(pingState));
            APIBeaconPing.sendBeaconPingExit(PingState.getPingId(pingState),
                PingState.getExitRssi(pingState),
                calExit);
            this.pendingBeacons.remove(beacon);
        }
    }

    public void beaconDidAppear(Beacon beacon)
    {
        Log.d("BeaconPingObserver",
            "beaconDidAppear: (" + beacon.toString() + ")");
        // A repeated appearance replaces the existing state, dropping any ping id or exit data
        // already recorded.
        this.pendingBeacons.put(beacon, new PingState());
        APIBeaconPing.sendBeaconPingEntry(beacon,
            Calendar.getInstance(),
            this);
    }

    public void beaconDidDisappear(Beacon beacon,
                                   long transitTime,
                                   long exitTime,
                                   int bestRssi)
    {
        if (this.pendingBeacons.containsKey(beacon))
        {
            PingState pingState =
                (PingState)this.pendingBeacons.get(beacon);
            Log.d("BeaconPingObserver",
                "beaconDidDisappear: (" + beacon
                    .toString() + "), " + "transit: " +
                    transitTime + ", " + "exit: " + exitTime +
                    ", " + "rssi: " + bestRssi);
            PingState.setExit(pingState, exitTime, bestRssi);
            sendPingExit(beacon, pingState);
            return;
        }
        // A beacon with no pending state is only logged, and no exit ping is sent.
        Log.e("BeaconPingObserver",
            "beaconDidDisappear, !mCurrentBeacons.containsKey(beacon)");
    }

    public Set getBeaconFilters(IUpdatables updateManager)
    {
        Set out = new HashSet();
        // This single filter matches every beacon, so the observer gets events for every beacon
        // that passes its entry's RSSI threshold.
        out.add(new BeaconManager.BeaconCallback.BeaconFilter()
        {
            public boolean matches(Beacon beacon)
            {
                return true;
            }

            public UUID getUuid()
            {
                return null;
            }
        });
        return out;
    }

    public void pingEntrySuccess(int pingId, Beacon beacon)
    {
        // A ping id that arrives for a beacon no longer pending is ignored.
        if (this.pendingBeacons.containsKey(beacon))
        {
            PingState pingState =
                (PingState)this.pendingBeacons.get(beacon);
            PingState.setPingId(pingState, pingId);
            sendPingExit(beacon, pingState);
        }
    }

    /**
     * Integer.MIN_VALUE marks an unset field, so a real value equal to it would also count as
     * missing. For example, ping id 42 arrives, then an exit at 8000 ms with RSSI -60; only the
     * second update makes hasAllFields true.
     */
    private static class PingState
    {
        private int pingId = Integer.MIN_VALUE;
        /**
         * The same sentinel as Integer.MIN_VALUE, widened to long.
         */
        private long exitTime = -2147483648L;
        private int exitRssi = Integer.MIN_VALUE;

        private void storePingId(int pingId)
        {
            this.pingId = pingId;
        }

        private void storeExit(long exitTime, int exitRssi)
        {
            this.exitTime = exitTime;
            this.exitRssi = exitRssi;
        }

        private boolean hasAllFields()
        {
            return this.pingId != Integer.MIN_VALUE &&
                this.exitTime != -2147483648L &&
                this.exitRssi != Integer.MIN_VALUE;
        }

        static int getPingId(PingState state)
        {
            return state.pingId;
        }

        static long getExitTime(PingState state)
        {
            return state.exitTime;
        }

        static int getExitRssi(PingState state)
        {
            return state.exitRssi;
        }

        static boolean isComplete(PingState state)
        {
            return state.hasAllFields();
        }

        static void setPingId(PingState state, int pingId)
        {
            state.storePingId(pingId);
        }

        static void setExit(PingState state,
                            long exitTime,
                            int exitRssi)
        {
            state.storeExit(exitTime, exitRssi);
        }
    }
}
