/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package cynelia.com.occasio.javascript.action_bridges;

abstract public class ActionBridgeBase {
}
