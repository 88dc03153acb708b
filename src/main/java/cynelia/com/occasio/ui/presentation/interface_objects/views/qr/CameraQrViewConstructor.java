/*
 * Turns a view object definition into CameraQrViewProperties. The camera view itself is created
 * later, when initBaseView is called on those properties, and TYPE holds this constructor's type
 * key.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.qr;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Constructs a CameraQrView from its object definition.
 *
 */
public class CameraQrViewConstructor implements ObjectConstructor.Definition {
    public static final String TYPE = "camera_view";
    @Override
    public CameraQrViewProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext viewContext) {
        return new CameraQrViewProperties(definition, variableScope, viewContext);
    }
}
