/*
 * Declares an empty abstract class with no members or behavior.
 */
package cynelia.com.occasio.scream.nodes;

public abstract class NodeSupport {
}
