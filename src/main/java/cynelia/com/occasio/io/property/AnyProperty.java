/*
 * Contract for a named value whose read takes the updatables that should follow it.
 */
package cynelia.com.occasio.io.property;

import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * A named value that reports what it reads to the given updatables.
 */
public interface AnyProperty<T> {

    String getName();

    T getOptionalValue(IUpdatables updatables);
}
