/*
 * Holds a collection section's cells and creates the group object. The constructor wraps every
 * child of the definition in a RecyclingReplicatableCollection of cell properties. init copies the
 * parent's template id down before it builds the CollectionViewGroup.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.RecyclingReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell.CollectionViewCellProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CollectionViewGroupProperties extends IObjectProperties<CollectionViewGroup> {

    /**
     * CollectionView adds an observer to this collection's update manager for the first group, so
     * a change here refreshes that view's adapter.
     */
    public final RecyclingReplicatableCollection<CollectionViewCellProperties> cellProperties;

    public CollectionViewGroupProperties(ViewObjectDefinition definition, VariableScope variableScope, ViewContext state) {
        super(definition, variableScope, state);
        // The children are fetched with a null argument, while the variable scope and context go
        // to the collection itself.
        cellProperties = new RecyclingReplicatableCollection<CollectionViewCellProperties>(variableScope,
                new ReplicatableCollectionProperties<CollectionViewCellProperties>(definition.getChildren(null)), state);
    }

    @Override
    public CollectionViewGroup init(Parent parent, IObjectProperties parentProperties) {
        if (parentProperties != null) {
            // -1 marks a missing template parent, so only a real id is inherited. A null
            // parentProperties leaves this group's id unchanged.
            if (parentProperties.getTemplateParentId() != -1) {
                this.setTemplateParentId(parentProperties.getTemplateParentId());
            }
        }
        return new CollectionViewGroup(parent, this);
    }

}
