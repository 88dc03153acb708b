/*
 * Shows an indeterminate, spinning ProgressBar inside a frame, tinted and sized from its
 * properties. The constructor creates the spinner and adds it to the frame. It then registers two
 * appliers on the colour and size properties, which rewrite the spinner's tint and layout params
 * with each value applied.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.activity_indicator;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.ProgressBar;

import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.ui.IndicatorSize;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.utils.DimensionUtils;

public class ActivityIndicator extends FrameLayout<ActivityIndicatorProperties> implements IOccasioCompatible<ActivityIndicatorProperties> {

    private static final String TAG = "ActivityIndicator";
    /**
     * Spinner edge lengths in dp, converted to pixels with DimensionUtils.dpToPx when the size is
     * applied.
     */
    private static final int SPINNER_LARGE_SIZE = 40;
    private static final int SPINNER_SMALL_SIZE = 20;
    
    private final ProgressBar progressBarSpinner;

    public ActivityIndicator(Parent parent, final ActivityIndicatorProperties properties) {
        super(parent, properties);

        // Created and added before the appliers are registered, because both appliers write to it.
        progressBarSpinner = new ProgressBar(parent.getContext());
        progressBarSpinner.setIndeterminate(true);

        addView(progressBarSpinner);

        apply(getProperties().mColour, new SingleApplier<Colour>() {
            @Override
            public void apply(Colour colour) {
                // A null colour skips the filter, leaving whatever tint the drawable already has.
                if (null != colour) {
                    // SRC_IN paints the colour through the drawable's own shape, so the spinner
                    // keeps its outline and takes on that single colour.
                    getProgressBarSpinner().getIndeterminateDrawable().setColorFilter(colour.getColor(), PorterDuff.Mode.SRC_IN);
                }
            }
        });
        
        apply(properties.mIndicatorSize,
                new SingleApplier<IndicatorSize>() {
                    @Override
                    public void apply(IndicatorSize indicatorSize) {

                        // Only Large gives 40 dp. Small, any other value and null all give 20 dp,
                        // so an unset size yields a 20 by 20 dp spinner.
                        int size = DimensionUtils.dpToPx(indicatorSize == IndicatorSize.Large ? SPINNER_LARGE_SIZE : SPINNER_SMALL_SIZE);
                        // Square params with centre gravity keep the spinner in the middle of the
                        // frame whatever the frame's own size.
                        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(size, size, Gravity.CENTER);

                        progressBarSpinner.setLayoutParams(lp);
                    }
                });
    }

    public ProgressBar getProgressBarSpinner() {
        return progressBarSpinner;
    }
}
