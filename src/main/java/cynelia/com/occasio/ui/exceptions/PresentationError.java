/*
 * A checked exception for failures to present an interface or view. InvalidJSON is a subtype, so
 * callers can catch malformed definitions on their own or together with all presentation errors.
 */
package cynelia.com.occasio.ui.exceptions;

/**
 * An interface or view definition that can't be presented.
 */
public class PresentationError extends Exception {

    public PresentationError(String message) {
        super(message);
    }

    /**
     * The definition JSON lacks a required part or has the wrong form.
     */
    public static class InvalidJSON extends PresentationError {

        public InvalidJSON(String message) {
            super(message);
        }
    }
}
