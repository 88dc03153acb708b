/*
 * Checked exception whose message names the position, e.g. "Argument 0 is null".
 */
package cynelia.com.occasio.scream.exceptions.functions;

/**
 * A required argument evaluated to null.
 */
public class UnexpectedArgumentNull extends Exception {

	public UnexpectedArgumentNull(final int index) {
		super("Argument " + index + " is null");
	}
}
