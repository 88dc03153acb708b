/*
 * Receives the information from a DetailedUpdateManager whose condition for this observer it
 * matches.
 */
package cynelia.com.occasio.update_notifications;

/**
 * Is told, with the update's information, each time a DetailedUpdateManager it was added to posts.
 */
public abstract class DetailedObserver<T> {

    protected abstract void update(T info);

    /**
     * Package-private, so only the manager in this package delivers updates.
     */
    void notifyObserver(T info) {
        update(info);
    }
}
