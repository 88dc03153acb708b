/*
 * Builds the properties object for the map annotation layer type from a view definition, its
 * variable scope and its view context.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.layers

import cynelia.com.occasio.ui.ObjectConstructor.Definition
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class MapAnnotationLayerConstructor : Definition<MapAnnotationLayerProperties?> {
    override fun init(definition: ViewObjectDefinition, variableScope: VariableScope, viewContext: ViewContext): MapAnnotationLayerProperties {
        // Creates a new properties object on every call, with no caching between calls.
        return MapAnnotationLayerProperties(definition, variableScope, viewContext)
    }

    companion object {
        /**
         * The type string this constructor is keyed under.
         */
        const val TYPE = "map_annotation_layer"
    }
}
