/*
 * Declares one operation, clear, for anything that can stop observing.
 */
package properties;

/**
 * Something that observes values and can stop doing so.
 */
public interface Clearable {

    void clear();
}
