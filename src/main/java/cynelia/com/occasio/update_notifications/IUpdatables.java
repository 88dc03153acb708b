/*
 * Lets an evaluation hand over each updating value it reads, singly or as a collection, to whoever
 * collects them.
 */
package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

import java.util.Collection;

/**
 * Receives every updating value read during an evaluation, so the reader can observe them.
 */
public interface IUpdatables {

    void add(UpdatingType updatingType);

    void addAll(Collection<? extends UpdatingType> updatingTypes);
}
