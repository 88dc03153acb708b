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

    private MainActivity activity;

    @Before
    public void start() {
        activity = StartTest.start().get();
        ShadowLooper.idleMainLooper();
    }

    private IObjectProperties properties(String json) throws Exception {
        return ObjectDefinitionFactory.createObjectDefinition(new JSONObject(json)).init(new VariableScope(), new ViewContext());
    }

    private View show(IObjectProperties properties) {
        View view = ((IOccasioCompatible) properties.init(activity.getInterfaceFragment(), null)).getAsAndroidView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                V found = find(((ViewGroup) view).getChildAt(index), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final String LABEL = "{\"id\":3,\"class\":\"label\",\"properties\":{\"text\":\"Hello\",\"font_size\":17,\"text_color\":\"ff112233\","
            + "\"horizontal_alignment\":\"center\",\"vertical_alignment\":\"center\",\"padding_left\":0,\"padding_top\":0,\"padding_right\":0,\"padding_bottom\":0}}";

    @Test
    public void labelShowsItsText() throws Exception {
        TextView label = find(show(properties(LABEL)), TextView.class);
        assertEquals("Hello", label.getText().toString());
        assertEquals(0xff112233, label.getCurrentTextColor());
    }

    @Test
    public void sliderWritesValueAndFiresChange() throws Exception {
        IObjectProperties slider = properties("{\"id\":4,\"class\":\"slider\",\"properties\":{\"minimum_value\":0,\"maximum_value\":10,"
                + "\"initial_value\":0,\"increment_size\":0.5},\"actions\":[{\"event\":\"change\",\"actions\":[{\"action\":\"open_settings\"}]}]}");
        SeekBar seekBar = find(show(slider), SeekBar.class);
        seekBar.setProgress(seekBar.getMax() / 4);
        ShadowLooper.idleMainLooper();
        assertEquals(2.5, ((Number) slider.getProperty("Value").getOptionalValue(DefaultUpdatables.INSTANCE)).doubleValue(), 0.01);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    /** The sample's "Views" interface: moving the slider or choosing a segment changes the labels bound to Value and Index. */
    @Test
    public void sampleSliderAndSegmentsDriveTheirLabels() {
        View home = activity.getWindow().getDecorView();
        View button = findText(home, "Views");
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "Slider: 5"));
        SeekBar seekBar = find(root, SeekBar.class);
        seekBar.setProgress(seekBar.getMax());
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(root, "Slider: 10"));

        assertNotNull(findText(root, "Segment: 0"));
        ((View) findText(root, "Two").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(root, "Segment: 1"));
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                TextView found = findText(((ViewGroup) view).getChildAt(index), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
