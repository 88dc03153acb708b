/*
 * A linear layout that shows the visible entries of its properties' child collection, each one
 * held in a container view, and keeps them in step with that collection. The constructor registers
 * one observer on the collection and another on the scroll-to-top updater, then fills the layout.
 * Each rebuild reuses existing container views, matched by their properties. It creates views for
 * newly visible entries and removes any that are now hidden or gone. The observer is also added to
 * every dependency found while reading an entry's visibility, so a change to one of them triggers
 * another rebuild.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.direction_layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerView;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.LinearLayout;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DirectionalLayout extends LinearLayout<DirectionalLayoutProperties> implements IOccasioCompatible<DirectionalLayoutProperties> {

    public static final String TAG = "DirectionalLayout";

    /**
     * A single observer rebuilds the children. It is shared by the child collection and by every
     * visibility dependency collected in addChildren.
     */
    private final Observer observer = new Observer() {
        @Override
        protected void update() {
            updateChildren(DirectionalLayout.this);
        }
    };

    /**
     * Triggered through the properties' scroll-to-top updater; scrolls the scroll view holding this
     * layout (or, with scrolling off, the layout itself) back to the origin.
     */
    private final Observer mScrollToTop = new Observer() {
        @Override
        protected void update() {
            // When scrolling is enabled, DirectionalLayoutProperties places this layout directly
            // inside a ScrollView or HorizontalScrollView, so that scroll view is the parent found
            // here.
            final ViewParent scrollParent = getParent();
            if (scrollParent instanceof ScrollView || scrollParent instanceof HorizontalScrollView) {
                ((View) scrollParent).scrollTo(0, 0);
            } else {
                scrollTo(0, 0);
            }
        }
    };

    public DirectionalLayout(Parent parent, DirectionalLayoutProperties objectProperties) {
        super(parent, objectProperties);

        // The field observers are already initialized when the constructor body runs, so they can
        // be registered before the first fill.
        getProperties().mChildren.getUpdateManager().addObserver(this.observer);
        objectProperties.mScrollToTop.getUpdateManager().addObserver(this.mScrollToTop);

        addChildren();
    }

    /**
     * Calls addChildren, the same rebuild the constructor performs.
     */
    static void updateChildren(DirectionalLayout view) {
        view.addChildren();
    }

    private void addChildren() {
        // Maps each current child's properties to its view. Entries still in the map after the
        // loop below are the views to drop. Every existing child is cast to
        // DirectionalLayoutContainerView, so this layout must hold only such views.
        final Map<DirectionalLayoutContainerViewProperties, DirectionalLayoutContainerView> oldProperties = new HashMap<>();

        for (int i = 0; i < getChildCount(); i++) {
            final DirectionalLayoutContainerView containerView = (DirectionalLayoutContainerView) getChildAt(i);
            final DirectionalLayoutContainerViewProperties containerViewProperties = (DirectionalLayoutContainerViewProperties) containerView.getProperties();
            oldProperties.put(containerViewProperties, containerView);
        }

        // LinearLayout reports -1 when no baseline-aligned child index is set, so the clamp makes
        // the offset 0 in that case.
        final int directionalLayoutIndex = Math.max(getBaselineAlignedChildIndex(), 0);
        for (int i = 0; i < getProperties().mChildren.getNumberOfItems(); i++) {
            final DirectionalLayoutContainerViewProperties containerViewProperties = getProperties().mChildren.viewAtIndex(i);

            final DependencyCollector dependencyCollector = new DependencyCollector();
            // The collector records whatever the visibility value was read from, so those sources
            // can be observed below.
            final boolean containerViewVisible = Property.getBoolValue(containerViewProperties.getVisible(), dependencyCollector);

            // Rebuild the children whenever anything the visibility depends on changes
            final Iterator<UpdatingType> iterator = dependencyCollector.iterator();
            while (iterator.hasNext()) {
                iterator.next().getUpdateManager().addObserver(observer);
            }

            if (containerViewVisible) {
                // An existing view is reused. A new container is created only when none exists yet
                // for these properties.
                DirectionalLayoutContainerView containerView = oldProperties.get(containerViewProperties);
                if (containerView == null) {
                    containerView = (DirectionalLayoutContainerView) containerViewProperties.init(this, getProperties());
                }
                // Removing the entry marks the view as kept, so the final loop leaves it in place.
                oldProperties.remove(containerViewProperties);

                // init may return null, and then nothing is added for this entry.
                if (containerView != null) {
                    final ViewParent containerViewParent = containerView.getParent();
                    // A view already in this layout keeps its current position and is not moved.
                    // For example, with entries 0 to 2 and entry 1 hidden, entry 2 targets index 2
                    // while one child exists, so it is inserted at 1.
                    if (containerViewParent != DirectionalLayout.this) {
                        if (containerViewParent instanceof ViewGroup) {
                            ((ViewGroup) containerViewParent).removeView(containerView);
                        }
                        // The index counts hidden items too, so it is clamped to the end of the
                        // children when an earlier item is hidden.
                        addView(containerView, Math.min(directionalLayoutIndex + i, getChildCount()));
                    }
                }
            }
        }

        // These are views whose entries are now hidden or no longer in the collection.
        for (final DirectionalLayoutContainerView containerView : oldProperties.values()) {
            removeView(containerView);
        }

    }

}
