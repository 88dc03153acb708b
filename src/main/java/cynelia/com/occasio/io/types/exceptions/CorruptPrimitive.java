/*
 * Unchecked error for a primitive whose content can't be parsed. It can carry a message or a
 * cause; without either, its message is its own class name.
 */
package cynelia.com.occasio.io.types.exceptions;

/**
 * A primitive of the right kind whose content can't be read as the value, e.g. a malformed colour.
 */
public class CorruptPrimitive extends RuntimeException {

	public CorruptPrimitive() {
		super("CorruptPrimitive");
	}

	public CorruptPrimitive(final String message) {
		super(message);
	}

	public CorruptPrimitive(final Throwable throwable) {
		super(throwable);
	}
}
