/*
 * Declares an empty abstract base class with no members or behavior.
 */
package cynelia.com.occasio.scream.nodes;

public abstract class NodeBase {
}
