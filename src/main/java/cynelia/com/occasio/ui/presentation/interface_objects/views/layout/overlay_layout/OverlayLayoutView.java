/*
 * Stacks the visible layers of an overlay, one child per entry in its properties' layoutChildren
 * collection, in the collection's order. addChildren reconciles the current children against that
 * collection: it matches existing views by their properties object, creates missing ones and
 * removes those that are hidden or gone. One observer is registered on the collection and on every
 * dependency read while checking each layer's visibility. A change to any of them calls
 * addChildren again, so the child list follows the data.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_container.OverlayLayoutContainerView;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_container.OverlayLayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.Observer;

import java.util.HashMap;
import java.util.Map;

public class OverlayLayoutView extends FrameLayout<OverlayLayoutViewProperties> implements IOccasioCompatible<OverlayLayoutViewProperties>
{
    public static final String TAG = "OverlayLayoutView"; //$NON-NLS-1$

    // Rebuilds the children whenever one of the observed dependencies changes
    private final Observer observer = new Observer()
    {
        @Override
        protected void update()
        {
            addChildren();
        }
    };

    OverlayLayoutView(Parent parent, OverlayLayoutViewProperties baseViewProperties)
    {
        super(parent, baseViewProperties);

        // Registered before the first build so that later changes to the collection trigger a
        // rebuild.
        getProperties().layoutChildren.getUpdateManager().addObserver(observer);

        addChildren();
    }

    public void addChildren()
    {
        // Starts with every current child, and entries still left after the loop below are the
        // views to remove.
        Map<OverlayLayoutContainerViewProperties, View> removalMap = new HashMap<OverlayLayoutContainerViewProperties, View>();

        // Collect the existing children, keyed by their properties
        for (int i = 0; i < getChildCount(); ++i) {
            // Assumes every child is an OverlayLayoutContainerView, since the map is keyed by its
            // properties.
            OverlayLayoutContainerView currentChild = (OverlayLayoutContainerView)getChildAt(i);

            removalMap.put(currentChild.getProperties(), currentChild);
        }

        // Re-add all the required views

        for (int i = 0; i < getProperties().layoutChildren.getNumberOfItems(); ++i) {
            OverlayLayoutContainerViewProperties currentPropertiesThatWantAView = getProperties().layoutChildren.viewAtIndex(i);
            // A fresh collector per layer captures exactly what this layer's visibility read.
            DependencyCollector dependencyCollector = new DependencyCollector();

            // A layer is shown when its visible property is true or not set at all.
            boolean temp = Property.isTrueOrAbsent(currentPropertiesThatWantAView.getVisible(), dependencyCollector);

            for (UpdatingType dependent : dependencyCollector) {
                dependent.getUpdateManager().addObserver(observer);
            }

            if (temp) {
                View currentExistingChild = removalMap.get(currentPropertiesThatWantAView);

                if (currentExistingChild == null) {
                    currentExistingChild = currentPropertiesThatWantAView.init(this, getProperties());
                }

                // Taking the entry out of the map marks this view as kept.
                removalMap.remove(currentPropertiesThatWantAView);
                ViewParent currentParent = currentExistingChild.getParent();

                // A view already under this layout is left at its current index.
                if (currentParent != this) {
                    if (currentParent instanceof ViewGroup) {
                        ((ViewGroup)currentParent).removeView(currentExistingChild);
                    }

                    // Hidden items before this one leave fewer children than i
                    addView(currentExistingChild, Math.min(i, getChildCount()));
                }
            }
        }

        // Remove all views that aren't meant to exist anymore
        for (View viewToRemove : removalMap.values()) {
            // What remains belongs to layers that are now hidden or no longer in the collection.
            removeView(viewToRemove);
        }
    }
}
