/*
 * Holds a list group's configuration: a header title read from the definition's "title" entry and
 * a footer from "footer_text", both as Text values resolved against the variable scope, plus a
 * recycling collection of cell properties built from the definition's children. init turns these
 * properties into the RecycleListGroup view.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.group;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.RecyclingReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCellProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class RecycleListGroupProperties extends IOccasioCompatibleProperties<RecycleListGroup> {

    final Property mHeaderTitle;
    final RecyclingReplicatableCollection<RecyclerListCellProperties<?>> mCells;
    final Property mFooterTitle;

    public RecycleListGroupProperties(ViewObjectDefinition viewObjectDefinition, VariableScope variables, ViewContext viewContext) {
        super(viewObjectDefinition, variables, viewContext);

        mHeaderTitle = new Property(Text.CREATOR, viewObjectDefinition.getProperties(), "title", variables);
        mFooterTitle = new Property(Text.CREATOR, viewObjectDefinition.getProperties(), "footer_text", variables);

        // Each child of the definition becomes a cell template, and the collection replicates
        // these templates into the rows the group's adapter shows.
        mCells = new RecyclingReplicatableCollection<RecyclerListCellProperties<?>>(
                variables,
                new ReplicatableCollectionProperties<RecyclerListCellProperties<?>>(
                        viewObjectDefinition.getChildren()),
                viewContext);



        // Only the two titles are registered here. The cell collection reports its own changes
        // through its update manager, which the group observes.
        register(this.mHeaderTitle, mFooterTitle);
    }

    @Override
    public RecycleListGroup init(Parent parent, IObjectProperties templateProperties) {
        // A template parent id of -1 counts as none. The id is copied only from a non-null
        // template whose id is set, so a template with id 7 sets 7 here, and one with -1 leaves
        // this object's id as it was.
        if (templateProperties != null && templateProperties.getTemplateParentId() != -1) {
            setTemplateParentId(templateProperties.getTemplateParentId());
        }
        return new RecycleListGroup(parent, this);
    }


}
