/*
 * Drives the Lists interface of the started sample app through its views. A tap finds a label by
 * its text, climbs to a clickable ancestor of the wanted type and clicks it, and every find and
 * read is preceded by idling the main looper and a fixed 1080 by 1920 layout. Table rows are read
 * from the recycler under a group's title. The swipe and drag callbacks are reached through the
 * ItemTouchHelper attached to that recycler. The carousel test builds its view from a JSON
 * definition and steps main-looper time to watch pages change.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.scream.schema.collections.UserEditableCollection;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.StartTest;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell.CollectionViewCell;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sample's Lists interface: a grid of the Event records whose cell tap adds the event to the
 * user's Favourites, and a table of the Favourites whose rows are deleted and moved through the
 * table's own swipe and drag handling, saved on the device for the next start. A collection view
 * built from its definition in the running app autoscrolls a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The Lists tab is clicked through any clickable ancestor of its label, and the window's root
     * is returned for later finds.
     */
    private static View lists(MainActivity activity) {
        tap(activity, View.class, "Lists");
        return activity.getWindow().getDecorView();
    }

    private static void layout(View root) {
        // Posted work, such as adapter updates after a tap, is run before measuring, so the layout
        // shows it.
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void tap(MainActivity activity, Class<? extends View> type, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        View view = StartTest.find(root, TextView.class, text);
        // A clickable ancestor of the given type must exist. For example, the label "Rock" climbs
        // to its CollectionViewCell.
        while (!type.isInstance(view) || !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Laid out again so the click's effect shows in later reads.
        layout(root);
    }

    /** The texts of the rows of the table group titled title. */
    private static List<String> rows(View root, String title) {
        layout(root);
        // The title's parent holds that group's cell recycler.
        RecyclerView cells = ((View) StartTest.find(root, TextView.class, title).getParent()).findViewById(ViewIds.collection_cell_holder);
        List<String> texts = new ArrayList<>();
        // Only the rows the recycler has laid out are read, which is all of them for a few rows on
        // this screen.
        for (int index = 0; index < cells.getChildCount(); index++) {
            texts.add(String.valueOf(((TextView) cells.getChildAt(index).findViewById(ViewIds.cell_title_tv)).getText()));
        }
        return texts;
    }

    @Test
    public void gridShowsTheRecordsAndACellTapRunsItsSelect() {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            View root = lists(controller.get());
            for (String name : new String[]{"Jazz", "Rock", "Folk"}) {
                View label = StartTest.find(root, TextView.class, name);
                assertNotNull(name, label);
                // The label's grandparent must be exactly a CollectionViewCell, not a subclass.
                assertEquals(CollectionViewCell.class, ((View) label.getParent()).getParent().getClass());
            }
            // No favourites yet, before any tap.
            assertEquals(Arrays.asList(), rows(root, "Favourites"));
            // A custom row's content stands beside its checkmark.
            View cheap = (View) StartTest.find(root, TextView.class, "Cheap events").getParent();
            // A positive width shows that the label got room beside the checkmark.
            assertTrue(StartTest.find(cheap, TextView.class, "Folk").getWidth() > 0);

            // Tapping the cell runs its select, which adds Rock to the Favourites.
            tap(controller.get(), CollectionViewCell.class, "Rock");
            assertEquals(Arrays.asList("Rock"), rows(root, "Favourites"));
        }
    }

    /** The Favourites table, once Jazz, Rock and Folk are tapped in the grid. */
    private static RecyclerView favourites(MainActivity activity, View root) {
        // Tapped in order, so the table holds Jazz, Rock, Folk, and position 1 is Rock.
        for (String name : new String[]{"Jazz", "Rock", "Folk"}) {
            tap(activity, CollectionViewCell.class, name);
        }
        return ((View) StartTest.find(root, TextView.class, "Favourites").getParent()).findViewById(ViewIds.collection_cell_holder);
    }

    @Test
    public void aRowDeletedAndOneMovedStaySoAfterARestart() throws Exception {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            View root = lists(controller.get());
            RecyclerView cells = favourites(controller.get(), root);
            // The callback is read by reflection, so swipe and drag are driven without touch
            // events.
            ItemTouchHelper.Callback touch = touchCallback(cells);

            // Swiped away and confirmed in the dialog.
            touch.onSwiped(cells.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Rock, at position 1, is gone once the dialog is confirmed.
            assertEquals(Arrays.asList("Jazz", "Folk"), rows(root, "Favourites"));

            // Dragged by its handle over the row above it, then dropped.
            assertEquals(View.VISIBLE, cells.getChildAt(1).findViewById(ViewIds.handle).getVisibility());
            // Folk, now at position 1, is picked up as for a drag.
            touch.onSelectedChanged(cells.findViewHolderForAdapterPosition(1), ItemTouchHelper.ACTION_STATE_DRAG);
            // Moving it onto position 0 swaps it with Jazz.
            touch.onMove(cells, cells.findViewHolderForAdapterPosition(1), cells.findViewHolderForAdapterPosition(0));
            // Selection back to idle is the drop that ends the drag.
            touch.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
            assertEquals(Arrays.asList("Folk", "Jazz"), rows(root, "Favourites"));
        }

        // The app started again: the application reads what was saved, then a new window.
        RuntimeEnvironment.getApplication().onCreate();
        // onCreate has already reread the saved state, so a new window shows the moved order.
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            assertEquals(Arrays.asList("Folk", "Jazz"), rows(lists(controller.get()), "Favourites"));
        }
    }

    @Test
    public void aRowSwipedBeforeTheRowsChangeIsNotDeletedForAnother() throws Exception {
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            View root = lists(controller.get());
            RecyclerView cells = favourites(controller.get(), root);
            // Asks to delete Rock, at position 1, and opens the confirm dialog.
            touchCallback(cells).onSwiped(cells.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
            // Jazz leaves the Favourites while the dialog asks about Rock: Folk, now second, stays.
            ((UserEditableCollection) BaseOccasioApplication.getSchema().getCollection("Favourites")).remove(0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Neither Rock, now moved to position 0, nor Folk, now at position 1, is deleted. The
            // confirm removes nothing once the rows have changed under it.
            assertEquals(Arrays.asList("Rock", "Folk"), rows(root, "Favourites"));
        }
    }

    /** A paged collection view of three items a page, side by side, over the texts 1 to 8. */
    private static final String CAROUSEL = "{\"id\":1,\"class\":\"collection_view\",\"properties\":{\"column_direction\":\"horizontal\","
            + "\"column_size_priority\":\"count\",\"column_size_mode\":\"fill\",\"column_count_mode\":\"fixed\",\"column_count\":1,"
            + "\"column_gap_mode\":\"fixed\",\"column_gap_size\":0,\"column_outer_gaps\":false,\"row_size_mode\":\"page\",\"row_count\":3,"
            + "\"row_gap_mode\":\"fixed\",\"row_gap_size\":0,\"row_outer_gaps\":false,\"scroll_mode\":\"paged\",\"page_indicator_style\":\"none\","
            + "\"autoscroll_enabled\":true,\"autoscroll_delay\":1,\"autoscroll_duration\":1},"
            + "\"children\":[{\"id\":2,\"class\":\"collection_view_group\",\"properties\":{},\"children\":[{\"id\":3,\"class\":\"collection_view_cell\","
            + "\"replication\":{\"collection\":{\"node\":\"collection_literal\",\"members\":[%s]},\"variable\":\"n\"},\"properties\":{},"
            + "\"children\":[{\"id\":4,\"class\":\"label\",\"properties\":{\"text\":{\"node\":\"variable\",\"name\":\"n\"},"
            + "\"font_size\":17,\"horizontal_alignment\":\"center\",\"vertical_alignment\":\"center\",\"padding_left\":0,\"padding_top\":0,\"padding_right\":0,\"padding_bottom\":0}}]}]}]}";

    /** The texts of the cells wholly inside the collection view. */
    private static List<String> shown(View collection) {
        // The recycler that holds the collection view's cells.
        RecyclerView cells = collection.findViewById(ViewIds.config_recycler_v);
        List<String> texts = new ArrayList<>();
        for (int index = 0; index < cells.getChildCount(); index++) {
            View cell = cells.getChildAt(index);
            // A cell only partly scrolled into view is left out, so only a full page is listed.
            if (cell.getLeft() >= 0 && cell.getRight() <= cells.getWidth()) {
                texts.add(String.valueOf(StartTest.find(cell, TextView.class, null).getText()));
            }
        }
        return texts;
    }

    @Test
    public void autoscrollBringsOnTheNextPageThenTheFirstAgain() throws Exception {
        StringBuilder numbers = new StringBuilder();
        // Builds eight Text literals "1" to "8", joined by commas, which fill the %s of CAROUSEL.
        for (int number = 1; number <= 8; number++) {
            numbers.append(number > 1 ? "," : "").append("{\"node\":\"literal\",\"type\":\"Text\",\"data\":\"").append(number).append("\"}");
        }
        try (ActivityController<MainActivity> controller = StartTest.start()) {
            MainActivity activity = controller.get();
            // The view is built from its definition and initialised, first with a scope and view
            // context, then with the interface fragment, before being added to the content.
            View collection = ((IOccasioCompatible<?>) ObjectDefinitionFactory.createObjectDefinition(new JSONObject(String.format(CAROUSEL, numbers)))
                    .init(new VariableScope(), new ViewContext()).init(activity.getInterfaceFragment(), null)).getAsAndroidView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(collection);
            // The interface resumed again starts the autoscroll's wait.
            controller.pause().resume();
            // Half a second, before the autoscroll has moved, shows the first page.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(Arrays.asList("1", "2", "3"), shown(collection));
            // Eight items at three a page end on 6, 7, 8 rather than a partial page after 4, 5, 6,
            // and the scroll then wraps back to 1, 2, 3.
            for (List<String> page : Arrays.asList(Arrays.asList("4", "5", "6"), Arrays.asList("6", "7", "8"), Arrays.asList("1", "2", "3"))) {
                // Each second of main-looper time is expected to bring the next page.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertEquals(page, shown(collection));
            }
        }
    }

    /**
     * An ItemTouchHelper attaches itself to its RecyclerView as an item decoration, here the first
     * one, and holds its callback in the private mCallback field.
     */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView cells) throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(cells.getItemDecorationAt(0));
    }
}
