/*
 * Holds no state beyond what BaseViewProperties reads from the definition. Its one job is to
 * create a CameraQrView for a parent in initBaseView, which is where the camera permission request
 * and fragment registration happen.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.qr;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * This class defines the properties and the logic for a camera view.
 *
 */
class CameraQrViewProperties extends BaseViewProperties<CameraQrView> {

    public CameraQrViewProperties(ViewObjectDefinition definition, VariableScope scope, ViewContext viewContext) {
        super(definition, scope, viewContext);
    }

    @Override
    public CameraQrView initBaseView(Parent parent) {
        return new CameraQrView(parent, this);
    }
}
