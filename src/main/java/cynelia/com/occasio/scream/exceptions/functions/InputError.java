/*
 * Unchecked, so function code can throw it without declaring it; it carries either a message or a
 * wrapped cause.
 */
package cynelia.com.occasio.scream.exceptions.functions;

/**
 * A function's arguments are present but can't be used.
 */
public class InputError extends RuntimeException {

	public InputError(final String message) {
		super(message);
	}

	public InputError(final Throwable throwable) {
		super(throwable);
	}
}
