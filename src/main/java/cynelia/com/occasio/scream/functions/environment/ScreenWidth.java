/*
 * Script function that returns the screen width in density-independent pixels, read from the
 * application's display metrics at call time. The static helper is public, so other code can get
 * the same figure without running the function.
 */
package cynelia.com.occasio.scream.functions.environment;

import lifecycle.FunctionLifecycle;

import android.util.DisplayMetrics;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ScreenWidth implements Function {

  public static final String TYPE = "screenWidth";

  public static float getScreenWidth() {
    DisplayMetrics displayMetrics = BaseOccasioApplication.getContext().getResources().getDisplayMetrics();
    // widthPixels is an int but density is a float, so the division keeps fractions: 1080 pixels
    // at density 2.625 gives about 411.43 dp.
    return displayMetrics.widthPixels / displayMetrics.density; //Use display density to convert raw pixels to dp.
  }

  @Override
  public void activateFunction() {
    FunctionLifecycle.activate(this);
  }

  @Override
  public void deactivateFunction() {
    FunctionLifecycle.deactivate(this);
  }

  @Override
  public final Number execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
    // Nothing is added to updatables, so a rotation or display change does not by itself trigger
    // re-evaluation.
    return new Number(getScreenWidth());
  }
}
