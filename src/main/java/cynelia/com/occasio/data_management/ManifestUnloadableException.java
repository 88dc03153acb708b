/*
 * A checked exception that only wraps the cause of the failed read.
 */
package cynelia.com.occasio.data_management;

/**
 * The bundled data's folder could not be read.
 */
public class ManifestUnloadableException extends Exception {

    public ManifestUnloadableException(Throwable cause) {
        super(cause);
    }
}
