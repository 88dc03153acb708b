/*
 * Wraps one replaceable value and notifies observers through its UpdateManager when setValue
 * stores a value that the subclass's equals calls different. Readers register by passing their
 * IUpdatables to getOptionalValue.
 */
package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

/**
 * Holds one value that can be replaced; whoever reads it through getOptionalValue is told when a
 * different value is set. Subclasses say what "different" means.
 */
public abstract class Container<T> implements UpdatingType {
    private final UpdateManager mUpdateManager = new UpdateManager();
    private T mValue;

    public Container(T value) {
        mValue = value;
    }

    public abstract boolean equals(T first, T second);

    public T getOptionalValue(IUpdatables updatables) {
        // Registering before returning means the caller is told of any later change to this value.
        updatables.add(this);
        return mValue;
    }

    public T getOptionalValueIgnoringUpdates() {
        return mValue;
    }

    /**
     * Returns whether the value changed; observers are told only then.
     */
    public boolean setValue(T value) {
        if (equals(mValue, value)) {
            return false;
        }
        // The value is stored before notifying, so observers that read it in response see the new
        // one.
        mValue = value;
        mUpdateManager.notifyUpdate();
        return true;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }
}
