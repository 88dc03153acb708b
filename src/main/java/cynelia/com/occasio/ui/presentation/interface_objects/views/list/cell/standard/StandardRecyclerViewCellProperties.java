/*
 * Properties for the standard cell. It adds display mode, title, subtitle and icon to the shared
 * cell settings, each read from the cell definition in the given scope. The fields
 * StandardRecyclerViewCell binds are package-private so the cell can reach them directly.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.standard;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.io.types.data.ui.DisplayMode;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCellProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class StandardRecyclerViewCellProperties extends RecyclerListCellProperties<StandardRecyclerViewCell> {

    private final Property mDisplayMode;
    final Property mTitle;
    final Property mSubtitle;
    final Property mIcon;

    protected StandardRecyclerViewCellProperties(ViewObjectDefinition objectGel, VariableScope scope, ViewContext parentViewContext) {
        super(objectGel, scope, parentViewContext);
        this.mDisplayMode = new Property(
                DisplayMode.CREATOR,
                objectGel.getProperties(),
                "display_mode",
                scope
        );
        // title and subtitle are both typed by Text; the cell shows empty text when either one is
        // missing.
        this.mTitle = new Property(
                Text.CREATOR,
                objectGel.getProperties(),
                "title",
                scope
        );
        this.mSubtitle = new Property(
                Text.CREATOR,
                objectGel.getProperties(),
                "subtitle",
                scope
        );
        // The icon comes from the key "image", typed by ImageDataType.
        this.mIcon = new Property(
                ImageDataType.CREATOR,
                objectGel.getProperties(),
                "image",
                scope
        );

        // Registers the four properties created in this constructor with the base properties
        // object.
        register(this.mDisplayMode, this.mTitle, this.mSubtitle, this.mIcon);
    }

    /**
     * Each call builds a new cell for the given parent, passing these properties to it.
     */
    @Override
    public StandardRecyclerViewCell initView(Parent parent) {
        return new StandardRecyclerViewCell(parent, this);
    }

}
