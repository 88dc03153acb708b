/*
 * A contract for objects that are also Android views. Parents can draw before and after the view
 * with a canvas, size and offset. The object receives property appliers, either as a whole or one
 * property at a time through a SingleApplier. It also takes an architect and a compat object
 * through setters.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import properties.ApplierReceiver;

import android.graphics.Canvas;
import android.view.View;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioCompat;

public interface IOccasioCompatible<P extends IOccasioCompatibleProperties> extends ApplierReceiver, IObject<P> {
    View getAsAndroidView();

    void preDrawFromParent(Canvas canvas, int width, int height, int offsetX, int offsetY);

    void postDrawFromParent(Canvas canvas, int width, int height, int offsetX, int offsetY);

    /**
     * Redeclared from ApplierReceiver next to the per-property overload below.
     */
    @Override
    void apply(AbstractApplier applier);

    <T> void apply(AnyProperty<T> property, SingleApplier<T> singleApplier);

    void setOccasioArchitect(IOccasioArchitect occasioArchitect);

    void setOccasioCompat(IOccasioCompat occasioCompat);
}
