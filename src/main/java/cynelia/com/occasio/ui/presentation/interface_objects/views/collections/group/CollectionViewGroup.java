/*
 * Represents a collection section as a non-view interface object whose state lives in
 * CollectionViewGroupProperties, which creates it through its init.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

public class CollectionViewGroup extends cynelia.com.occasio.ui.presentation.interface_objects.Object<CollectionViewGroupProperties> {

    public static final String TAG = "CollectionViewGroup";

    CollectionViewGroup(Parent parent, CollectionViewGroupProperties collectionViewGroupProperties) {
        super(parent, collectionViewGroupProperties);
    }

}
