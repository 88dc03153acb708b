/*
 * Builds the property set for map annotation objects by wrapping the view definition, variable
 * scope and view context in MapAnnotationProperties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation

import cynelia.com.occasio.ui.ObjectConstructor
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class MapAnnotationConstructor : ObjectConstructor.Definition<MapAnnotationProperties> {

    companion object {
        /**
         * Type key under which this object kind is identified.
         */
        const val TYPE = "map_annotation"
    }

    override fun init(
        definition: ViewObjectDefinition,
        variableScope: VariableScope,
        viewContext: ViewContext
    ): MapAnnotationProperties {
        return MapAnnotationProperties(definition, variableScope, viewContext)
    }
}
