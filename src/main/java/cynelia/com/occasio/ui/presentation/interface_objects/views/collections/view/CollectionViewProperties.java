/*
 * Declares the settings of a collection view, read from a view definition: layout, gaps, anchors,
 * scrolling, the page indicator and autoscroll, plus its child groups and an optional header and
 * footer. The constructor binds every setting to a named entry of the definition, builds the child
 * collection and resolves the children tagged header and footer. initBaseView then hands this
 * object to a new CollectionView. Scroll requests arrive through scrollToTop, which only fires a
 * notification on mScrollToTop, so whatever listens to that updater does the scrolling.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.ui.Anchor;
import cynelia.com.occasio.io.types.data.ui.CollectionScrollMode;
import cynelia.com.occasio.io.types.data.ui.ColumnCountMode;
import cynelia.com.occasio.io.types.data.ui.ColumnDirection;
import cynelia.com.occasio.io.types.data.ui.ColumnGapMode;
import cynelia.com.occasio.io.types.data.ui.ColumnSizeMode;
import cynelia.com.occasio.io.types.data.ui.ColumnSizePriority;
import cynelia.com.occasio.io.types.data.ui.PageIndicatorStyle;
import cynelia.com.occasio.io.types.data.ui.RowGapMode;
import cynelia.com.occasio.io.types.data.ui.RowSizeMode;
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * As a Scroll.Scrollable it exposes scrollToTop to callers that hold it only through that
 * interface.
 */
public class CollectionViewProperties extends BaseViewProperties<CollectionView> implements Scroll.Scrollable {

    /**
     * Keys looked up in the definition's property map, each passed to exactly one Property below.
     * Renaming a string changes which definition entry the field reads, so existing definitions
     * would stop matching it.
     */
    private static final String COLUMN_DIRECTION = "column_direction";
    private static final String COLUMN_SIZE_PRIORITY = "column_size_priority";
    private static final String COLUMN_SIZE_MODE = "column_size_mode";
    private static final String COLUMN_SIZE = "column_size";
    private static final String ROW_SIZE_MODE = "row_size_mode";
    private static final String ROW_SIZE = "row_size";
    private static final String ROW_SIZE_RATIO = "row_size_ratio";
    private static final String ROW_COUNT = "row_count";
    private static final String COLUMN_COUNT_MODE = "column_count_mode";
    private static final String COLUMN_COUNT = "column_count";
    private static final String COLUMN_GAP_MODE = "column_gap_mode";
    private static final String COLUMN_GAP_SIZE = "column_gap_size";
    private static final String COLUMN_GAP_RATIO = "column_gap_ratio";
    private static final String COLUMN_ANCHOR = "column_anchor";
    private static final String ROW_ANCHOR = "row_anchor";
    private static final String ROW_GAP_MODE = "row_gap_mode";
    private static final String ROW_GAP_SIZE = "row_gap_size";
    private static final String ROW_GAP_RATIO = "row_gap_ratio";
    private static final String COLUMN_OUTER_GAPS = "column_outer_gaps";
    private static final String ROW_OUTER_GAPS = "row_outer_gaps";
    private static final String SCROLL_MODE = "scroll_mode";
    private static final String SCROLL_INDICATOR_VISIBLE = "scroll_indicator_visible";
    private static final String PAGE_INDICATOR_STYLE = "page_indicator_style";
    /**
     * The page indicator keys use the spelling color while the fields use Colour; only the key
     * string has to match the definition.
     */
    private static final String PAGE_INDICATOR_COLOR = "page_indicator_color";
    private static final String PAGE_INDICATOR_UNSELECTED_COLOR = "page_indicator_unselected_color";
    private static final String PAGE_INDICATOR_BACKGROUND_COLOR = "page_indicator_background_color";
    private static final String AUTOSCROLL_ENABLED = "autoscroll_enabled";
    private static final String AUTOSCROLL_DURATION = "autoscroll_duration";
    private static final String AUTOSCROLL_DELAY = "autoscroll_delay";
    private static final String INFINITE_SCROLL = "infinite_scroll";
    private static final String INITIAL_ITEM = "initial_item";


    /**
     * Each is public, final and assigned once in the constructor. Its value type comes from the
     * creator handed to its Property, so a Number field holds whatever Number.CREATOR builds for
     * its key.
     */
    public final Property<ColumnDirection> mColumnDirection;
    public final Property<ColumnSizePriority> mColumnSizePriority;
    public final Property<ColumnSizeMode> mColumnSizeMode;
    public final Property<Number> mColumnSize;
    public final Property<RowSizeMode> mRowSizeMode;
    public final Property<Number> mRowSize;
    public final Property<Number> mRowSizeRatio;
    public final Property<Number> mRowCount;
    public final Property<ColumnCountMode> mColumnCountMode;
    public final Property<Number> mColumnCount;
    public final Property<ColumnGapMode> mColumnGapMode;
    public final Property<Number> mColumnGapSize;
    public final Property<Number> mColumnGapRatio;
    public final Property<Anchor> mColumnAnchor;
    public final Property<Anchor> mRowAnchor;
    public final Property<RowGapMode> mRowGapMode;
    public final Property<Number> mRowGapSize;
    public final Property<Number> mRowGapRatio;
    public final Property<Bool> mColumnOuterGaps;
    public final Property<Bool> mRowOuterGaps;
    public final Property<CollectionScrollMode> mScrollMode;
    public final Property<Bool> mScrollIndicatorVisbility;
    public final Property<PageIndicatorStyle> mPageIndicatorStyle;
    public final Property<Colour> mPageIndicatorColour;
    public final Property<Colour> mPageIndicatorUnselectedColour;
    public final Property<Colour> mPageIndicatorBackgroundColour;
    public final Property<Bool> mAutoscollEnabled;
    public final Property<Number> mAutoscrollDuration;
    public final Property<Number> mAutoscrollDelay;
    public final Property<Bool> mInfiniteScroll;
    public final Property<Number> mInitialItem;

    /**
     * Package-private so the collection view in this package can reach it. It carries no value of
     * its own, only an UpdateManager whose notifications stand for a scroll-to-top request.
     */
    final UpdatingType mScrollToTop;

    /**
     * Child groups built from the definition's children, replicated within this object's scope and
     * view context.
     */
    public final ReplicatableCollection<CollectionViewGroupProperties> mChildren;

    /**
     * Properties of the children tagged header and footer; the wildcard type means users rely only
     * on the IOccasioCompatibleProperties interface.
     */
    public final IOccasioCompatibleProperties<?> mHeaderDefinition;
    public final IOccasioCompatibleProperties<?> mFooterDefinition;

    /**
     * Package-private, so instances are created from code in this package. The superclass
     * constructor runs first and reads the shared base settings from the same definition, scope
     * and context.
     */
    CollectionViewProperties(ViewObjectDefinition objectDefinition, VariableScope scope, ViewContext viewContext) {
        super(objectDefinition, scope, viewContext);

        // Each Property pairs a creator with the definition's property map, one key and the scope,
        // so the value found under that key is built by that creator with this scope passed along.
        mColumnDirection = new Property<>(ColumnDirection.CREATOR, objectDefinition.getProperties(), COLUMN_DIRECTION, scope);
        mColumnSizePriority = new Property<>(ColumnSizePriority.CREATOR, objectDefinition.getProperties(), COLUMN_SIZE_PRIORITY, scope);
        mColumnSizeMode = new Property<>(ColumnSizeMode.CREATOR, objectDefinition.getProperties(), COLUMN_SIZE_MODE, scope);
        mColumnSize = new Property<>(Number.CREATOR, objectDefinition.getProperties(), COLUMN_SIZE, scope);
        mRowSizeMode = new Property<>(RowSizeMode.CREATOR, objectDefinition.getProperties(), ROW_SIZE_MODE, scope);
        mRowSize = new Property<>(Number.CREATOR, objectDefinition.getProperties(), ROW_SIZE, scope);
        mRowSizeRatio = new Property<>(Number.CREATOR, objectDefinition.getProperties(), ROW_SIZE_RATIO, scope);
        mRowCount = new Property<>(Number.CREATOR, objectDefinition.getProperties(), ROW_COUNT, scope);
        mColumnCountMode = new Property<>(ColumnCountMode.CREATOR, objectDefinition.getProperties(), COLUMN_COUNT_MODE, scope);
        mColumnCount = new Property<>(Number.CREATOR, objectDefinition.getProperties(), COLUMN_COUNT, scope);
        mColumnGapMode = new Property<>(ColumnGapMode.CREATOR, objectDefinition.getProperties(), COLUMN_GAP_MODE, scope);
        mColumnGapSize = new Property<>(Number.CREATOR, objectDefinition.getProperties(), COLUMN_GAP_SIZE, scope);
        mColumnGapRatio = new Property<>(Number.CREATOR, objectDefinition.getProperties(), COLUMN_GAP_RATIO, scope);
        mColumnAnchor = new Property<>(Anchor.CREATOR, objectDefinition.getProperties(), COLUMN_ANCHOR, scope);
        mRowAnchor = new Property<>(Anchor.CREATOR, objectDefinition.getProperties(), ROW_ANCHOR, scope);
        mRowGapMode = new Property<>(RowGapMode.CREATOR, objectDefinition.getProperties(), ROW_GAP_MODE, scope);
        mRowGapSize = new Property<>(Number.CREATOR, objectDefinition.getProperties(), ROW_GAP_SIZE, scope);
        mRowGapRatio = new Property<>(Number.CREATOR, objectDefinition.getProperties(), ROW_GAP_RATIO, scope);
        mColumnOuterGaps = new Property<>(Bool.CREATOR, objectDefinition.getProperties(), COLUMN_OUTER_GAPS, scope);
        mRowOuterGaps = new Property<>(Bool.CREATOR, objectDefinition.getProperties(), ROW_OUTER_GAPS, scope);
        mScrollMode = new Property<>(CollectionScrollMode.CREATOR, objectDefinition.getProperties(), SCROLL_MODE, scope);
        mScrollIndicatorVisbility = new Property<>(Bool.CREATOR, objectDefinition.getProperties(), SCROLL_INDICATOR_VISIBLE, scope);
        mPageIndicatorStyle = new Property<>(PageIndicatorStyle.CREATOR, objectDefinition.getProperties(), PAGE_INDICATOR_STYLE, scope);
        mPageIndicatorColour = new Property<>(Colour.CREATOR, objectDefinition.getProperties(), PAGE_INDICATOR_COLOR, scope);
        mPageIndicatorUnselectedColour = new Property<>(Colour.CREATOR, objectDefinition.getProperties(), PAGE_INDICATOR_UNSELECTED_COLOR, scope);
        mPageIndicatorBackgroundColour = new Property<>(Colour.CREATOR, objectDefinition.getProperties(), PAGE_INDICATOR_BACKGROUND_COLOR, scope);
        mAutoscollEnabled = new Property<>(Bool.CREATOR, objectDefinition.getProperties(), AUTOSCROLL_ENABLED, scope);
        mAutoscrollDuration = new Property<>(Number.CREATOR, objectDefinition.getProperties(), AUTOSCROLL_DURATION, scope);
        mAutoscrollDelay = new Property<>(Number.CREATOR, objectDefinition.getProperties(), AUTOSCROLL_DELAY, scope);
        mInfiniteScroll = new Property<>(Bool.CREATOR, objectDefinition.getProperties(), INFINITE_SCROLL, scope);
        mInitialItem = new Property<>(Number.CREATOR, objectDefinition.getProperties(), INITIAL_ITEM, scope);
        // A fresh anonymous UpdatingType per instance, so scroll-to-top notifications from one
        // collection reach only the listeners of that collection.
        mScrollToTop = new UpdatingType() {

            // Created once and returned on every call, so listeners registered through
            // getUpdateManager and later notifyUpdate calls share one manager. Returning a new
            // manager per call would separate the two and lose the registrations.
            private final UpdateManager updateManager = new UpdateManager();

            @Override
            public UpdateManager getUpdateManager() {
                return updateManager;
            }
        };

        // getChildren is called with null, and its result is wrapped in
        // ReplicatableCollectionProperties before the collection is built with this scope and
        // context.
        mChildren = new ReplicatableCollection<>(scope,
                                                 new ReplicatableCollectionProperties<>(
                                                         objectDefinition.getChildren(null)
                                                 ),
                                                 viewContext);
        // The cast throws ClassCastException during construction if a child tagged header or
        // footer is some other kind of object.
        mHeaderDefinition = (IOccasioCompatibleProperties<?>) objectDefinition.getChildWithTag(scope, "header", viewContext);
        mFooterDefinition = (IOccasioCompatibleProperties<?>) objectDefinition.getChildWithTag(scope, "footer", viewContext);
    }

    /**
     * Works only through the notification, so a scroll happens only if something has subscribed to
     * the manager of mScrollToTop.
     */
    @Override
    public void scrollToTop() {
        // Listeners of mScrollToTop perform the actual scroll
        mScrollToTop.getUpdateManager().notifyUpdate();
    }

    /**
     * Each call builds a new CollectionView bound to this same properties object.
     */
    @Override
    public CollectionView initBaseView(Parent parent) {
        return new CollectionView(parent, this);
    }
}
