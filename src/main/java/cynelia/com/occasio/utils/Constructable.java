/*
 * Each construct() call yields one new object of type T.
 */
package cynelia.com.occasio.utils;

/**
 * A definition that builds a new live object each time construct() is called.
 */
public interface Constructable<T> {

	T construct();
}
