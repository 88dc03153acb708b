package cynelia.com.occasio.ui.presentation.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.io.types.data.ui.CollectionScrollMode;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.ColumnDirectionalSize;

/**
 * Recycler view that exposes different scroll options.
 */
public final class ConfigurableRecyclerView extends ThresholdRecyclerView {

    private final static String TAG = "ConfigurableRecyclerV";
    // Snap helper used to manage paginating an uneven grid layout.
    private PaginatedSnapHelper mPaginatedSnapHelper;
    // The configured scroll mode for the recycler view. Determines if and how the recycler view
    // paginates.
    private CollectionScrollMode mScrollMode;
    // Set to true if the current scroll position was the result of pagination.
    private boolean mWasAutoPaged = false;
    // Scroll listener to be notified when a user performs an action that ends scrolling.
    private OnScrollListener mOnScrollListener;
    // Page change listener to be notified as the recycler view approaches a page. This is less
    // precise than the OnScrollListener and should be used with that fact in mind.
    private OnPageChangedListener mOnPageChangedListener;

    public ConfigurableRecyclerView(Context context) {
        super(context);
        init();
    }

    public ConfigurableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfigurableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Checks how far the collection is from a page transition an alerts a listener. */
    public interface OnPageChangedListener {
        void pageShowing(float page);
    }

    /** Alerts a listener when the scrolling has completed. */
    public interface OnScrollListener {
        void pageScrolled(boolean fromSwipe);
    }

    /** Handles scroll tracking. */
    private void init() {
        // One listener both reports when scrolling settles and reports the fractional page while
        // scrolling.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnScrollListener != null) {
                    // A scroll that settles after autoScrollToPosition reports fromSwipe false
                    // until the next touch clears the flag.
                    mOnScrollListener.pageScrolled(!mWasAutoPaged);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Dereferenced without a null check, so setViewsPerPage must run before any scroll
                // event.
                float page = mPaginatedSnapHelper.findPageIndex(recyclerView.getLayoutManager());
                if (mOnPageChangedListener != null && page != -1) {
                    mOnPageChangedListener.pageShowing(page);
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Saved state is deliberately dropped, so a restored view starts at its default position
        // rather than the saved one.
        super.onRestoreInstanceState(null);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    /** Configures the recycler view to the desired scroll type. */
    public void setScrollType(CollectionScrollMode scrollMode) {
        mScrollMode = scrollMode;
        initPagination();
    }

    /**
     * Updates how the recycler view paginates. If paging is already enabled this resets the
     * pagination from the current position.
     */
    public void setViewsPerPage(ColumnDirectionalSize columnDirectionalSize) {
        if (mPaginatedSnapHelper != null) {
            // Reset pagination.
            mPaginatedSnapHelper.attachToRecyclerView(null);
        }
        mPaginatedSnapHelper = new PaginatedSnapHelper(columnDirectionalSize);
        initPagination();
    }

    /** Automatically scrolls to the desired position. */
    public void autoScrollToPosition(int index) {
        smoothScrollToPosition(index);
        // Set after the scroll call, so the flag is true by the time the scroll reaches the idle
        // state.
        mWasAutoPaged = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Clear auto paged flag on touch.
        mWasAutoPaged = false;
        return super.dispatchTouchEvent(event);
    }

    /** A value indicating the first completely visible position. */
    public int getCurrentPosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager)getLayoutManager();
            return manager.findFirstCompletelyVisibleItemPosition();
        } else {
            return -1;
        }
    }

    /** Configures scrolling to match the scroll mode and paging behavior. */
    private void initPagination() {
        if (mPaginatedSnapHelper != null) {
            // Any mode except Continuous turns on paging; Continuous or a null mode turns it off.
            if (mScrollMode != null && mScrollMode != CollectionScrollMode.Continuous) {
                mPaginatedSnapHelper.attachToRecyclerView(this);
                return;
            } else {
                // Continuous or a null mode detaches the helper.
                mPaginatedSnapHelper.attachToRecyclerView(null);
            }
        }
    }
}
