/*
 * Base for actions read from JSON that holds an optional "enabled" binding and turns it, together
 * with a variable scope, into an executable action. isEnabled evaluates that binding once against
 * a scope. buildAction deep-clones the scope so the built action keeps its own snapshot, then
 * hands the binding (wrapped as a Property bound to that snapshot) to the subclass's createAction.
 * run and runWithListener build and execute in one step and route completion through a private
 * wrapper that also holds the returned ActionHolder until the action finishes.
 */
package cynelia.com.occasio.actions;

import actioncontext.ActionContext;

import app.actions.ActionHolder;
import app.actions.PropertyAction;

import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;

public abstract class ActionConstructor
{
    private final PropertyBinding enabledProperty;
    private ActionListenerWrapper listenerWrapper;

    protected ActionConstructor(JSONObject data)
    {
        // The "enabled" entry is optional; when it is absent, optJSONObject passes null, and a
        // null evaluated value makes isEnabled report true.
        this.enabledProperty = new PropertyBinding(
            Bool.CREATOR,
            "enabled",
            data.optJSONObject("enabled")
        );
    }

    public final boolean isEnabled(VariableScope scope)
    {
        Bool result = (Bool) this.enabledProperty.getValue(
            new VariableScope(scope),
            DefaultUpdatables.DEFAULT
        );

        // A null result counts as enabled, so an action without an enabled binding is enabled.
        return result != null ?
                result.getValue() : true;
    }

    public final PropertyAction buildAction(VariableScope scope)
    {
        // Cloning isolates the built action from later changes to the caller's scope, and the
        // enabled Property and the subclass action both read this same snapshot.
        VariableScope snapshot = scope.deepClone();
        Property enabled = new Property(
            this.enabledProperty,
            snapshot
        );

        return this.createAction(enabled, snapshot);
    }

    public final void run(ActionContext ctx, boolean animate)
    {
        this.runWithListener(ctx, animate, null);
    }

    public final void runWithListener(ActionContext ctx, boolean animate, ActionListener listener)
    {
        ActionListenerWrapper wrapper = new ActionListenerWrapper(listener);
        // Only the latest run's wrapper is kept here; a second run replaces the first run's
        // wrapper.
        this.listenerWrapper = wrapper;

        ActionHolder binding = this.buildAction(ctx.getScope()).execute(
            ctx.getSource(),
            animate,
            wrapper
        );

        // The holder is only known after execute returns, so it is attached to the wrapper
        // afterwards rather than passed in.
        wrapper.setBinding(binding);
    }

    /**
     * variableScope is the deep-cloned snapshot from buildAction, and enabledProperty is already
     * bound to it.
     */
    public abstract PropertyAction createAction(Property enabledProperty, VariableScope variableScope);

    private static class ActionListenerWrapper implements ActionListener
    {
        private ActionHolder binding;
        private final ActionListener listener;


        private ActionListenerWrapper(ActionListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onActionComplete(Parent object, SegueConnections connections)
        {
            // The held action is dropped before forwarding; the listener is null when started
            // through run, so forwarding is skipped then.
            this.binding = null;

            ActionListener listener = this.listener;
            if (listener != null)
                listener.onActionComplete(object, connections);
        }

        public void setBinding(ActionHolder binding)
        {
            this.binding = binding;
        }
    }
}
