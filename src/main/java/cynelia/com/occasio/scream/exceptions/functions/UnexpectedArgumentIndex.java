/*
 * Unchecked; its message names the position asked for and the count, e.g. "Argument 2 requested of
 * 2".
 */
package cynelia.com.occasio.scream.exceptions.functions;

/**
 * An argument was asked for at a position the call doesn't have.
 */
public class UnexpectedArgumentIndex extends RuntimeException {

	public UnexpectedArgumentIndex(final int index, final int size) {
		super("Argument " + index + " requested of " + size);
	}
}
