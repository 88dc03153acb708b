/*
 * Holds, unchanged, the Parent an action was started from and the VariableScope it reads. Both
 * values are fixed when the object is built.
 */
package actioncontext;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * What an action runs with: the object it was started from and the variable scope it reads.
 */
public class ActionContext {

    private final Parent source;
    private final VariableScope scope;

    public ActionContext(Parent source, VariableScope scope) {
        this.source = source;
        this.scope = scope;
    }

    public Parent getSource() {
        return source;
    }

    public VariableScope getScope() {
        return scope;
    }

    /**
     * Returns the same field as getScope; both names give the scope passed to the constructor.
     */
    public VariableScope getVariableScope() {
        return scope;
    }
}
