/*
 * Bridges beacon callbacks from the BeaconManager singleton to this UI object's actions. Each time
 * the rssi property is applied, the listener re-registers itself as an observer with that
 * threshold. When a beacon appears or disappears, it builds a map holding a BeaconSet and a TStamp
 * and fires the "beacon_appear" or "beacon_disappear" action through its properties. The manager
 * gets the beacons to filter on from the beacons property, evaluated against the updatables it
 * passes in.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.BeaconSet;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.update_notifications.IUpdatables;

import beacon.manager.BeaconManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BeaconListener extends cynelia.com.occasio.ui.presentation.interface_objects.Object<BeaconListenerProperties> implements BeaconManager.BeaconCallback {
    public static final String TAG = "BeaconListener";
    private final ApplierContainer applierContainer = new ApplierContainer();

    BeaconListener(Parent parent, BeaconListenerProperties properties) {
        super(parent, properties);
        applierContainer.apply(getProperties().mRssi, new SingleApplier<Number>() {
            @Override
            public void apply(Number value) {
                // Re-register so the new RSSI threshold takes effect
                BeaconManager.getInstance().removeObserver(BeaconListener.this);
                // A null rssi registers with Integer.MIN_VALUE instead of failing on the unboxing.
                BeaconManager.getInstance().addObserver(BeaconListener.this, value == null ? Integer.MIN_VALUE : value.intValue());
            }
        });
    }

    @Override
    public void beaconDidAppear(Beacon beacon) {
        HashMap values = new HashMap<>();
        values.put("Beacon", new BeaconSet(beacon.getUuid(), beacon.getMajor(), beacon.getMinor()));
        // On appearance the transit stamp is the current wall-clock time in milliseconds.
        values.put("Transit", new TStamp(System.currentTimeMillis()));

        getProperties().performAction(this, "beacon_appear", values);
    }

    @Override
    public void beaconDidDisappear(Beacon beacon, long enterTimestamp, long leaveTimestamp, int rssi) {
        HashMap values = new HashMap<>();
        values.put("Beacon", new BeaconSet(beacon.getUuid(), beacon.getMajor(), beacon.getMinor()));
        // On disappearance the transit stamp is the enter time reported by the manager;
        // leaveTimestamp and rssi are not put in the map.
        values.put("Transit", new TStamp(enterTimestamp));

        getProperties().performAction(this, "beacon_disappear", values);
    }

    @Override
    public Set<BeaconManager.BeaconCallback.BeaconFilter> getBeaconFilters(IUpdatables updatables) {
        // The cast throws ClassCastException if the property holds a value that is not a
        // StaticDefinedCollection; a null value gives an empty filter set.
        StaticCollection beaconCollection = (StaticDefinedCollection) getProperties().mBeacons.getOptionalValue(updatables);
        if(beaconCollection == null) {
            return Collections.emptySet();
        }
        else {
            // Copying the values into a HashSet collapses duplicate filters into one entry.
            return new HashSet<>(beaconCollection.getValues());
        }
    }
}
