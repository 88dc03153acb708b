/*
 * Checks a template id and turns an object definition, a variable scope and a view context into
 * template properties tied to that id. The constructor rejects the id -1 with InvalidJSON. Both
 * init methods build a new ViewTemplateProperties from the stored id; init only returns it under
 * the IObjectProperties interface type.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.templates;

import cynelia.com.occasio.ui.exceptions.PresentationError.InvalidJSON;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.TemplateObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ViewTemplateConstructor
{
    public static final String TAG = "view_template_constructor";

    private final int templateId;

    public ViewTemplateConstructor(int templateId)
            throws InvalidJSON
    {
        // Only -1 is rejected; any other value, negative or not, is stored as given.
        if (templateId == -1)
        {
            throw new InvalidJSON("Template ID missing or corrupt");
        }

        this.templateId = templateId;
    }

    public ViewTemplateProperties initProperties(TemplateObjectDefinition objectDefinition,
                                                 VariableScope variableScope,
                                                 ViewContext viewContext)
    {
        return new ViewTemplateProperties(objectDefinition, variableScope, templateId, viewContext);
    }

    public IObjectProperties init(TemplateObjectDefinition objectDefinition,
                                  VariableScope variableScope,
                                  ViewContext viewContext)
    {
        // Gives the same result as initProperties, so both entry points build identical
        // properties.
        return initProperties(objectDefinition, variableScope, viewContext);
    }


}
