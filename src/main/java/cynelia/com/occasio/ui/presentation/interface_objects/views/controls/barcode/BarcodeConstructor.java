/*
 * Maps the "barcode" object type to its property holder: init builds a BarcodeProperties from the
 * definition, the parent variable scope and the view context, and that object in turn creates the
 * Barcode view in initBaseView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class BarcodeConstructor implements ObjectConstructor.Definition {

    public static final String TYPE = "barcode";

    @Override
    public BarcodeProperties init(ViewObjectDefinition objectDefinition,
                                  VariableScope parentScope,
                                  ViewContext viewContext) {
        return new BarcodeProperties(objectDefinition, parentScope, viewContext);
    }

}
