/*
 * Implements the SCREAM "notEqualTo" function, which compares the first two arguments. Each is
 * read with getOptional, so a missing one arrives as null. Nulls are settled before isEqualTo is
 * called, so the comparison only runs on two present elements.
 */
package cynelia.com.occasio.scream.functions.basicfunctions;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * SCREAM Function. Are two elements different?
 * <p>Two missing elements are equal; a missing and a present element, or a failed comparison, count as different.</p>
 */
@SuppressWarnings("unused")
public class NotEquals implements Function {
    public static final String TYPE = "notEqualTo";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables)
            throws UnexpectedArgumentIndex {

        // getOptional is declared to throw UnexpectedArgumentIndex, which is why execute declares
        // it too.
        Type.Any elementLHS = args.getOptional(0);
        Type.Any elementRHS = args.getOptional(1);


        if (elementLHS==null && elementRHS==null) {
            return new Bool(false);
        } else if (elementLHS==null || elementRHS==null) {
            return new Bool(true);
        } else {
            // Any exception thrown inside isEqualTo is caught here and not passed on. The caller
            // sees true, never an error from the comparison itself.
            try {
                return new Bool(!elementLHS.isEqualTo(elementRHS));
            } catch (Exception e){
                return new Bool(true);
            }
        }

    }
}
