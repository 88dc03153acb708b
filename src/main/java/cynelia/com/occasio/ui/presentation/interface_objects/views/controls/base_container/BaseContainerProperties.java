/*
 * Base for the properties of container views that wrap one content view. initBaseView is final and
 * fixes the order: the subclass builds the container, then supplies the content's properties,
 * whose init gets the container as Parent along with this object, and the resulting view is added
 * to the container.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.base_container;

import android.view.View;
import android.view.ViewGroup;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public abstract class BaseContainerProperties<B extends ViewGroup & IOccasioCompatible<?>>
        extends BaseViewV2Properties<B> {

    public BaseContainerProperties(ViewObjectDefinition objectDefinition,
                                   VariableScope variableScope,
                                   ViewContext viewContext) {
        super(objectDefinition, variableScope, viewContext);
    }

    public abstract B initBaseContainer(Parent parent);

    @Override
    public final B initBaseView(Parent parent) {
        final B container = initBaseContainer(parent);

        IObjectProperties contentProperties = getViewConstructor(container);

        // A null content constructor or a null view leaves the container empty rather than
        // failing.
        if (contentProperties != null) {
            // The container must also implement Parent, and the content's init must return a View,
            // or these casts throw.
            View contentView = (View) contentProperties.init((Parent) container, this);
            if (contentView != null) {
                container.addView(contentView);
            }
        }

        return container;
    }

    /**
     * Gets the container just built, so a subclass may choose content per instance.
     */
    public abstract IOccasioCompatibleProperties<?> getViewConstructor(IOccasioCompatible<?> instance);

}
