/*
 * Holds one mutable slot, the action variable scope, which stays null until it is set. Readers get
 * whatever was set last; nothing is copied or locked.
 */
package cynelia.com.occasio.ui.presentation;

import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Shared by the objects built for one view tree: the scope that actions of an enclosing template
 * run in, when there is one.
 */
public class ViewContext {

    private VariableScope actionVariableScope;

    public VariableScope getActionVariableScope() {
        return actionVariableScope;
    }

    public void setActionVariableScope(VariableScope actionVariableScope) {
        this.actionVariableScope = actionVariableScope;
    }
}
