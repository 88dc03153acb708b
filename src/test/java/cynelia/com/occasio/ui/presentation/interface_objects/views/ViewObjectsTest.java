/*
 * Builds view objects from JSON definitions and shows them in a freshly started MainActivity, then
 * checks their text, colours, written values and fired actions. `properties` parses a definition
 * and initialises it with a new scope and context. `show` binds it to the interface fragment, adds
 * its Android view to the content and lays it out at 1080x1920. The last test instead drives the
 * sample Views interface through its slider and segments.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.StartTest;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * View objects built from their definitions' "class", shown in the running app's interface.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewObjectsTest {

    /**
     * A new activity is started before each test.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // Runs the start's posted work, so the first interface is in place before tests read or
        // add views.
        activity = StartTest.start().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first init gives the object's properties, which tests read values from and then pass to
     * show.
     */
    private IObjectProperties properties(String json) throws Exception {
        return ObjectDefinitionFactory.createObjectDefinition(new JSONObject(json)).init(new VariableScope(), new ViewContext());
    }

    private View show(IObjectProperties properties) {
        // The second init binds the properties to the interface fragment, producing the Android
        // view.
        View view = ((IOccasioCompatible) properties.init(activity.getInterfaceFragment(), null)).getAsAndroidView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * text_color is read as ARGB, so "ff112233" is expected back as 0xff112233.
     */
    private static final String LABEL = "{\"id\":3,\"class\":\"label\",\"properties\":{\"text\":\"Hello\",\"font_size\":17,\"text_color\":\"ff112233\","
            + "\"horizontal_alignment\":\"center\",\"vertical_alignment\":\"center\",\"padding_left\":0,\"padding_top\":0,\"padding_right\":0,\"padding_bottom\":0}}";

    @Test
    public void labelShowsItsText() throws Exception {
        // A null text makes find return the first TextView in the view.
        TextView label = StartTest.find(show(properties(LABEL)), TextView.class, null);
        assertEquals("Hello", label.getText().toString());
        assertEquals(0xff112233, label.getCurrentTextColor());
    }

    @Test
    public void sliderWritesValueAndFiresChange() throws Exception {
        // Range 0 to 10 in steps of 0.5; a change runs the open_settings action.
        IObjectProperties slider = properties("{\"id\":4,\"class\":\"slider\",\"properties\":{\"minimum_value\":0,\"maximum_value\":10,"
                + "\"initial_value\":0,\"increment_size\":0.5},\"actions\":[{\"event\":\"change\",\"actions\":[{\"action\":\"open_settings\"}]}]}");
        SeekBar seekBar = StartTest.find(show(slider), SeekBar.class, null);
        // A quarter of the bar's range maps to a quarter of 0 to 10, that is 2.5. For example,
        // with 20 steps of 0.5, progress 5 gives 2.5.
        seekBar.setProgress(seekBar.getMax() / 4);
        ShadowLooper.idleMainLooper();
        // Value is read as a Number and compared within 0.01.
        assertEquals(2.5, ((Number) slider.getProperty("Value").getOptionalValue(DefaultUpdatables.INSTANCE)).doubleValue(), 0.01);
        // The change action must have started the app details settings screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    /** The sample's "Views" interface: moving the slider or choosing a segment changes the labels bound to Value and Index. */
    @Test
    public void sampleSliderAndSegmentsDriveTheirLabels() {
        View home = activity.getWindow().getDecorView();
        View button = StartTest.find(home, TextView.class, "Views");
        // Climbs from the "Views" label to the clickable button that opens the interface.
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The slider starts at 5; setting progress to the bar's maximum makes the label read 10.
        assertNotNull(StartTest.find(root, TextView.class, "Slider: 5"));
        SeekBar seekBar = StartTest.find(root, SeekBar.class, null);
        seekBar.setProgress(seekBar.getMax());
        ShadowLooper.idleMainLooper();
        assertNotNull(StartTest.find(root, TextView.class, "Slider: 10"));

        // The segments start at index 0; clicking the container of the "Two" label selects index
        // 1.
        assertNotNull(StartTest.find(root, TextView.class, "Segment: 0"));
        ((View) StartTest.find(root, TextView.class, "Two").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(StartTest.find(root, TextView.class, "Segment: 1"));
    }
}
