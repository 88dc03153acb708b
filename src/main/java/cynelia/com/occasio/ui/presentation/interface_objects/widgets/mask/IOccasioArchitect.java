/*
 * Lets a view replace its parent's measure specs with an exact size. derive returns a Derivation,
 * or null to keep the parent's specs, and the Derivation turns its width and height into EXACTLY
 * specs for onMeasure.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.view.View;

/**
 * Works out the size a view is measured at, in place of the specs its parent hands it.
 */
public interface IOccasioArchitect {

    /**
     * @return the size to measure the view at, or null to keep the parent's specs
     */
    Derivation derive(View view, int widthMeasureSpec, int heightMeasureSpec);

    /**
     * An exact size in pixels, handed to onMeasure as EXACTLY specs.
     */
    class Derivation {
        private final int width;
        private final int height;

        public Derivation(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        public int getViewWidthSpec() {
            // Negative sizes are clamped to 0, so Derivation(-5, 100) gives a width spec of 0,
            // EXACTLY.
            return View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY);
        }

        public int getViewHeightSpec() {
            return View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY);
        }
    }
}
