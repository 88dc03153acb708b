/*
 * A small result hierarchy. Successful carries nothing, and Unsuccessful carries the cause.
 * NotModified is an Unsuccessful with no cause, and callers are not meant to report it.
 */
package cynelia.com.occasio.api.retrofit.requests;

/**
 * The outcome of a data bundle update.
 */
public abstract class DataBundleResult {

    public static class Successful extends DataBundleResult {
    }

    /**
     * The update did not bring a new bundle.
     */
    public static class Unsuccessful extends DataBundleResult {
        private final Throwable throwable;

        public Unsuccessful(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        /**
         * Whether the failure is worth reporting as an error.
         */
        public boolean shouldReport() {
            // Subclasses override this to mark outcomes that are expected rather than errors;
            // NotModified returns false.
            return true;
        }
    }

    /**
     * The bundle on the device is the newest one.
     */
    public static class NotModified extends Unsuccessful {
        public NotModified() {
            // No cause, so getThrowable returns null for this case.
            super(null);
        }

        @Override
        public boolean shouldReport() {
            return false;
        }
    }
}
