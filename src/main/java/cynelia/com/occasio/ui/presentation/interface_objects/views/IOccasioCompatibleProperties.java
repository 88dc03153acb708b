/*
 * Base properties for objects whose view type V must be both an Android View and
 * IOccasioCompatible. The constructor passes the definition, scope and context straight to
 * IObjectProperties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import android.view.View;

import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

public abstract class IOccasioCompatibleProperties<V extends View & IOccasioCompatible<?>> extends IObjectProperties<V> {
    public IOccasioCompatibleProperties(ObjectDefinition<? extends IOccasioCompatibleProperties<?>> objectDefinition, VariableScope variableScope, ViewContext context) {
        super(objectDefinition, variableScope, context);
    }
}
