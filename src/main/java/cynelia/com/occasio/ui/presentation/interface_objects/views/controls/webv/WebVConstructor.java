/*
 * Constructor definition that builds a new WebVProperties from a view definition, variable scope
 * and view context on every init call.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.webv;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class WebVConstructor implements ObjectConstructor.Definition<WebVProperties>
{
    public static final String TYPE = "web";

    @Override
    public WebVProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext context)
    {
        return new WebVProperties(definition, variableScope, context);
    }
}
