/*
 * Checks that the sample theme's colours reach the toolbar and the tab bar, and that the selected
 * tab colour moves with the tab chosen. Colours are compared as ARGB ints. The backgrounds must be
 * ColorDrawables for the casts to work.
 */
package cynelia.com.occasio.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cynelia.com.occasio.ui.presentation.GlobalToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sample theme's colours reach the navigation bar and the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void themeColoursTheNavigationBarAndTheTabBar() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            View decor = activity.getWindow().getDecorView();
            GlobalToolbar toolbar = ((InterfaceView) activity.getInterfaceFragment().getView()).getGlobalToolbar();
            // The toolbar's background and the title label inside it carry the theme's bar
            // colours.
            assertEquals(0xffe3f2fd, ((ColorDrawable) toolbar.getBackground()).getColor());
            assertEquals(0xff0d47a1, StartTest.find(toolbar, TextView.class, "Home").getCurrentTextColor());

            // The "Tabs" label is not clickable itself, so the search climbs to its first
            // clickable ancestor and clicks that.
            View tabs = StartTest.find(decor, TextView.class, "Tabs");
            while (!tabs.isClickable()) {
                tabs = (View) tabs.getParent();
            }
            tabs.performClick();
            // Idling the looper lets the tab interface be pushed and laid out before its tabs are
            // searched.
            ShadowLooper.idleMainLooper();
            CheckedTextView first = StartTest.find(decor, CheckedTextView.class, "First");
            CheckedTextView second = StartTest.find(decor, CheckedTextView.class, "Second");
            // The selected first tab is drawn on its container's background with white text, while
            // the unselected second tab uses the lighter colour.
            assertEquals(0xff1565c0, ((ColorDrawable) ((View) first.getParent()).getBackground()).getColor());
            assertEquals(0xffffffff, first.getCurrentTextColor());
            assertEquals(0xffbbdefb, second.getCurrentTextColor());

            // The selected title colour follows the tab chosen.
            second.performClick();
            ShadowLooper.idleMainLooper();
            // After the second tab is clicked, the two text colours have swapped.
            assertEquals(0xffbbdefb, first.getCurrentTextColor());
            assertEquals(0xffffffff, second.getCurrentTextColor());
        }
    }
}
