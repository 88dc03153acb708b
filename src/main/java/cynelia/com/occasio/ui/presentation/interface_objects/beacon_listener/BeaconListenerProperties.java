/*
 * Holds the properties of a beacon listener, read from its view definition, and builds the
 * listener object from them. The beacons, rssi and listen_in_background keys are each bound to the
 * variable scope with the creator for their type. Registering the properties lets the base class
 * manage them together. The listener reads mBeacons and mRssi directly, which is why those two
 * fields are package-visible.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

final class BeaconListenerProperties extends IObjectProperties<BeaconListener> {
    final Property mBeacons;
    final Property mRssi;
    private final Property mListenInBackground;

    public BeaconListenerProperties(ViewObjectDefinition definition, VariableScope variableScope, ViewContext viewContext) {
        super(definition, variableScope, viewContext);

        // The beacons value must build as a StaticDefinedCollection, because
        // BeaconListener.getBeaconFilters casts it to that type.
        mBeacons = new Property(StaticDefinedCollection.constructor(), definition.getProperties(), "beacons", variableScope);
        mRssi = new Property(Number.CREATOR, definition.getProperties(), "rssi", variableScope);
        mListenInBackground = new Property(Bool.CREATOR, definition.getProperties(), "listen_in_background", variableScope);

        register(mBeacons, mRssi, mListenInBackground);
    }

    @Override
    public BeaconListener init(Parent parent, IObjectProperties replicatedObjectProperties) {
        // A template parent id of -1 means none, so the id is copied only from replicated
        // properties that carry a real one.
        if (replicatedObjectProperties != null && replicatedObjectProperties.getTemplateParentId() != -1) {
            setTemplateParentId(replicatedObjectProperties.getTemplateParentId());
        }

        return new BeaconListener(parent, this);
    }
}
