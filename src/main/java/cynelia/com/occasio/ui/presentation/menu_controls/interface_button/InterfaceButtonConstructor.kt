package cynelia.com.occasio.ui.presentation.menu_controls.interface_button

import cynelia.com.occasio.ui.ObjectConstructor.Definition
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

/**
 * Definition registered under TYPE that produces button properties from a parsed view definition.
 */
class InterfaceButtonConstructor : Definition<InterfaceButtonProperties?> {
    override fun init(definition: ViewObjectDefinition, variableScope: VariableScope, viewContext: ViewContext): InterfaceButtonProperties {
        return InterfaceButtonProperties(definition, variableScope, viewContext)
    }

    companion object {
        /**
         * Type key that selects this constructor for a definition.
         */
        const val TYPE = "interface_button"
    }
}
