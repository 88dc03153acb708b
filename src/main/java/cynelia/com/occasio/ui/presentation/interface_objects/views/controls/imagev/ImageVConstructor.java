/*
 * Maps a view definition of the image type to a new ImageVProperties, handing over the definition,
 * variable scope and view context unchanged; the view itself is created later from those
 * properties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.imagev;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ImageVConstructor implements ObjectConstructor.Definition {

    public final static String TYPE = "image";

    @Override
    public ImageVProperties init(ViewObjectDefinition viewObjectDefinition, VariableScope variableScopeContext, ViewContext viewContext) {

        return new ImageVProperties(viewObjectDefinition, variableScopeContext, viewContext);
    }

}
