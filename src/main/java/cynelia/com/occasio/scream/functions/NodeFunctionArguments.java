/*
 * Supplies a function's arguments by evaluating syntax nodes on demand. Nothing is computed in the
 * constructor. Each next(), getOptional or get call runs value on a node against the stored scope
 * and updatables, so an argument that is never requested is never evaluated and one requested
 * twice is evaluated twice.
 */
package cynelia.com.occasio.scream.functions;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Iterator;
import java.util.List;

public class NodeFunctionArguments implements IFunctionArguments {
    private final VariableScope variableScope;
    private final List<Node> nodes;
    private final IUpdatables updatables;

    public NodeFunctionArguments(VariableScope variableScope, IUpdatables updatables, List<Node> nodes) {
        this.variableScope = variableScope;
        this.updatables = updatables;
        this.nodes = nodes;
    }

    @Override
    public Iterator<Type.Any> iterator() {
        final Iterator<Node> iterator = nodes.iterator();

        return new Iterator<Type.Any>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Type.Any next() {
                // Evaluation happens here, one node per step, in list order.
                return iterator.next().value(variableScope, updatables);
            }
        };
    }

    @Override
    public int getArgsCount() {
        return nodes.size();
    }

    @Override
    public <T extends Type.Any> T getOptional(int index) throws UnexpectedArgumentIndex {
        // For example, with two nodes, index 2 throws UnexpectedArgumentIndex(2, 2).
        if (index < 0 || index >= nodes.size()) {
            throw new UnexpectedArgumentIndex(index, nodes.size());
        }
        // The cast is unchecked, so a value of the wrong type fails with ClassCastException where
        // the caller assigns it, not here.
        return (T) nodes.get(index).value(variableScope, updatables);
    }

    @Override
    public <T extends Type.Any> T get(int index) {
        try {
            T result = getOptional(index);
            if (result == null) {
                throw new UnexpectedArgumentNull(index);
            }
            return result;
        } catch (Throwable thrown) {
            // Catching Throwable passes index, null and runtime errors through unchanged; the
            // throw keyword only tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
