/*
 * Shows a barcode image built from the data, format and colour properties, and sizes it so its
 * width-to-height ratio stays within bounds taken from the format. Three appliers set up in the
 * constructor do the work: one renders the barcode through bindBarcode, one installs a measuring
 * rule on the content image for the current format, and one forces full window brightness while
 * the fragment is resumed and max_brightness is set. The view registers itself as a fragment
 * callback, so onResume and onPause update the resumed flag that the brightness applier reads; the
 * other lifecycle calls are handed to FragmentHooks.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.scream.schema.Container;
import cynelia.com.occasio.ui.ActivityLifecycle2;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.OccasioCustomImageView;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.update_notifications.IUpdatables;

import app.ui.base.FragmentHooks;

public class Barcode extends OccasioCustomImageView<BarcodeProperties>
        implements IOccasioCompatible<BarcodeProperties>, ActivityLifecycle2.FragmentCallback {

    private static final String TAG = "Barcode";

    /**
     * Whether the hosting fragment is resumed; it starts false, so brightness is not overridden
     * before the first onResume. The equals override counts two nulls as equal and otherwise
     * defers to Boolean.equals.
     */
    private final Container<Boolean> isResumed = new Container<Boolean>(false) {
        @Override
        public boolean equals(Boolean o1, Boolean o2) {
            return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
        }
    };

    Barcode(final Parent parent, final BarcodeProperties properties) {
        super(parent, properties);

        this.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updates) {
                Text data = (Text)
                        getProperties().data.getOptionalValue(updates);

                // An absent format falls back to QR; getOptionalValue is called twice, once for
                // the null check and once for the value.
                BarcodeFormat format = getProperties().format.getOptionalValue(updates) != null
                        ? (BarcodeFormat) getProperties().format.getOptionalValue(updates)
                        : BarcodeFormat.QR;

                // The colour comes from getColor, which gives black when no colour is set.
                bindBarcode(data, format, Barcode.this.getColor(updates));
            }
        });
        apply(getProperties().format, new SingleApplier<BarcodeFormat>() {
            @Override
            public void apply(final BarcodeFormat value) {
                // The measuring rule captures this format value, so a new format installs a new
                // rule.
                mContentImv.setOccasioArchitect(new IOccasioArchitect() {
                    @Override
                    public Derivation derive(View view, int widthMeasureSpec, int heightMeasureSpec) {
                        int width = View.MeasureSpec.getSize(widthMeasureSpec);
                        int height = View.MeasureSpec.getSize(heightMeasureSpec);

                        float aspect = (width * 1.f) / height;
                        // Clamps the ratio between value.x() and value.z(). With bounds 1 to 2, a
                        // 400 by 100 space gives 4, clamped to 2, so the last branch returns 200
                        // by 100; a 100 by 400 space gives 0.25, clamped to 1, so the middle
                        // branch returns 100 by 100.
                        float correctedAspect = Math.max(value.x(), Math.min(value.z(), aspect));

                        // An in-range ratio keeps the offered size; otherwise only one side
                        // shrinks, and neither side ever grows beyond what the measure specs
                        // offered.
                        if (aspect == correctedAspect) {
                            return new Derivation(width, height);
                        } else if (aspect < correctedAspect) {
                            return new Derivation(width, Math.round(width / correctedAspect));
                        } else {
                            return new Derivation(Math.round(height * correctedAspect), height);
                        }
                    }
                });
            }
        });
        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updates) {
                boolean isResumed = (Boolean) Barcode.this.isResumed.getOptionalValue(updates);

                // The override is on only when the fragment is resumed and maxBrightness is
                // neither false nor absent; every other case clears it, so pausing gives
                // brightness back.
                if (isResumed && !Property.isFalseOrAbsent(getProperties().maxBrightness, updates)) {
                    setBrightnessOverride(true);
                } else {
                    setBrightnessOverride(false);
                }
            }
        });

        // Registering here is what lets onPause and onResume reach this view.
        parent.getInterfaceFragment().addFragmentCallback(this);
    }

    private int getColor(IUpdatables updates) {
        Colour color = (Colour) getProperties().color.getOptionalValue(updates);
        return color == null ? Color.BLACK : color.getColor();
    }

    /**
     * Reads the main activity's window attributes, changes only screenBrightness and writes them
     * back; 1f is full brightness, and -1f leaves brightness to the user's setting.
     */
    private void setBrightnessOverride(boolean enabled) {
        Window window = getMainActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = enabled ? 1f : -1f;
        window.setAttributes(layoutParams);
    }

    /**
     * Apart from onPause and onResume, each lifecycle method only forwards this view to
     * FragmentHooks.
     */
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
    public void onLowMemory() {
        FragmentHooks.onLowMemory(this);
    }

    @Override
    public void onPause() {
        // Clearing the flag feeds the brightness applier, which then turns the override off.
        isResumed.setValue(false);
    }

    @Override
    public void onResume() {
        isResumed.setValue(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentHooks.onSaveInstanceState(this, outState);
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
