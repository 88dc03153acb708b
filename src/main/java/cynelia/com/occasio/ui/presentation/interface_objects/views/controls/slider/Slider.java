/*
 * Implements a slider control as a FrameLayout that wraps an AppCompatSeekBar. The seek bar runs
 * on a fixed integer range, and getOccasioValue maps its progress onto the minimum, maximum and
 * increment properties. Each progress change is stored in androidValue. Two appliers keep the two
 * sides in step: the first moves the seek bar when the stateful value differs from the mapped
 * progress. The second writes the mapped progress back into that value and fires a "change" action
 * when the value actually changes. A third applier tints the bar with the configured colour.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.slider;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.schema.Container;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

public class Slider extends FrameLayout<SliderProperties> implements IOccasioCompatible<SliderProperties>, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "Slider";

    /**
     * A large integer range gives the seek bar fine resolution before the result is scaled onto
     * the configured range.
     */
    private static final int MAXIMUM_SLIDER_VALUE = 100_000_000;

    /**
     * Holds the latest raw seek bar progress, between 0 and MAXIMUM_SLIDER_VALUE.
     */
    private final Container<Integer> androidValue;

    /**
     * For example, with minimum 0, maximum 10 and increment 2, a progress of 37,000,000 gives a
     * fraction of 0.37 and an offset of 3.7. Then 3.7 / 2 = 1.85 rounds to 2, so the result is 0 +
     * 2 * 2 = 4.
     */
    private double getOccasioValue(IUpdatables context) {
        double minimum = ((Number) this.getProperties().minimumValue.getOptionalValue(context)).doubleValue();
        double maximum = ((Number) this.getProperties().maximumValue.getOptionalValue(context)).doubleValue();
        double incrementSize = ((Number) this.getProperties().incrementSize.getOptionalValue(context)).doubleValue();
        double androidFraction = ((double) androidValue.getOptionalValue(context)) / MAXIMUM_SLIDER_VALUE;

        // Offset from the minimum; the increment is counted from the minimum.
        double algValue = (maximum - minimum) * androidFraction;
        // An increment of zero or less disables snapping, so the unrounded offset is used.
        if (incrementSize > 0) {
            return minimum + incrementSize * Math.round(algValue / incrementSize);
        } else {
            return minimum + algValue;
        }
    }

    Slider(Parent parent, SliderProperties properties) {
        super(parent, properties);
        // Compares the boxed Integers by value, with two nulls treated as equal, rather than by
        // reference.
        this.androidValue = new Container<Integer>(null) {
            @Override
            public boolean equals(Integer a, Integer b) {
                return (a == null && b == null) || (a != null && a.equals(b));
            }
        };
        AppCompatSeekBar seekBar = new AppCompatSeekBar(getContext());
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(MAXIMUM_SLIDER_VALUE);

        apply(this.getProperties().sliderColor, new SingleApplier<Colour>() {
            @Override
            public void apply(Colour o) {
                if (o != null) {
                    int c = o.getColor();
                    // The same colour filter is applied to the track background, the progress
                    // drawable and the thumb, so the whole bar shows one colour.
                    seekBar.getBackground().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                    seekBar.getProgressDrawable().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                    seekBar.getThumb().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables iUpdatables) {
                // The current progress is read with DefaultUpdatables, while the stateful value is
                // read through iUpdatables.
                double occasioValue = getOccasioValue(DefaultUpdatables.INSTANCE);
                double statefulValue = ((Number) Slider.this.getProperties().value.getOptionalValue(iUpdatables)).doubleValue();

                if (occasioValue != statefulValue) {
                    double minimum = ((Number) Slider.this.getProperties().minimumValue.getValueObject()).doubleValue();
                    double maximum = ((Number) Slider.this.getProperties().maximumValue.getValueObject()).doubleValue();

                    // This inverts the mapping without snapping. For example, a value of 4 with
                    // minimum 0 and maximum 10 gives 0.4 * 100,000,000 = 40,000,000.
                    int androidValue = (int) ((statefulValue - minimum) / (maximum - minimum) * MAXIMUM_SLIDER_VALUE);
                    seekBar.setProgress(androidValue);
                }
            }
        });

        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables iUpdatables) {
                double occasioValue = getOccasioValue(iUpdatables);

                // The "change" action is performed only when setValue reports that the stored
                // value changed.
                if (Slider.this.getProperties().value.setValue(new Number(occasioValue))) {
                    Slider.this.getProperties().performAction(Slider.this, "change");
                }
            }
        });

        // The seek bar fills the frame and is centred within it.
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        seekBar.setLayoutParams(layoutParams);
        this.addView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change is stored, whether or not it came from the user, including changes
        // made through setProgress above.
        this.androidValue.setValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
