/*
 * Keeps a template parameter's variable up to date in a scope. On construction and on every change
 * notification, update evaluates the node in the source scope while a fresh DependencyCollector
 * records what it read, writes the result into the target scope under the name, and subscribes to
 * the update manager of each recorded dependency. getOptionalValue reads the variable back from
 * the target scope rather than evaluating the node.
 */
package binding;

import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * One parameter a template declares: its expression, evaluated in the template instance's scope,
 * is kept written into that scope under the parameter's name, and evaluated again whenever what it
 * read changes.
 */
public class TemplateParameterBinding extends Observer implements AnyProperty<Type.Any> {

    private final String name;
    private final Node node;
    private final VariableScope source;
    private final VariableScope scope;

    public TemplateParameterBinding(final String name, final Node.Definition definition, final VariableScope scope) {
        this(name, definition, scope, scope);
    }

    /** Evaluates in {@code source} and writes into {@code scope}. */
    protected TemplateParameterBinding(final String name, final Node.Definition definition, final VariableScope source, final VariableScope scope) {
        this.name = name;
        // The node is built once here and re-evaluated on every update.
        this.node = definition.construct();
        this.source = source;
        this.scope = scope;
        // Runs the first evaluation at once, so the variable is set before the constructor
        // returns.
        update();
    }

    @Override
    protected void update() {
        // Drops the subscriptions of the previous evaluation first, so only what this evaluation
        // reads triggers the next one.
        removeFromAllUpdateManagers();
        final DependencyCollector dependencyCollector = new DependencyCollector();
        scope.setVariableValueForName(name, node.value(source, dependencyCollector));
        for (final UpdatingType updatingType : dependencyCollector) {
            updatingType.getUpdateManager().addObserver(this);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type.Any getOptionalValue(final IUpdatables updatables) {
        return scope.getValueForVariableName(name, updatables);
    }
}
