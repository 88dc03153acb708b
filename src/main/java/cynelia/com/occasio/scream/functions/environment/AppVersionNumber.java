/*
 * Script function that reports the app's version name as script Text. It reads the name from the
 * application context on each call and ignores its arguments. The lifecycle hooks delegate to
 * FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.environment;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class AppVersionNumber implements Function {

  public static final String TYPE = "appVersionNumber";

  @Override
  public void activateFunction() {
    FunctionLifecycle.activate(this);
  }

  @Override
  public void deactivateFunction() {
    FunctionLifecycle.deactivate(this);
  }

  @Override
  public final Text execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
    // Nothing is added to updatables, so dependent expressions get no change notifications from
    // this function.
    return new Text(BaseOccasioApplication.getContext().getAppVersionName());
  }
}
