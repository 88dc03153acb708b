/*
 * Static helpers only. Both methods return null when no architect is given, so callers fall back
 * to their own measure specs; otherwise they return whatever the architect's derive gives. measure
 * returns exactly what derive returns for the same arguments.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Asks a view's architect, if it has one, for the size to measure it at.
 */
public final class ArchitectMeasurer {

    private ArchitectMeasurer() {
    }

    @Nullable
    public static IOccasioArchitect.Derivation derive(
        @Nullable final IOccasioArchitect architect, final View view,
        final int widthMeasureSpec, final int heightMeasureSpec) {

        return architect != null ? architect.derive(view, widthMeasureSpec, heightMeasureSpec) : null;
    }

    @Nullable
    public static IOccasioArchitect.Derivation measure(
        @Nullable final IOccasioArchitect architect, final View view,
        final int widthMeasureSpec, final int heightMeasureSpec) {

        return derive(architect, view, widthMeasureSpec, heightMeasureSpec);
    }
}
