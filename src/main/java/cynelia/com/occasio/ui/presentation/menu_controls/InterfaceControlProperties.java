/*
 * Base properties for menu controls. On top of the common object properties, it reads a "position"
 * value from the view definition's properties, resolves it in the variable scope and registers it
 * with the base class.
 */
package cynelia.com.occasio.ui.presentation.menu_controls;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.menu_controls.properties.Position;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

abstract public class InterfaceControlProperties<O extends InterfaceControl> extends IObjectProperties<O>
{
    @NonNull
    private final Property<Position> mPosition;

    public InterfaceControlProperties(@NonNull final ViewObjectDefinition viewObjectDefinition,
                                      @NonNull final VariableScope variableScope,
                                      @NonNull final ViewContext viewContext)
    {
        super(viewObjectDefinition, variableScope, viewContext);

        // Position.CREATOR turns the raw "position" entry into a Position. An unknown string
        // becomes Automatic, and a value that is not a string makes withPrimitive throw
        // IncorrectPrimitiveType.
        mPosition = new Property<>(Position.CREATOR, viewObjectDefinition.getProperties(), "position", variableScope);

        // Registers the property with the base properties class.
        register(mPosition);
    }
}
