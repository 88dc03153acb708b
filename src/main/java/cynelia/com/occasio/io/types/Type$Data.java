package cynelia.com.occasio.io.types;

/**
 * A data value that can be reduced to a single primitive wrapper of type P.
 */
public interface Type$Data<T extends Type$Data<T, P>, P extends PrimitiveWrapper> extends Type$Any<T> {

	P getPrimitiveWrapper();

}
