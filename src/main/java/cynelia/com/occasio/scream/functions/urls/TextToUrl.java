/*
 * Parses a Text argument into a Url and turns a CorruptPrimitive from the parser into an
 * InputError that keeps the original exception as its cause. Only CorruptPrimitive is converted;
 * any other exception passes through unchanged.
 */
package cynelia.com.occasio.scream.functions.urls;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.Url;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.scream.exceptions.functions.InputError;

/**
 * The web address a text holds; text that isn't an address is an input error.
 */
public class TextToUrl implements Function.Registered {
    public static final String TYPE = "textToURL";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) throws InputError {
        Text text = arguments.get(0);
        try {
            return Url.parse(text.getValue());
        } catch (CorruptPrimitive e) {
            throw new InputError(e);
        }
    }
}
