/*
 * Properties for a button: the content's properties come from the definition's first child,
 * resolved once in the constructor, and the base class wraps the resulting view in a new clickable
 * Button.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.button;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.base_container.BaseContainerProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ButtonProperties extends BaseContainerProperties<Button> {

    /**
     * Shared by every Button built from these properties; getViewConstructor ignores its argument
     * and returns this.
     */
    private final IOccasioCompatibleProperties<?> mContentViewConstructor;

    public ButtonProperties(ViewObjectDefinition objectDefinition, VariableScope parentScope,
                            ViewContext viewContext) {
        super(objectDefinition, parentScope, viewContext);

        // Unchecked cast: a first child that is not IOccasioCompatibleProperties makes this
        // constructor throw.
        mContentViewConstructor = (IOccasioCompatibleProperties) objectDefinition
                .getFirstChild(parentScope, viewContext);
    }

    @Override
    public Button initBaseContainer(Parent parent) {
        return new Button(parent, this);
    }

    @Override
    public IOccasioCompatibleProperties<?> getViewConstructor(
            IOccasioCompatible<?> instance) {
        return mContentViewConstructor;
    }

}
