/*
 * Builds the clickable view for one collection item. The constructor sends a tap to the
 * properties' "select" action, then builds the content described by CollectionViewCellProperties
 * and adds it inside this frame.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell;

import android.view.View;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;

public class CollectionViewCell extends FrameLayout<CollectionViewCellProperties> implements IOccasioCompatible<CollectionViewCellProperties> {

    public static final String TAG = "CollectionViewCell";

    CollectionViewCell(Parent parent, CollectionViewCellProperties collectionViewCellProperties) {
        super(parent, collectionViewCellProperties);

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProperties().performAction(CollectionViewCell.this, "select");
            }
        });

        // The child is initialised with this cell as its parent and with the cell's own
        // properties, and its result is cast to View.
        View view = (View) getProperties().child.init(this, this.getProperties());

        addView(view);
    }

}
