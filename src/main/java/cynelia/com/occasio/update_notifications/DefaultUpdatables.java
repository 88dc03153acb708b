/*
 * An IUpdatables that discards every value handed to it. It is used for reads whose dependencies
 * nobody needs to observe, so no observer gets registered.
 */
package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

import java.util.Collection;

/**
 * Updatables for a one-off read whose dependencies nobody observes.
 */
public final class DefaultUpdatables implements IUpdatables {

    /**
     * One shared instance, with no state. The other constants point to this same object.
     */
    public static final DefaultUpdatables INSTANCE = new DefaultUpdatables();
    public static final DefaultUpdatables DEFAULT = INSTANCE;
    public static final DefaultUpdatables CONSTANT = INSTANCE;
    public static final DefaultUpdatables installationToken = INSTANCE;

    private DefaultUpdatables() {
    }

    /**
     * The value is dropped, so nothing is recorded for it.
     */
    @Override
    public void add(UpdatingType updatingType) {
    }

    @Override
    public void addAll(Collection<? extends UpdatingType> updatingTypes) {
    }
}
