/*
 * Shows a paged grid of collection cells in a RecyclerView. The constructor inflates a layout
 * chosen by the page-indicator style and attaches a CollectionAdapter and a grid layout manager.
 * It then registers appliers that read settings through IUpdatables: views per page, scroll mode,
 * orientation, span count with spacing, and the page indicator's visibility, count and colours.
 * onLayout writes the laid-out size into containers that the span-count applier reads. Observers
 * refresh the adapter when the children or the first group's cells change, and scroll to the top
 * on request. Fragment callbacks start and stop auto-scrolling.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.FragmentHooks;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.ui.CollectionScrollMode;
import cynelia.com.occasio.io.types.data.ui.ColumnDirection;
import cynelia.com.occasio.io.types.data.ui.PageIndicatorStyle;
import cynelia.com.occasio.scream.schema.Container;
import cynelia.com.occasio.ui.ActivityLifecycle2;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.AutoScroller;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.CollectionAdapter;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.ColumnDirectionalSize;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.GridSpacingItemDecoration;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.RelativeLayout;
import cynelia.com.occasio.ui.presentation.widgets.ConfigurableRecyclerView;
import cynelia.com.occasio.ui.presentation.widgets.PageIndicator;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.utils.Size;

public class CollectionView extends RelativeLayout<CollectionViewProperties> implements IOccasioCompatible<CollectionViewProperties>, ActivityLifecycle2.FragmentCallback {

    public static final String TAG = "CollectionView";

    private final Container<Integer> width;
    private final Container<Integer> height;
    /**
     * Assigned in the constructor after inflation; scrollToTop checks it for null before
     * scrolling.
     */
    private ConfigurableRecyclerView configurableRecyclerView;

    /**
     * This object also serves as the recycler's scroll listener. It starts in onResume and stops
     * in onPause.
     */
    private final AutoScroller autoScroller;

    /**
     * One observer is registered on two update managers, the children list and the first group's
     * cells, so a change in either refreshes the adapter.
     */
    private final Observer cellsObserver;

    /**
     * This observer is registered on mScrollToTop, and each notification smooth-scrolls the
     * recycler back to position 0.
     */
    private final Observer scrollToTop = new Observer() {
        @Override
        protected void update() {
            if (configurableRecyclerView != null) {
                configurableRecyclerView.smoothScrollToPosition(0);
            }
        }
    };

    public CollectionView(final Parent parent, CollectionViewProperties properties) {
        super(parent, properties);

        // Width and height hold 0 until the first layout sets them; equals treats two nulls as
        // equal.
        width = new Container<Integer>(0) {
            @Override
            public boolean equals(Integer value, Integer value2) {
                // A null first value matches only another null, and a non-null one uses
                // Integer.equals, so two separately boxed 300s compare as equal.
                return (value == null && value2 == null) || (value != null && value.equals(value2));
            }
        };

        height = new Container<Integer>(0) {
            @Override
            public boolean equals(Integer value, Integer value2) {
                return (value == null && value2 == null) || (value != null && value.equals(value2));
            }
        };

        final PageIndicatorStyle pageIndicatorStyle = getProperties().mPageIndicatorStyle.getValue();
        // Only TrailingInside picks the layout with the indicator inside; a null style or any
        // other style picks the outside layout.
        int layoutId = pageIndicatorStyle != null && pageIndicatorStyle == PageIndicatorStyle.TrailingInside ? LayoutIds.paging_recycler_inside_v : LayoutIds.paging_recycler_outside_v;

        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find the recycler and the indicator.
        LayoutInflater.from(parent.getContext()).inflate(layoutId, this, true);

        final CollectionAdapter collectionAdapter = new CollectionAdapter(this, getProperties());
        // Mirrors the adapter's item count for the page-count applier. It is updated from
        // onChanged, which the notifyDataSetChanged call in cellsObserver triggers, and the direct
        // set below seeds it.
        final Container<Integer> itemCount = new Container<Integer>(0) {
            @Override
            public boolean equals(Integer value, Integer value2) {
                return (value == null && value2 == null) || (value != null && value.equals(value2));
            }
        };
        collectionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                itemCount.setValue(collectionAdapter.getItemCount());
            }
        });
        itemCount.setValue(collectionAdapter.getItemCount());

        configurableRecyclerView = (ConfigurableRecyclerView) findViewById(ViewIds.config_recycler_v);
        configurableRecyclerView.setAdapter(collectionAdapter);

        this.autoScroller = new AutoScroller(this.configurableRecyclerView, getProperties().mAutoscollEnabled,
                getProperties().mAutoscrollDuration, getProperties().mAutoscrollDelay);
        this.configurableRecyclerView.setOnScrollListener(autoScroller);

        // Pushes the configured columns and rows per page into the recycler.
        this.apply(
                new AbstractApplier() {
                    @Override
                    public void apply(ApplierContainer applier, IUpdatables updatables) {
                        getConfigurableRecyclerView().setViewsPerPage(getViewsPerPage(updatables));
                    }
                });

        // The containers still hold their initial 0 here, so this first column count is worked out
        // for a zero size. The span-count applier below reads the containers again through its
        // updatables.
        final Size size = new Size(width.getOptionalValueIgnoringUpdates(), height.getOptionalValueIgnoringUpdates());

        int columnCount = collectionAdapter.getColumnCount(getColumnDirectionalSize(size, DefaultUpdatables.DEFAULT), DefaultUpdatables.DEFAULT);

        // The layout manager starts with that count. Its orientation, span lookup and span count
        // are all set before it is attached to the recycler.
        final CollectionViewGridLayoutManager gridLayoutManager = new CollectionViewGridLayoutManager(getContext(), columnCount, getProperties());

        apply(getProperties().mScrollMode, new SingleApplier<CollectionScrollMode>() {
            @Override
            public void apply(CollectionScrollMode optionalValue) {
                getConfigurableRecyclerView().setScrollType(optionalValue);
            }
        });

        this.apply(
                new AbstractApplier() {
                    @Override
                    public void apply(ApplierContainer applier, IUpdatables optionals) {
                        ColumnDirection scrollDirection = getProperties().mColumnDirection.getOptionalValue(optionals);
                        // Only Horizontal gives a horizontal layout; a null direction or any other
                        // value gives a vertical one.
                        if (scrollDirection == ColumnDirection.Horizontal) {
                            gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        }
                        else {
                            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        }
                    }
                });

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // Header and footer positions take every span, and all other items take one.
                // Example: with 3 spans, a header fills a whole row and the cells sit 3 to a row.
                return collectionAdapter.isHeader(position) || collectionAdapter.isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        this.configurableRecyclerView.setLayoutManager(gridLayoutManager);

        // When an initial item is set, scroll to it, offset by half the outer gap on the scroll
        // axis if outer gaps are enabled for that axis; otherwise the offset stays 0.
        final Number INITIAL_ITEM = getProperties().mInitialItem.getValue();
        if (INITIAL_ITEM != null) {
            int offset = 0;

            if (getProperties().mColumnDirection.getValue() == ColumnDirection.Horizontal) {
                Bool rowOuterGaps = getProperties().mRowOuterGaps.getValue();
                if(rowOuterGaps != null && rowOuterGaps.getValue()){
                    // Example: a row gap of 16 dp on a 2x screen gives 32 px (getRowGapSize is in
                    // pixels already), so the offset is 16 px.
                    offset = Math.round(collectionAdapter.getRowGapSize(getColumnDirectionalSize(new Size(width.getOptionalValueIgnoringUpdates(), height.getOptionalValueIgnoringUpdates()), DefaultUpdatables.DEFAULT), DefaultUpdatables.DEFAULT) / 2f);
                }
            }
            else {
                Bool columnOuterGaps = getProperties().mColumnOuterGaps.getValue();
                if(columnOuterGaps != null && columnOuterGaps.getValue()){
                    // The column gap is converted from dp and then halved. For example, 12 dp at
                    // density 2 gives 24 px, so the offset is 12 px.
                    offset = Math.round(dpToPixels(getProperties().mColumnGapSize.getValue().floatValue()) / 2);
                }
            }

            gridLayoutManager.scrollToPositionWithOffset(INITIAL_ITEM.intValue(), offset);
        }

        // Rebuilds the span count and spacing from the laid-out size. It reads width and height
        // through updatables, sets the span count, and replaces the item decorations with one new
        // GridSpacingItemDecoration.
        this.apply(
                new AbstractApplier() {
                    @Override
                    public void apply(ApplierContainer applier, IUpdatables updatables) {

                        ColumnDirectionalSize columnDirectionalSize = getColumnDirectionalSize(new Size(width.getOptionalValue(updatables), height.getOptionalValue(updatables)), updatables);

                        int columnCount = collectionAdapter.getColumnCount(columnDirectionalSize, updatables);

                        gridLayoutManager.setSpanCount(columnCount);

                        // Every existing decoration is removed first so that repeated runs don't
                        // stack spacing; this also drops any decoration added elsewhere.
                        while (CollectionView.this.getConfigurableRecyclerView().getItemDecorationCount() > 0) {
                            CollectionView.this.getConfigurableRecyclerView().removeItemDecorationAt(0);
                        }

                        // The column gap is converted from dp to px here, so both gaps reach the
                        // decoration in pixels.
                        int columnGap = DimensionUtils.dpToPx(collectionAdapter.getColumnProperties(columnDirectionalSize, updatables).getColumnGapSize());

                        int rowGapSize = collectionAdapter.getRowGapSize(columnDirectionalSize, updatables);
                        ColumnDirection columnDirection = getProperties().mColumnDirection.getOptionalValue(updatables);

                        ColumnDirectionalSize columnDirectionalGaps = new ColumnDirectionalSize(columnGap, rowGapSize, columnDirection);

                        boolean columnOutterGap = getProperties().mColumnOuterGaps.getOptionalValue(updatables).getValue();
                        boolean rowOutterGap = getProperties().mRowOuterGaps.getOptionalValue(updatables).getValue();

                        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(getViewsPerPage(updatables),
                            columnDirectionalGaps, columnDirection, collectionAdapter.hasHeader(), collectionAdapter.hasFooter(), columnOutterGap, rowOutterGap);
                        CollectionView.this.getConfigurableRecyclerView().addItemDecoration(gridSpacingItemDecoration);
                    }
                });

        final PageIndicator mCirclePageIndicator = (PageIndicator) findViewById(ViewIds.page_indicator);
        // The None style hides the indicator and removes the page listener. Any other style, null
        // included, shows the indicator, syncs it to the current position, forwards page changes
        // to it, and registers nested appliers for the page count and the colours.
        this.apply(
                new AbstractApplier() {
                    @Override
                    public void apply(ApplierContainer applier, IUpdatables updatables) {
                        PageIndicatorStyle pagingStyle = getProperties().mPageIndicatorStyle.getOptionalValue(updatables);
                        if (pagingStyle == PageIndicatorStyle.None) {
                            mCirclePageIndicator.setVisibility(View.GONE);
                            getConfigurableRecyclerView().setOnPageChangedListener(null);
                        }
                        else {
                            mCirclePageIndicator.setVisibility(View.VISIBLE);
                            mCirclePageIndicator.setCurrentPage(getConfigurableRecyclerView().getCurrentPosition());
                            getConfigurableRecyclerView().setOnPageChangedListener(
                                    new ConfigurableRecyclerView.OnPageChangedListener() {
                                        @Override
                                        public void pageShowing(float page) {
                                            mCirclePageIndicator.setCurrentPage(page);
                                        }
                                    });

                            // Calculates the number of pages the paging indicator has to represent. With the TrailingInside style it is hidden when there is at most one page.
                            applier.apply(new AbstractApplier() {
                                @Override
                                public void apply(ApplierContainer applier, IUpdatables updatables) {
                                    ColumnDirectionalSize pageSize = getViewsPerPage(updatables);
                                    // Views per page is columns times rows; for example, 2 columns
                                    // by 3 rows gives 6.
                                    int viewsPerPage = pageSize.getColumnSize() * pageSize.getRowSize();
                                    int count = DimensionUtils.pageCount(itemCount.getOptionalValue(updatables), viewsPerPage);
                                    mCirclePageIndicator.setPageCount(count);
                                    // This test uses the style captured at construction, the one
                                    // that chose the layout, and not pagingStyle read through
                                    // updatables.
                                    if (count > 1 || pageIndicatorStyle != PageIndicatorStyle.TrailingInside) {
                                        mCirclePageIndicator.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        mCirclePageIndicator.setVisibility(View.GONE);
                                    }
                                }
                            });

                            applier.apply(new AbstractApplier() {
                                @Nullable
                                private Integer getBackgroundColour(IUpdatables updatables) {
                                    // Returns null when no background colour is set, so setColours
                                    // receives no background.
                                    return getProperties().mPageIndicatorBackgroundColour.getOptionalValue(updatables) == null? null : getProperties().mPageIndicatorBackgroundColour.getOptionalValue(updatables).getColor();
                                }

                                @Override
                                public void apply(ApplierContainer applier, IUpdatables optionals) {
                                    Integer scrollIndicatorBackgroundColor = getBackgroundColour(optionals);
                                    // With TrailingInside and a background colour, only the bottom
                                    // margin changes, to 8 dp; without a background colour the
                                    // margins are left as they are.
                                    if (pageIndicatorStyle == PageIndicatorStyle.TrailingInside && scrollIndicatorBackgroundColor != null) {
                                        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mCirclePageIndicator.getLayoutParams();
                                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DimensionUtils.dpToPx(8));

                                    }

                                    mCirclePageIndicator.setColours(
                                            getScrollIndicatorColour(optionals), getScrollIndicatorUnselectedColour(optionals), scrollIndicatorBackgroundColor);

                                }

                                private int getScrollIndicatorColour(IUpdatables updatables) {
                                    // A missing selected colour becomes 0, while a missing
                                    // unselected colour stays null.
                                    return getProperties().mPageIndicatorColour.getOptionalValue(updatables) == null ? 0 : getProperties().mPageIndicatorColour.getOptionalValue(updatables).getColor();
                                }

                                @Nullable
                                private Integer getScrollIndicatorUnselectedColour(IUpdatables updatables) {
                                    return getProperties().mPageIndicatorUnselectedColour.getOptionalValue(updatables) == null ? null : getProperties().mPageIndicatorUnselectedColour.getOptionalValue(updatables).getColor();
                                }
                            });
                        }
                    }
                });

        // This view joins the fragment callbacks so onPause and onResume can control
        // auto-scrolling and the other callbacks reach FragmentHooks.
        parent.getInterfaceFragment().addFragmentCallback(this);
        this.cellsObserver = new Observer() {
            @Override
            public void update() {
                // While this view has no parent, the refresh is skipped and logged.
                if(CollectionView.this.getParent() != null){
                    collectionAdapter.notifyDataSetChanged();
                }
                else{
                    Log.e(TAG, "cellsObserver getParent == null!");
                }
            }
        };
        getProperties().mChildren.getUpdateManager().addObserver(cellsObserver);
        // Only the first child of mChildren is watched for cell changes, so index 0 must exist
        // when this view is built.
        getProperties().mChildren.viewAtIndex(0).cellProperties.getUpdateManager().addObserver(cellsObserver);
        // The scrollToTop observer is registered last, after configurableRecyclerView has been
        // assigned.
        properties.mScrollToTop.getUpdateManager().addObserver(scrollToTop);

    }

    /**
     * Wraps the given size in a ColumnDirectionalSize oriented by the current column direction.
     */
    private ColumnDirectionalSize getColumnDirectionalSize(Size size, IUpdatables updatables) {
        return new ColumnDirectionalSize(size, getProperties().mColumnDirection.getOptionalValue(updatables));
    }

    private float dpToPixels(float dp) {
        Resources r = getResources();
        // Uses this view's display metrics and returns an unrounded value; for example, 10 dp at
        // density 3 gives 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,r.getDisplayMetrics());
    }

    private ConfigurableRecyclerView getConfigurableRecyclerView(){
        return configurableRecyclerView;
    }

    public ColumnDirectionalSize getViewsPerPage(IUpdatables updatables){
        // Column and row counts, oriented by the column direction and read through the given
        // updatables.
        return new ColumnDirectionalSize(getProperties().mColumnCount, getProperties().mRowCount, getProperties().mColumnDirection, updatables);
    }

    @Override
    public void onAttach() {
        FragmentHooks.onAttach(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentHooks.onCreate(this, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        FragmentHooks.onDestroy(this);
    }

    @Override
    public void onDetach() {
        FragmentHooks.onDetach(this);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The laid-out size is published after the normal layout; for example, l=0 and r=720 gives
        // a width of 720.
        width.setValue(r - l);
        height.setValue(b - t);
    }

    @Override
    public void onLowMemory() {
        FragmentHooks.onLowMemory(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions become EXACTLY at the size the parent offered, so this view fills what
        // it is given. Under an UNSPECIFIED spec that size may be 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void onPause() {
        // Stops auto-scrolling while the fragment is paused.
        autoScroller.stopAutoScroll();
    }

    @Override
    public void onResume() {
        // Starts auto-scrolling again when the fragment resumes.
        autoScroller.startAutoScroll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentHooks.onSaveState(this, outState);
    }

    @Override
    public void onStart() {
        FragmentHooks.onStart(this);
    }

    @Override
    public void onStop() {
        FragmentHooks.onStop(this);
    }

}
