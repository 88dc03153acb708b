/*
 * Unchecked, so callers need not declare it. Its only message is its own class name.
 */
package cynelia.com.occasio.io.types.exceptions;

/**
 * A primitive of a kind (string, number, boolean) the value type can't be made from.
 */
public class IncorrectPrimitiveType extends RuntimeException {

	public IncorrectPrimitiveType() {
		super("IncorrectPrimitiveType");
	}
}
