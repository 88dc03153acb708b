/*
 * Builds the properties of one template instance. The constructor looks the template up in the
 * storyboard by id and creates a fresh instance scope. It registers one parameter binding per
 * non-null template node into that scope, then records one connection per entry of the object
 * definition's connections, each linking the outer scope to the instance scope. Finally the
 * template definition creates the inner properties over that same scope. init hands view building
 * to those inner properties, or yields null when the lookup found no template.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.templates;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.TemplateObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

import binding.TemplateParameterBinding;

import template.TemplateDefinition;
import template.ViewTemplateConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ViewTemplateProperties extends IOccasioCompatibleProperties
{
    /**
     * Inner properties made by the template definition; null exactly when the id found no
     * template.
     */
    private final IObjectProperties iObjectProperties;
    /**
     * One entry per connection key of the object definition; left empty when the template is
     * missing or there are no connections.
     */
    public final List<ViewTemplateConnection> viewTemplateConnectionList;

    public ViewTemplateProperties(TemplateObjectDefinition objectDefinition,
                                  VariableScope objectLinksVariableScope,
                                  int templateId,
                                  ViewContext viewContext)
    {
        super(objectDefinition, objectLinksVariableScope, viewContext);
        viewTemplateConnectionList = new ArrayList<>();
        TemplateDefinition templateDefinition = BaseOccasioApplication.getStoryboard().getTemplate(templateId);

        // An action scope already present on the shared view context is kept; only when none is
        // set does this object's links scope become it.
        if (viewContext.getActionVariableScope() == null)
        {
            viewContext.setActionVariableScope(objectLinksVariableScope);
        }

        // Runs before the lookup result is checked, so the parent id is set even when the template
        // is missing.
        setTemplateParentId(objectDefinition.getId());
        if (templateDefinition != null)
        {
            Set<Map.Entry<String, Node.Definition>> templateNodes = templateDefinition.getNodeDefinitions().entrySet();

            // scope for the params defined inside the template instance
            VariableScope templateInstanceProperties = new VariableScope();
            for (Map.Entry<String, Node.Definition> entry : templateNodes)
            {
                // Nodes whose definition is null get no binding, so the instance scope has no
                // parameter for them.
                if (entry.getValue() != null)
                {
                    register(new TemplateParameterBinding(entry.getKey(), entry.getValue(), templateInstanceProperties));
                }
            }

            Map<String, Node.Definition> temp_params = objectDefinition.getConnections();
            // An empty connections map leaves the connection list empty.
            if (temp_params.size() > 0)
            {
                for (String key : temp_params.keySet())
                {
                    viewTemplateConnectionList.add(new ViewTemplateConnection(
                            key,
                            temp_params.get(key),
                            objectLinksVariableScope,
                            templateInstanceProperties));
                }
            }

            // The scope passed here is the one the bindings and connections above were given, so
            // the inner properties read the instance parameters.
            iObjectProperties = templateDefinition.createProperties(templateInstanceProperties, viewContext);
        }
        else
        {
            iObjectProperties = null;
        }
    }

    @Override
    public IObject init(Parent parent, IObjectProperties contextParent)
    {
        if (iObjectProperties != null)
        {
            // Passes this object, not contextParent, as the context parent of the inner
            // properties.
            return iObjectProperties.init(parent, this);
        }
        else
        {
            return null;
        }
    }
}
