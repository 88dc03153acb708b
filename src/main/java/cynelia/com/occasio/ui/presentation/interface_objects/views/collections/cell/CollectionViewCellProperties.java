/*
 * Holds the settings of one collection cell and creates its view. The constructor resolves the
 * definition's first child into child, and CollectionViewCell later initialises that child and
 * adds it as its content.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.ViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CollectionViewCellProperties extends ViewProperties<CollectionViewCell> {

    /**
     * This field is package-private so that CollectionViewCell can read it while it builds its
     * content view.
     */
    final IOccasioCompatibleProperties<?> child;

    public CollectionViewCellProperties(ViewObjectDefinition definition, VariableScope variableScope, ViewContext state) {
        super(definition, variableScope, state);
        // Only the first child is resolved, and it has to be an IOccasioCompatibleProperties for
        // the cast to succeed.
        child = (IOccasioCompatibleProperties<?>) definition.getFirstChild(variableScope, state);
    }

    @Override
    public CollectionViewCell initView(Parent parent) {
        return new CollectionViewCell(parent, this);
    }
}
