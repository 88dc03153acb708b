/*
 * Constructor definition for objects of type "beacon_listener": init wraps the view definition,
 * variable scope and view context in a new BeaconListenerProperties, which later builds the
 * BeaconListener itself.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class BeaconListenerConstructor implements ObjectConstructor.Definition {
    public static final String TYPE = "beacon_listener";

    @Override
    public BeaconListenerProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext viewContext) {
        return new BeaconListenerProperties(definition, variableScope, viewContext);
    }
}
