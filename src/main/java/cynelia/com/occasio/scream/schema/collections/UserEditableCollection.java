package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.scream.schema.Record;

/**
 * A collection whose order and membership the user can change.
 */
public interface UserEditableCollection
{
	Record remove(int index);
	/**
	 * The element at fromPosition ends up at toPosition in the resulting list.
	 */
	void move(int fromPosition, int toPosition);
}
