/*
 * Reads a property's current optional value through the shared DefaultUpdatables instance instead
 * of a caller's own updatables.
 */
package properties;

import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

/**
 * Reads a property's current value without observing it.
 */
public final class PropertyValues {

    private PropertyValues() {
    }

    public static <T> T getValue(AnyProperty<T> property) {
        return property.getOptionalValue(DefaultUpdatables.INSTANCE);
    }
}
