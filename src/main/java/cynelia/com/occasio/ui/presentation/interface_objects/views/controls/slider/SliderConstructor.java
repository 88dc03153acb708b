/*
 * Connects the "slider" type name to SliderProperties. Given a view definition, scope and context,
 * it returns a new SliderProperties built from them without further processing.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.slider;

import androidx.annotation.NonNull;

import cynelia.com.occasio.ui.ObjectConstructor.Definition;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class SliderConstructor implements Definition<SliderProperties> {

    /**
     * The type string that view definitions use to pick this constructor.
     */
    public final static String TYPE = "slider";

    @NonNull
    @Override
    public SliderProperties init(@NonNull ViewObjectDefinition viewObjectDefinition, @NonNull VariableScope variableScope, @NonNull ViewContext viewContext) {
        return new SliderProperties(viewObjectDefinition, variableScope, viewContext);
    }

}
