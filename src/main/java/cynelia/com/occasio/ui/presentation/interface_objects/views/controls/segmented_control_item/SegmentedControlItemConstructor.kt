/*
 * Turns a "segmented_control_item" definition into its properties object. init wraps the
 * definition, variable scope and view context in a new SegmentedControlItemProperties, which later
 * builds the item view itself.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control_item

import cynelia.com.occasio.ui.ObjectConstructor.Definition
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class SegmentedControlItemConstructor : Definition<SegmentedControlItemProperties> {
    companion object {
        /**
         * Type string this constructor is tied to.
         */
        const val TYPE = "segmented_control_item"
    }

    /** Initializes and returns a SegmentedControlItemProperties for a segmented control item object definition. */
    override fun init(
        definition: ViewObjectDefinition,
        variableScope: VariableScope,
        viewContext: ViewContext
    ): SegmentedControlItemProperties {
        return SegmentedControlItemProperties(definition, variableScope, viewContext)
    }
}
