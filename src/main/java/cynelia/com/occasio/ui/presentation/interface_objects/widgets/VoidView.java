/*
 * Declares an abstract platform View subtype under the IOccasioCompatible contract whose only
 * constructor always throws, so no instance, not even one of a subclass, can be created.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;

public abstract class VoidView<P extends IOccasioCompatibleProperties> extends android.view.View implements IOccasioCompatible<P> {

    // Placeholder type only; constructing it always fails
    public VoidView() throws Exception {
        // If the superclass accepts the null Context, the throw below still ends construction.
        super(null);

        throw new Exception();
    }

    @Override
    public abstract void apply(AbstractApplier applier);

    @Override
    public abstract <T> void apply(AnyProperty<T> property, SingleApplier<T> applier);
}
