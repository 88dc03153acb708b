package cynelia.com.occasio.io.types;

import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * A value whose named members can be read by subscript.
 */
public interface Type$Member<T extends Type$Any<T>> extends Type$Any<T> {

	Type$Any subscript(final String name, final IUpdatables updatables);

}
