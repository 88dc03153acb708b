/*
 * Builds a container view and, when the definition has a first child, nests that child's view
 * inside it. Subclasses supply the concrete container through initLayoutContainerView. initView
 * creates that container first, then initializes the child with the container as its parent, and
 * adds the result only when it is not null.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.container;

import android.view.View;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.ViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

// Holds the container layout; its layout-compatible child comes from the definition's first child
public abstract class LayoutContainerViewProperties<O extends FrameLayout<? extends LayoutContainerViewProperties>> extends ViewProperties<O> {

    protected final IOccasioCompatibleProperties<?> objectProperties;

    public LayoutContainerViewProperties(ViewObjectDefinition objectDefinition, VariableScope parentScope, ViewContext viewContext) {
        super(objectDefinition, parentScope, viewContext);
        // The child is resolved once, here. A null result makes initView return an empty
        // container. The cast requires the first child to implement IOccasioCompatibleProperties.
        objectProperties = (IOccasioCompatibleProperties) objectDefinition.getFirstChild(parentScope, viewContext);
    }

    @Override
    public O initView(final Parent parent) {
        final O layoutContainerView = initLayoutContainerView(parent);
        if (objectProperties != null) {
            // The container must already exist so the child can take it as its parent. The
            // returned object is cast to View before it is added.
            final View layoutCompatibleView = (View) objectProperties.init(layoutContainerView, this);

            if (layoutCompatibleView != null) {
                layoutContainerView.addView(layoutCompatibleView);
            }
        }

        return layoutContainerView;
    }

    /**
     * Must return the container that initView fills and returns.
     */
    public abstract O initLayoutContainerView(Parent parent);

}
