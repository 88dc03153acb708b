/*
 * Collects the live appliers created during one apply run so they can all be torn down together.
 */
package cynelia.com.occasio.io.property;

import properties.ApplierReceiver;
import properties.Clearable;

import java.util.ArrayList;
import java.util.List;

public class ApplierContainer implements ApplierReceiver {

    private final List<Clearable> appliers = new ArrayList<>();

    public void clearAppliers() {
        for (Clearable it : appliers) {
            it.clear();
        }
        // Each entry is cleared before the list is emptied, so no applier stays registered.
        appliers.clear();
    }

    @Override
    public <T> void apply(AnyProperty<T> property, SingleApplier<T> applier) {
        // The wrapper runs the applier once in its constructor and stays subscribed until cleared.
        appliers.add(new SingleApplier.PropertyApplier<>(applier, property));
    }

    @Override
    public void apply(AbstractApplier applier) {
        appliers.add(new AbstractApplier.Holder(applier));
    }
}
