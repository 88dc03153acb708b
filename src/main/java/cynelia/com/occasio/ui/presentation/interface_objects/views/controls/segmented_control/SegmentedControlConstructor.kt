/*
 * Maps the type "segmented_control" to its properties. init builds a SegmentedControlProperties
 * from the definition, variable scope and view context, and that object later creates the
 * SegmentedControl view through initBaseView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control

import cynelia.com.occasio.ui.ObjectConstructor
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class SegmentedControlConstructor : ObjectConstructor.Definition<SegmentedControlProperties> {

    companion object {
        const val TYPE = "segmented_control"
    }

    override fun init(
        definition: ViewObjectDefinition,
        variableScope: VariableScope,
        viewContext: ViewContext
    ): SegmentedControlProperties {
        return SegmentedControlProperties(definition, variableScope, viewContext)
    }
}
