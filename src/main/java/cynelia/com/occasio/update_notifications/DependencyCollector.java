/*
 * Records the updating values read during one CacheObserver evaluation, so that the observer can
 * register with each of them afterwards.
 */
package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the values read during one evaluation, each once, in the order they were read.
 */
public class DependencyCollector implements IUpdatables, Iterable<UpdatingType> {

    private final Set<UpdatingType> dependencies = new LinkedHashSet<>();

    @Override
    public void add(UpdatingType updatingType) {
        // Null values are skipped.
        if (updatingType != null) {
            // LinkedHashSet keeps each value once, in the order it was first read.
            dependencies.add(updatingType);
        }
    }

    @Override
    public void addAll(Collection<? extends UpdatingType> updatingTypes) {
        // A null collection throws a NullPointerException here. Null elements are skipped by add.
        for (UpdatingType updatingType : updatingTypes) {
            add(updatingType);
        }
    }

    @Override
    public Iterator<UpdatingType> iterator() {
        return dependencies.iterator();
    }
}
