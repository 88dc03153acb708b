/*
 * Declares where appliers are handed over, either alone or paired with a property of the same
 * value type.
 */
package properties;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.property.SingleApplier;

/**
 * Takes appliers and keeps them running for as long as it lives.
 */
public interface ApplierReceiver {

    void apply(AbstractApplier applier);

    <T> void apply(AnyProperty<T> property, SingleApplier<T> applier);
}
