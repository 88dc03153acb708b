/*
 * Resolves a property's binding to a value in a given variable scope. A binding takes one of three
 * forms: a fixed value, an evaluated expression, or nothing. Callers need not know which form they
 * hold, because resolve takes the scope and updatables in every case, although only the expression
 * form uses them.
 */
package properties;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * The value a property is bound to: a fixed value, an expression node, or nothing.
 */
public interface PropertyValue {

    Object resolve(VariableScope scope, IUpdatables updatables);

    class PrimitiveValue implements PropertyValue {
        private final Object value;

        public PrimitiveValue(Object value) {
            this.value = value;
        }

        @Override
        public Object resolve(VariableScope scope, IUpdatables updatables) {
            return value;
        }
    }

    /**
     * Evaluates the node in the scope and casts its value with the property's creator.
     */
    class NodeValue implements PropertyValue {
        /**
         * Turns the node's untyped result into the property's type on each resolve.
         */
        private final Creator.Castable constructor;
        private final Node node;

        public NodeValue(Creator.Castable constructor, Node node) {
            this.constructor = constructor;
            this.node = node;
        }

        @Override
        public Object resolve(VariableScope scope, IUpdatables updatables) {
            Type.Any value = node.value(scope, updatables);
            // A node with no value resolves to null, the same as an empty binding, and never
            // reaches the creator.
            if (value == null) {
                return null;
            }
            return constructor.cast(value, scope, updatables);
        }
    }

    class EmptyValue implements PropertyValue {
        @Override
        public Object resolve(VariableScope scope, IUpdatables updatables) {
            return null;
        }
    }
}
