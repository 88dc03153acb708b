/*
 * Maps a "map" definition to a MapViewProperties built from the definition, variable scope and
 * view context; that object later creates the MapView through initBaseView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

import cynelia.com.occasio.ui.ObjectConstructor.Definition
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class MapViewConstructor : Definition<MapViewProperties> {
    companion object {
        /**
         * Type string this constructor is tied to.
         */
        const val TYPE = "map"
    }

    /** Initializes and returns a MapViewProperties for a map object definition. */
    override fun init(
        definition: ViewObjectDefinition,
        variableScope: VariableScope,
        viewContext: ViewContext
    ): MapViewProperties {
        return MapViewProperties(definition, variableScope, viewContext)
    }
}
