/*
 * A synchronized lazy value. The loaded flag is kept apart from the value, so a null result is
 * cached too and getInstanceOf runs once per clear().
 */
package cynelia.com.occasio.utils;

/**
 * Builds its value on the first get() and keeps it until clear().
 */
public abstract class LazyLoader<T> {

    private T instance;
    private boolean loaded;

    protected abstract T getInstanceOf();

    public synchronized T get() {
        if (!loaded) {
            instance = getInstanceOf();
            loaded = true;
        }
        return instance;
    }

    public synchronized void clear() {
        instance = null;
        loaded = false;
    }
}
