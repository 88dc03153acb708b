/*
 * Holds a directional layout's settings and builds its view tree. Orientation comes from the
 * definition's class name, and the scroll mode and scroll-bar visibility come from its properties.
 * The children come from a replicatable collection over the definition's children, which
 * DirectionalLayout reads and observes. initBaseView returns the bare layout when the scroll mode
 * is Never. Otherwise it returns a frame that holds a scroll view, which in turn holds the layout.
 * scrollToTop notifies a private updater that DirectionalLayout observes.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.direction_layout;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.ui.ScrollMode;
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container.DirectionalLayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

public class DirectionalLayoutProperties extends BaseViewV2Properties implements Scroll.Scrollable {

    private static final String SCROLL = "scroll";
    private static final String SCROLL_BAR_VISIBILITY = "scroll_indicator_visible";

    /**
     * Holds a LinearLayout orientation constant, fixed at construction.
     */
    private final int orientation;

    private final Property scrollMode;
    private final Property scrollBarVisibility;

    final ReplicatableCollection<DirectionalLayoutContainerViewProperties> mChildren;
    final UpdatingType mScrollToTop;

    public DirectionalLayoutProperties(ViewObjectDefinition viewObjectDefinition, VariableScope parentScope, ViewContext viewContext) {
        super(viewObjectDefinition, parentScope, viewContext);

        // The layout is horizontal only when the class name equals TYPE_HORIZONTAL.
        // "vertical_layout_view", or any other name, gives VERTICAL.
        orientation = !DirectionalLayoutConstructor.TYPE_HORIZONTAL.equals(viewObjectDefinition.getClassName()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        scrollMode = new Property(ScrollMode.CREATOR, viewObjectDefinition.getProperties(), SCROLL, parentScope);
        scrollBarVisibility = new Property(Bool.CREATOR, viewObjectDefinition.getProperties(), SCROLL_BAR_VISIBILITY, parentScope);

        // DirectionalLayout reads entries through getNumberOfItems and viewAtIndex, and rebuilds
        // when this collection's update manager notifies it.
        mChildren = new ReplicatableCollection<>(parentScope, new ReplicatableCollectionProperties<>(viewObjectDefinition.getChildren()), viewContext);

        // An updater with its own UpdateManager that carries no value. It exists only so that
        // scrollToTop can notify the layout's observer.
        mScrollToTop = new UpdatingType() {
            private final UpdateManager updateManager = new UpdateManager();

            @Override
            public UpdateManager getUpdateManager() {
                return updateManager;
            }
        };
    }

    @Override
    public View initBaseView(final Parent parent) {
        // The scroll mode is read only here, when the view is built. Never gives a layout with no
        // scroll view. Any other mode wraps the layout for scrolling.
        switch ((ScrollMode) this.scrollMode.getValueObject()) {
            case Never: {
                // Without a scroll view, the layout takes the caller's parent directly.
                final LinearLayout view = new DirectionalLayout(parent, this);
                view.setOrientation(orientation);

                return view;
            }
            default: {
                // The frame takes the caller's parent, and the layout is created with the frame as
                // its Parent. The layout is then attached inside the scroll view, so the scroll
                // view becomes its view parent.
                final FrameLayout directionalLayout = new FrameLayout<>(parent, this);

                final LinearLayout view = new DirectionalLayout(directionalLayout, this);
                view.setOrientation(orientation);

                // Scroll bars are shown unless the property is present and false. For example, an
                // absent value leaves them on, while false turns them off on both axes.
                boolean showsHorizontalScrollBar = true;
                if (this.scrollBarVisibility.getOptionalValue(DefaultUpdatables.DEFAULT) != null && !((Bool) this.scrollBarVisibility.getOptionalValue(DefaultUpdatables.DEFAULT)).getValue()) {
                    showsHorizontalScrollBar = false;
                }

                // Both axes take the same flag. setFillViewport(true) stretches the layout to fill
                // the scroll view when its content is smaller.
                if (orientation == LinearLayout.HORIZONTAL) {
                    final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(directionalLayout.getContext());
                    horizontalScrollView.setFillViewport(true);
                    horizontalScrollView.setHorizontalScrollBarEnabled(showsHorizontalScrollBar);
                    horizontalScrollView.setVerticalScrollBarEnabled(showsHorizontalScrollBar);
                    // The result is nested as frame, then scroll view, then layout. The outer
                    // frame is the view returned to the caller.
                    directionalLayout.addView(horizontalScrollView);
                    horizontalScrollView.addView(view);
                } else {
                    final ScrollView verticalScrollView = new ScrollView(directionalLayout.getContext());
                    verticalScrollView.setFillViewport(true);
                    verticalScrollView.setVerticalScrollBarEnabled(showsHorizontalScrollBar);
                    verticalScrollView.setHorizontalScrollBarEnabled(showsHorizontalScrollBar);
                    directionalLayout.addView(verticalScrollView);
                    verticalScrollView.addView(view);
                }

                return directionalLayout;
            }
        }
    }

    /**
     * Implements Scroll.Scrollable. No property value changes here; the call only fires the
     * notification.
     */
    @Override
    public void scrollToTop() {
        // Observers make the enclosing scroll view (or the layout, when it has none) scroll to its
        // origin.
        mScrollToTop.getUpdateManager().notifyObservers();
    }
}
