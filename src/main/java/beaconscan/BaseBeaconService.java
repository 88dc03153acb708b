/*
 * Base for the app's beacon-scanning services: onBind always returns null, so clients start them
 * and never bind.
 */
package beaconscan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started (not bound) service that scans for beacons while it runs.
 */
public abstract class BaseBeaconService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
