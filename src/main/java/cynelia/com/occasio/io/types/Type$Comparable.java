package cynelia.com.occasio.io.types;

/**
 * Ordering operations take any comparable, not only the same type T.
 */
public interface Type$Comparable<T extends Type$Comparable<T, P>, P extends PrimitiveWrapper> extends Type$Data<T, P> {

	boolean isGreaterThan(final Type$Comparable value);

	boolean isGreaterThanOrEqualTo(final Type$Comparable value);

	boolean isLessThan(final Type$Comparable value);

	boolean isLessThanOrEqualTo(final Type$Comparable value);
}
