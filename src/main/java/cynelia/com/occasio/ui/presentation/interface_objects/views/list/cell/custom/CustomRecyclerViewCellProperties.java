/*
 * Properties for the custom cell. Besides the shared cell settings, it holds the properties of the
 * definition's first child, which the cell turns into its content view.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.custom;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCellProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CustomRecyclerViewCellProperties extends RecyclerListCellProperties<CustomRecyclerViewCell> {
    final IOccasioCompatibleProperties<?> mContentViewConstructor;

    protected CustomRecyclerViewCellProperties(ViewObjectDefinition objectGel, VariableScope scope,
                                               ViewContext parentViewContext) {
        super(objectGel, scope, parentViewContext);
        // The raw cast throws ClassCastException if the first child is not
        // IOccasioCompatibleProperties. A null child leaves the field null, and the cell then adds
        // no content.
        this.mContentViewConstructor = (IOccasioCompatibleProperties) objectGel.getFirstChild(scope, parentViewContext);
    }

    @Override
    public CustomRecyclerViewCell initView(Parent parent) {
        return new CustomRecyclerViewCell(parent, this);
    }
}
