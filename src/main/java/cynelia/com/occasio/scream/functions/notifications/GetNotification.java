/*
 * Reports whether a scheduled notification with the given identifier exists. It looks up the
 * identifier in the shared NotificationScheduler. As an UpdatingType it hands out the scheduler's
 * update manager as its own, so its updates come from the scheduler.
 */
package cynelia.com.occasio.scream.functions.notifications;

import scheduling.NotificationScheduler;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.BaseText;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Function which returns a Bool for whether a notification exists
 */
public class GetNotification implements Function, UpdatingType {

    public static final String TYPE = "notification";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        // The identifier must be the concrete Text class; another BaseText subclass at index 0
        // fails this cast.
        BaseText identifier = (Text) arguments.get(0);

        if (NotificationScheduler.getInstance().findNotification(identifier.getValue()) != null) {
            return new Bool(true);
        }

        // A missing notification yields null rather than a false Bool, so callers must treat null
        // as "not found".
        return null;
    }


    @Override
    public void activateFunction() {
        FunctionLifecycle.onActivate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.onDeactivate(this);
    }


    @Override
    public UpdateManager getUpdateManager() {
        // The scheduler's manager is fetched on each call rather than stored, so this always
        // follows the scheduler's current instance.
        return NotificationScheduler.getInstance().getUpdateManager();
    }
}
