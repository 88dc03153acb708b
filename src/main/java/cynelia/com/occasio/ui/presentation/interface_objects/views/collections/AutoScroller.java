/*
 * All work runs on the main thread through one Handler and one Runnable, scrollNext. Each method
 * that posts it first removes any pending post, and scrollNext posts itself again only after
 * running, so at most one step is queued at a time. The running flag gates every step. Duration
 * and delay are read again at each wait, so changes to them apply from the next wait. Enabled is
 * read only when scrolling starts.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.ui.presentation.widgets.ConfigurableRecyclerView;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

/**
 * While autoscroll is enabled, moves a collection view on by one page: first after the delay, then
 * after each duration (seconds), wrapping to the start after the last page. A swipe by the user
 * starts the wait over.
 */
public class AutoScroller implements ConfigurableRecyclerView.OnScrollListener {

    /**
     * Used for both the delay and the duration whenever the property has no number.
     */
    private static final float DEFAULT_DELAY_SECONDS = 3f;

    private final ConfigurableRecyclerView recyclerView;
    private final Property<Bool> enabled;
    private final Property<Number> duration;
    private final Property<Number> delay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by startAutoScroll (from the enabled property) and stopAutoScroll; scrollNext
     * checks it again before doing anything.
     */
    private boolean running;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            int count = adapter != null ? adapter.getItemCount() : 0;
            // With zero or one item, or a layout manager that is not linear, nothing moves, but
            // the next wait is still scheduled. GridLayoutManager is a LinearLayoutManager, so
            // grids do scroll.
            if (count > 1 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = manager.findFirstCompletelyVisibleItemPosition();
                int last = manager.findLastCompletelyVisibleItemPosition();
                // Example: 10 items with 3..5 fully visible gives a page of 3 and a target of
                // min(5 + 3, 9) = 8. When the last item (index 9) is fully visible, the view jumps
                // straight back to 0.
                if (last >= count - 1) {
                    recyclerView.scrollToPosition(0);
                } else {
                    // The last item of the next page, so that the whole page comes on.
                    recyclerView.autoScrollToPosition(Math.min(last + (last - first + 1), count - 1));
                }
            }
            // The loop always schedules its next step, so it only ends when stopAutoScroll clears
            // running or removes the post.
            schedule(duration);
        }
    };

    public AutoScroller(ConfigurableRecyclerView recyclerView, Property<Bool> enabled, Property<Number> duration, Property<Number> delay) {
        this.recyclerView = recyclerView;
        this.enabled = enabled;
        this.duration = duration;
        this.delay = delay;
    }

    public void startAutoScroll() {
        // Calling start twice therefore restarts the wait instead of running two loops.
        handler.removeCallbacks(scrollNext);
        // Enabled is read only here. Turning it off later does not stop a loop already running
        // until start or stop is called again.
        running = isEnabled();
        if (running) {
            schedule(delay);
        }
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(scrollNext);
    }

    @Override
    public void pageScrolled(boolean fromSwipe) {
        // Scrolls not made by a swipe, including the scroller's own, leave the timer alone.
        if (fromSwipe && running) {
            handler.removeCallbacks(scrollNext);
            schedule(duration);
        }
    }

    private boolean isEnabled() {
        Bool value = enabled.getOptionalValue(DefaultUpdatables.INSTANCE);
        return value != null && value.getValue();
    }

    private void schedule(Property<Number> wait) {
        Number seconds = wait.getOptionalValue(DefaultUpdatables.INSTANCE);
        float value = seconds != null ? seconds.floatValue() : DEFAULT_DELAY_SECONDS;
        // Seconds become milliseconds, so 2.5 gives 2500 ms. Zero or a negative value posts the
        // step at once, because Handler treats a negative delay as none.
        handler.postDelayed(scrollNext, (long) (value * 1000));
    }
}
