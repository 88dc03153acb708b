package cynelia.com.occasio.io.types;

/**
 * Arithmetic always takes a Number operand and returns a multipliable, possibly of another type.
 */
public interface Type$Multipliable<T extends Type$Multipliable<T, P>, P extends PrimitiveWrapper> extends Type$Data<T, P> {

	Type$Multipliable multiply(final cynelia.com.occasio.io.types.data.individual.Number value);

	Type$Multipliable divide(final cynelia.com.occasio.io.types.data.individual.Number value);

	Type$Multipliable modulo(final cynelia.com.occasio.io.types.data.individual.Number value);

}
