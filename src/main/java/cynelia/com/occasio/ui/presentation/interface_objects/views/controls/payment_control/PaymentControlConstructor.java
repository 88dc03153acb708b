/*
 * Connects the "payment_control" type name to its properties class: when asked to build one, it
 * hands the view definition, variable scope and view context straight to a new
 * PaymentControlProperties and returns it without reading anything itself.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import androidx.annotation.NonNull;

import cynelia.com.occasio.ui.ObjectConstructor.Definition;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class PaymentControlConstructor implements Definition<PaymentControlProperties> {

    /**
     * The type string that view definitions use to pick this constructor.
     */
    public final static String TYPE = "payment_control";

    @NonNull
    @Override
    public PaymentControlProperties init(@NonNull ViewObjectDefinition viewObjectDefinition,
                                         @NonNull VariableScope variableScope, @NonNull ViewContext viewContext) {
        return new PaymentControlProperties(viewObjectDefinition, variableScope, viewContext);
    }

}
