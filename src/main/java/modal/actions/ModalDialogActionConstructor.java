/*
 * Builds, from its JSON object, actions that close the current modal. createAction returns a new
 * anonymous ListenerAction each time it is called. When that action runs, it takes the modal
 * fragment from its parent, registers any listener it was given with ModalController under that
 * fragment's id, and then calls ModalController.dismissCurrent.
 */
package modal.actions;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

import app.actions.ListenerAction;
import app.actions.PropertyAction;
import modal.ModalController;

import org.json.JSONObject;

/**
 * Action that closes the current modal through ModalController, optionally attaching the caller's
 * listener to the modal being closed.
 */
public class ModalDialogActionConstructor extends ActionConstructor {

    public ModalDialogActionConstructor(JSONObject object) {
        super(object);
    }

    @Override
    public PropertyAction createAction(Property scope, VariableScope variableScope) {
        // A new action is created for each call and bound to the given scope.
        return new ListenerAction(scope) {

            @Override
            protected void performAction(
                    Property scope,
                    Parent parent,
                    boolean singleAction,
                    ActionListener actionListener
            ) {
                ModalFragment modalFragment = parent.getModalFragment();
                // With a null listener nothing is registered, but the modal is still dismissed.
                if (actionListener != null) {
                    ModalController.addListener(actionListener, modalFragment.getModalFragmentId());
                }
                // This comes after registration, so the listener is already keyed to the
                // fragment's id when dismissCurrent runs.
                ModalController.dismissCurrent();
            }
        };
    }
}
