package cynelia.com.occasio.ui.presentation.widgets;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.ColumnDirectionalSize;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class that handles snapping to the nearest paginated location within the grid.
 */
public class PaginatedSnapHelper  extends SnapHelper {
    private static final String TAG = "PaginatedSnapHelper";
    private static final boolean DEBUG_LOGGING = false;
    private static final int POINT_NOT_FOUND = -1;

    private final ColumnDirectionalSize viewsPerPage;
    private OrientationHelperWrapper mHorizontalHelper;
    private OrientationHelperWrapper mVerticalHelper;

    /** Construct a paginated snap helper. */
    public PaginatedSnapHelper(ColumnDirectionalSize viewsPerPage) {
        this.viewsPerPage = viewsPerPage;
    }

    // Calculates the position within the page for the given position.
    public static int calculatePagePosition(int position, int viewsPerPage, int itemCount) {
        return position >= (itemCount - viewsPerPage) ? position - (itemCount - viewsPerPage) :
                position % viewsPerPage;
    }

    /**
     * Signed distance in pixels from the page's midpoint to the container center along one axis; a
     * positive value means the page lies past the center.
     */
    private int distanceToCenter(RecyclerView.LayoutManager layoutManager, final View targetView,
                                 final OrientationHelper helper) {
        // Find the position within the page and the page associated with targetView.
        int childCount = layoutManager.getItemCount();
        int childPosition = layoutManager.getPosition(targetView);
        int childPagePosition = calculatePagePosition(childPosition, helper.getViewsPerPage(),
                childCount);
        int containerCenter = getContainerCenter(layoutManager, helper);

        // Find the first view on this page (may not be visible).
        int firstChildPosition = Math.min(childPosition - childPagePosition,
                childCount - helper.getViewsPerPage());
        View firstChild = firstChildPosition == childPosition ? targetView :
                layoutManager.findViewByPosition(firstChildPosition);
        int startFirstChild = firstChild == null ? POINT_NOT_FOUND : helper.getStart(firstChild);

        // Find the last view on this page (may not be visible).
        int lastChildPosition = firstChildPosition + helper.getViewsPerPage() - 1;
        View lastChild = lastChildPosition == childPosition ? targetView :
                layoutManager.findViewByPosition(lastChildPosition);

        int endLastChild;

        // Attempt to find the end position of the last child. If that's not available calculate it
        // based on a number of known layout assumptions.
        if (lastChild != null) {
            endLastChild = helper.getEnd(lastChild);
        } else {
            // When the page's last view is off screen, the last item of the list is used instead.
            int lastItemPosition = layoutManager.getItemCount() - 1;
            // Reuse the view reference if possible.
            lastChild = lastItemPosition == childPosition ? targetView :
                    layoutManager.findViewByPosition(lastItemPosition);

            if (lastChild != null) {
                // Attempt to find the end of the view based on our knowledge about the layout.
                if (lastItemPosition % helper.getViewsPerPage() != 0) {
                    // There should have been a full page of views. Use the child's decorated
                    // measurement.
                    endLastChild = helper.getDecoratedMeasurement(lastChild);
                } else {
                    // Non-standard view size. The last child is actually shorter than the others.
                    endLastChild = helper.getEnd(lastChild);
                }
            } else {
                // Don't have any last child positions. This shouldn't occur but handle this case
                // in the calling function.
                endLastChild = POINT_NOT_FOUND;
            }
        }

        int startPage;
        int endPage;

        // Figure out the start and end of the page. If either is not available, estimate the
        // location based on the available view.
        if (startFirstChild == POINT_NOT_FOUND && endLastChild == POINT_NOT_FOUND) {
            Log.w(TAG, "Unable to estimate distance to center");
            startPage = POINT_NOT_FOUND;
            endPage = POINT_NOT_FOUND;
        } else if (startFirstChild == POINT_NOT_FOUND) {
            // A missing edge is estimated by assuming the page spans exactly one container's total
            // space.
            startPage = endLastChild - helper.getTotalSpace();
            endPage = endLastChild;
        } else if (endLastChild == POINT_NOT_FOUND) {
            startPage = startFirstChild;
            endPage = startFirstChild + helper.getTotalSpace();
        } else {
            startPage = startFirstChild;
            endPage = endLastChild;
        }

        // Finally find the distance to the center of this page.
        return (startPage + ((endPage - startPage) / 2)) - containerCenter;
    }

    /**
     * Returns one view from the page whose adjusted center is nearest the container center, or
     * null when there are no children or no helper.
     */
    private static View findCenterView(RecyclerView.LayoutManager manager,
                                       OrientationHelper helper) {
        HashMap<Integer, PageDistance> distances = findPageDistances(manager, helper);
        if (distances == null){
            return null;
        }

        View closestView = null;
        // Strict less-than keeps the first tie, and map iteration order decides which page that
        // is.
        int closestPageDistance = Integer.MAX_VALUE;
        for(PageDistance pageDistance : distances.values()) {
            if (PageDistance.getAbsDistance(pageDistance) < closestPageDistance) {
                closestPageDistance = PageDistance.getAbsDistance(pageDistance);
                closestView = PageDistance.getView(pageDistance);
            }
        }

        return closestView;
    }

    /**
     * Finds each visible page along the primary axis of the RecyclerView and the distances
     * from the center for each page.
     * */
    private static HashMap<Integer, PageDistance> findPageDistances(
            RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (helper == null){
            // No helpers yet. Return early.
            return null;
        }

        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            // No children, there's nothing to do.
            return null;
        }

        int containerCenter = getContainerCenter(layoutManager, helper);
        HashMap<Integer, PageDistance> pageDistances = new HashMap<>();

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childPosition = layoutManager.getPosition(child);
            int pagePosition = calculatePagePosition(childPosition, helper.getViewsPerPage(),
                    layoutManager.getItemCount());

            // Shift view based on page position to make distance to center less bias to position of
            // view within uneven grids.
            float shiftPercentage = ((float)helper.getViewsPerPage() / 2) - pagePosition;
            boolean onRightSide = true;
            int centerOfView = helper.getStart(child) +
                    Math.round(helper.getDecoratedMeasurement(child) * shiftPercentage);
            // A child exactly at the center counts as not forward.
            if (centerOfView <= containerCenter) {
                onRightSide = false;
            }

            int absDistanceToCenter = Math.abs(centerOfView - containerCenter);

            // Reset child position to the last page if its position is past the last page start.
            childPosition = childPosition >=
                    (layoutManager.getItemCount() - helper.getViewsPerPage()) ?
                    layoutManager.getItemCount() - 1 : childPosition;

            int pageIndex = childPosition / helper.getViewsPerPage();
            PageDistance pageDistance = pageDistances.get(pageIndex);
            // Each page keeps only its closest child, and that child is the one used as the snap
            // view.
            if (pageDistance == null || PageDistance.getAbsDistance(pageDistance) > absDistanceToCenter) {
                pageDistance = new PageDistance(child, absDistanceToCenter, onRightSide);
                pageDistances.put(pageIndex, pageDistance);
            }
        }

        return pageDistances;
    }

    private static int getContainerCenter(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper) {
        // Without clip-to-padding, the center is half of the end edge, so padding is included in
        // the measured area.
        return layoutManager.getClipToPadding() ?
                helper.getStartAfterPadding() + helper.getTotalSpace() / 2 :
                helper.getEnd() / 2;
    }

    /** Finds the horizontal helper for the given configuration. */
    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt whenever the layout manager instance changes, because it is bound
        // to one manager.
        if (mHorizontalHelper == null || OrientationHelperWrapper.getLayoutManager(mHorizontalHelper) != layoutManager) {
            mHorizontalHelper =
                    OrientationHelperWrapper.wrapHorizontal(viewsPerPage, layoutManager);
        }
        return OrientationHelperWrapper.getOrientationHelper(mHorizontalHelper);
    }

    /** Finds the vertical helper for the given configuration. */
    private OrientationHelper getVerticalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null || OrientationHelperWrapper.getLayoutManager(mVerticalHelper) != layoutManager) {
            mVerticalHelper =
                    OrientationHelperWrapper.wrapVertical(viewsPerPage, layoutManager);
        }
        return OrientationHelperWrapper.getOrientationHelper(mVerticalHelper);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            out[0] = distanceToCenter(layoutManager, targetView, helper);
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            out[1] = distanceToCenter(layoutManager, targetView, helper);
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Finds the current page index represented by the RecyclerView.
     * */
    public float findPageIndex(RecyclerView.LayoutManager layoutManager) {

        HashMap<Integer, PageDistance> horizontalPageList = findPageDistances(layoutManager,
                getHorizontalHelper(layoutManager));
        if (horizontalPageList != null){
            int lowestAfterDistance = Integer.MAX_VALUE;
            int indexOfLowestAfter = 0;
            int lowestBeforeDistance = Integer.MAX_VALUE;
            int indexOfLowestBefore = 0;
            for(Map.Entry<Integer, PageDistance> pageDistances : horizontalPageList.entrySet()) {
                int pageIndex = pageDistances.getKey();
                PageDistance pageDistance = pageDistances.getValue();
                if (PageDistance.isForward(pageDistance) && PageDistance.getAbsDistance(pageDistance) < lowestAfterDistance) {
                    lowestAfterDistance = PageDistance.getAbsDistance(pageDistance);
                    indexOfLowestAfter = pageIndex;
                } else if (!PageDistance.isForward(pageDistance) && PageDistance.getAbsDistance(pageDistance) < lowestBeforeDistance) {
                    indexOfLowestBefore = pageIndex;
                    lowestBeforeDistance = PageDistance.getAbsDistance(pageDistance);
                }
            }
            // If no page is found on one side, that side keeps its MAX_VALUE distance, so the
            // result lands on the page found; the sum is taken in float so it cannot overflow.
            return indexOfLowestAfter + (indexOfLowestBefore - indexOfLowestAfter) * ((float)lowestAfterDistance / ((float)lowestAfterDistance + lowestBeforeDistance));
        }

        // Returns 0 when there are no children, although the caller's scroll listener only ignores
        // -1.
        return 0;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling takes priority when the manager can scroll both ways.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager,
                    getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager,
                    getHorizontalHelper(layoutManager));
        } else {
            return null;
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                      int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return POINT_NOT_FOUND;
        }

        OrientationHelper helper = null;
        if (layoutManager.canScrollVertically()) {
            helper = getVerticalHelper(layoutManager);
        } else if (layoutManager.canScrollHorizontally()) {
            helper = getHorizontalHelper(layoutManager);
        }

        View closestChild = null;
        if (helper != null) {
            closestChild = findCenterView(layoutManager, helper);
        }

        if (closestChild == null) {
            return POINT_NOT_FOUND;
        }

        final int centerPosition = layoutManager.getPosition(closestChild);
        if (centerPosition == POINT_NOT_FOUND) {
            return POINT_NOT_FOUND;
        }

        boolean forwardDirection;
        if (layoutManager.canScrollHorizontally()) {
            // Only the sign matters; zero velocity counts as backward.
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }

        // Figure out the direction intended when no velocity was set.
        boolean reverseLayout = false;
        final int lastChildPosition = itemCount - 1;
        // A negative scroll vector toward the last item means the layout is reversed, which swaps
        // the forward and backward targets.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            PointF vector =
                    ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(lastChildPosition);
            if (vector != null) {
                reverseLayout = vector.x < 0.f || vector.y < 0.f;
            }
        }

        // Same final-page cap as distanceToCenter, so the page bounds agree with the snap view's
        // page.
        final int firstChildOnPageIndex = Math.min(centerPosition - centerPosition % helper.getViewsPerPage(),
                layoutManager.getItemCount() - helper.getViewsPerPage());
        final int lastChildOnPageIndex = Math.min(helper.getViewsPerPage() + firstChildOnPageIndex - 1,
                layoutManager.getItemCount() - 1);
        final int calculatedTargetPositionIndex;

        if (reverseLayout) {
            if (forwardDirection) {
                // Move to item before the current page.
                calculatedTargetPositionIndex = firstChildOnPageIndex - 1;
            } else {
                // Move to item after the current page.
                calculatedTargetPositionIndex = lastChildOnPageIndex + 1;
            }
        } else {
            if (forwardDirection) {
                // Move to item after the current page.
                calculatedTargetPositionIndex = lastChildOnPageIndex + 1;
            } else {
                // Move to item before the current page.
                calculatedTargetPositionIndex = firstChildOnPageIndex  - 1;
            }
        }

        return calculatedTargetPositionIndex;
    }

    private static class PageDistance {
        private final View view;
        private final int absDistance;
        private final boolean forward;

        static int getAbsDistance(PageDistance pageDistance) {
            return pageDistance.absDistance;
        }

        static boolean isForward(PageDistance pageDistance) {
            return pageDistance.forward;
        }

        static View getView(PageDistance pageDistance) {
            return pageDistance.view;
        }

        private PageDistance(View view, int absDistance, boolean forward) {
            this.view = view;
            this.absDistance = absDistance;
            this.forward = forward;
        }
    }

    private static class OrientationHelperWrapper {
        private final OrientationHelper orientationHelper;
        private final RecyclerView.LayoutManager layoutManager;

        private OrientationHelperWrapper(OrientationHelper orientationHelper, RecyclerView.LayoutManager layoutManager) {
            this.orientationHelper = orientationHelper;
            this.layoutManager = layoutManager;
        }

        static RecyclerView.LayoutManager getLayoutManager(OrientationHelperWrapper orientationHelper) {
            return orientationHelper.layoutManager;
        }

        static OrientationHelper getOrientationHelper(OrientationHelperWrapper orientationHelperWrapper) {
            return orientationHelperWrapper.orientationHelper;
        }

        static OrientationHelperWrapper wrapHorizontal(ColumnDirectionalSize viewsPerPage, RecyclerView.LayoutManager layoutManager) {
            return createHorizontalHelperWrapped(viewsPerPage, layoutManager);
        }

        static OrientationHelperWrapper wrapVertical(ColumnDirectionalSize viewsPerPage, RecyclerView.LayoutManager layoutManager) {
            return createVerticalHelperWrapped(viewsPerPage, layoutManager);
        }

        private static OrientationHelperWrapper createHorizontalHelperWrapped(ColumnDirectionalSize viewsPerPage,  RecyclerView.LayoutManager layoutManager) {
            OrientationHelper helper = OrientationHelper.createHorizontalHelper(viewsPerPage, layoutManager);

            return new OrientationHelperWrapper(helper, layoutManager);
        }

        private static OrientationHelperWrapper createVerticalHelperWrapped(ColumnDirectionalSize viewsPerPage,  RecyclerView.LayoutManager layoutManager) {
            OrientationHelper helper = OrientationHelper.createVerticalHelper(viewsPerPage, layoutManager);

            return new OrientationHelperWrapper(helper, layoutManager);
        }
    }
}
