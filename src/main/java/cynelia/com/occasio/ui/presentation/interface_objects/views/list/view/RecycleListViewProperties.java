/*
 * Reads a list definition into the state a RecycleListView needs. That state is a header text
 * colour and an editing flag as properties, optional header and footer child definitions, and a
 * recycling collection built from the definition's children. The package-private fields are read
 * directly by RecycleListView's constructor, and initBaseView creates that view from this object.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.view;

import android.graphics.Color;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.RecyclingReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.group.RecycleListGroupProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Defines the properties and logic for an RecycleListView.
 *
 */
public class RecycleListViewProperties extends BaseViewProperties<RecycleListView> {

    /**
     * These fields are package-private so RecycleListView can read them. The header and footer
     * definitions may be null, which RecycleListView checks before building them.
     */
    final RecyclingReplicatableCollection<RecycleListGroupProperties> mGroups;
    final IOccasioCompatibleProperties<?> mHeaderDefinition;
    final IOccasioCompatibleProperties<?> mFooterDefinition;
    private final Property mHeaderColorProperty;

    private final Property mIsEditing;
    public RecycleListViewProperties(ViewObjectDefinition definition, VariableScope variableScope, ViewContext viewContext) {
        super(definition, variableScope, viewContext);

        mHeaderColorProperty = new Property(Colour.CREATOR, definition.getProperties(), "header_text_color", variableScope);
        mIsEditing = new Property(Bool.CREATOR, definition.getProperties(), "editing", variableScope);

        mHeaderDefinition = (IOccasioCompatibleProperties) definition.getChildWithTag(variableScope, "header", viewContext);
        mFooterDefinition = (IOccasioCompatibleProperties) definition.getChildWithTag(variableScope, "footer", viewContext);

        // Every child returned by getChildren(null) becomes a source for the group collection. The
        // same collection is shared with the adapter and observed by the view for updates.
        mGroups = new RecyclingReplicatableCollection<>(variableScope, new ReplicatableCollectionProperties<RecycleListGroupProperties>(definition.getChildren(null)), viewContext);

        register(mHeaderColorProperty, mIsEditing);
    }

    @Override
    public RecycleListView initBaseView(Parent parent) {
        return new RecycleListView(parent, this);
    }

    /**
     * Falls back to Color.BLACK when the property has no value; otherwise the stored Colour is
     * unwrapped to an Android colour int. The value is looked up twice, once for the null check
     * and once to read it.
     */
    public int getHeaderColour(IUpdatables updatables) {
        int headerColour = Color.BLACK;
        if (mHeaderColorProperty.getOptionalValue(updatables) != null)
            headerColour = ((Colour) mHeaderColorProperty.getOptionalValue(updatables)).getColor();
        return headerColour;
    }

    /**
     * Returns a property identifying whether or not the list is in edit mode.
     * @return Property identifying whether or not the list is in edit mode.
     */
    public Property isEditing() {
        return mIsEditing;
    }

}
