/*
 * Gives subclasses one fixed ObjectInstance, set by their constructor and read through
 * getInstance.
 */
package objects;

/**
 * Holds the object instance that keeps the properties of a definition.
 */
public abstract class InstanceHolder<T extends ObjectInstance> {

    private final T instance;

    protected InstanceHolder(T instance) {
        this.instance = instance;
    }

    public T getInstance() {
        return instance;
    }
}
