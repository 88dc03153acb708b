/*
 * Upper-cases a Text argument with toUpperCase under the resources locale rather than the device
 * default, so language rules apply: in Turkish, "i" becomes "İ". The result can be longer than the
 * input, as German "ß" becomes "SS".
 */
package cynelia.com.occasio.scream.functions.text;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.localization.Localization;

/**
 * The text in capitals, by the rules of the app's resources language.
 */
public class Uppercase implements Function.Registered {
    public static final String TYPE = "uppercase";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        Text text = arguments.get(0);
        return new Text(text.getValue().toUpperCase(Localization.getResourcesLocale().toAndroidLocale()));
    }
}
