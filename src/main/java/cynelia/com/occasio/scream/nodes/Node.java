/*
 * Base for expression nodes that can be evaluated. Each node holds the parcelable Definition it
 * was built from, and subclasses supply evaluate. A Definition's construct method produces its
 * matching node.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Constructable;
import cynelia.com.occasio.variables_scope.VariableScope;

public abstract class Node<D extends Node.Definition> implements android.os.Parcelable {
	private final D definition;

	protected abstract Type.Any evaluate(VariableScope ctx, IUpdatables updatables);

	protected Node(D definition) {
		this.definition = definition;
	}

	public D getDefinition() {
		return definition;
	}

	/**
	 * Public entry point. It passes the same scope and updatables straight to the subclass's
	 * evaluate.
	 */
	public Type.Any value(VariableScope ctx, IUpdatables updatables) {
		return evaluate(ctx, updatables);
	}

	public interface Definition extends Constructable<Node>, Parcelable {
		@Override
		Node construct();
	}
}
