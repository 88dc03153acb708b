/*
 * Contract for a script function whose execute builds a result of type T from its arguments, a
 * VariableScope and an IUpdatables. It reports bad input through three checked exceptions and has
 * paired activate and deactivate hooks.
 */
package cynelia.com.occasio.scream.functions;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.InputError;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public interface Callable<T extends Type.Any<T>> {
    T execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables)
            throws InputError, UnexpectedArgumentIndex, UnexpectedArgumentNull;

    void activateFunction();

    void deactivateFunction();
}
