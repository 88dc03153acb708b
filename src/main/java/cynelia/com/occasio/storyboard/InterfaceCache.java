/*
 * A single lazily created, process-wide instance holds two lookup tables keyed by integer id:
 * interface definitions and fragment storyboard interfaces. Storyboard consults it only after its
 * own tables miss, and both lookups return null for an id that has no entry.
 */
package cynelia.com.occasio.storyboard;

import android.util.SparseArray;

import app.ui.base.InterfaceDefinition;

public class InterfaceCache {

    private final SparseArray interfaces = new SparseArray();
    private final SparseArray storyboardInterfaces = new SparseArray();
    private static InterfaceCache instance;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public synchronized static InterfaceCache getInstance() {
        if (instance == null) {
            instance = new InterfaceCache();
        }
        return instance;
    }

    public InterfaceDefinition getInterface(int id) {
        return (InterfaceDefinition) interfaces.get(id);
    }

    public StoryboardInterface.FragmentStoryboardInterface getStoryboardInterface(int id) {
        return (StoryboardInterface.FragmentStoryboardInterface) storyboardInterfaces.get(id);
    }

}
