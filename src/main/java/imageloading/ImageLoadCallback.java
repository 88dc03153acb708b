/*
 * Three outcome callbacks: loaded, failed, or cancelled.
 */
package imageloading;

/**
 * Hears how an image load into a view ended.
 */
public interface ImageLoadCallback {

    void onSuccess();

    void onFailure();

    void onCancelled();
}
