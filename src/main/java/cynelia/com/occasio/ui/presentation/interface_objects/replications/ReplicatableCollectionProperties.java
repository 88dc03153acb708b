/*
 * Turns a collection of replicatable definitions into one ReplicatableObjectProperties per entry,
 * kept in input order. That order later fixes the view type positions in the collection built from
 * these properties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import android.util.Log;

import cynelia.com.occasio.ui.ObjectConstructor.IReplicatable;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReplicatableCollectionProperties<P extends IObjectProperties<?>> {
    final List<ReplicatableObjectProperties<P>> mReplicatableObjectProperties = new ArrayList<>();

    public ReplicatableCollectionProperties(Collection<? extends IReplicatable> replicatableObjects) {
        // A null collection is logged and leaves the list empty, so a collection built from it has
        // no replicatables and zero items.
        if(replicatableObjects != null) {
            for (final IReplicatable replicatable : replicatableObjects) {
                mReplicatableObjectProperties.add(ReplicatableObjectConstructor.<P>init(replicatable));
            }
        }
        else {
            Log.e("ReplicatableCollectionP", "Children is null");
        }
    }

    /**
     * Always builds the recycling variant, with this object as its properties.
     */
    public RecyclingReplicatableCollection<P> construct(VariableScope variableScope, ViewContext context) {
        return new RecyclingReplicatableCollection<>(variableScope, this, context);
    }
}
