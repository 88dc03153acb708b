/*
 * Names the parameter binding used for a placed template's connections and adds nothing to
 * TemplateParameterBinding. The name, definition, outer scope and instance scope are passed to it
 * unchanged.
 */
package template;

import binding.TemplateParameterBinding;

import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * One connection of a placed template: its expression, evaluated in the scope around the
 * template, is kept written into the template instance's scope under the connection's name.
 */
public final class ViewTemplateConnection extends TemplateParameterBinding {

    public ViewTemplateConnection(final String name, final Node.Definition definition,
                                  final VariableScope outerScope, final VariableScope templateInstanceScope) {
        super(name, definition, outerScope, templateInstanceScope);
    }
}
