/*
 * Checked exception whose message appends the type given, e.g. "Unknown node type: button".
 */
package cynelia.com.occasio.scream.exceptions.nodes;

/**
 * A node definition whose "node" type is unknown, or whose JSON can't be read.
 */
public class UnknownNodeType extends Exception {

	public UnknownNodeType(final String type) {
		super("Unknown node type: " + type);
	}
}
