/*
 * A source of repeated view holders: how many items there are, how to make a holder, and how to
 * bind one by index, with change notification inherited from UpdatingType.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;

public interface ReplicatableObject<P extends IObjectProperties> extends UpdatingType {

    P createViewHolderForType();

    void initViewHolderAtIndex(P viewHolder, int index);

    int numberOfItems();
}
