/*
 * Maps the activity_indicator type to ActivityIndicatorProperties, building one properties object
 * for each definition, scope and view context passed to init.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.activity_indicator;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ActivityIndicatorConstructor implements ObjectConstructor.Definition{

    /**
     * Type name that identifies this control in view definitions.
     */
    public static final String TYPE = "activity_indicator";

    @Override
    public ActivityIndicatorProperties init(ViewObjectDefinition objectDefinition, VariableScope key, ViewContext viewContext) {
        return new ActivityIndicatorProperties(objectDefinition, key, viewContext);
    }
}
