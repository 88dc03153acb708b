/*
 * Holds the properties of a map annotation layer, chiefly a replicatable collection of annotation
 * properties built from the definition's children. It also creates the layer view for a parent.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.layers

import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation.MapAnnotationProperties
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class MapAnnotationLayerProperties(definition: ViewObjectDefinition, variableScope: VariableScope, viewContext: ViewContext) : BaseViewProperties<MapAnnotationLayer>(definition, variableScope, viewContext) {
    /**
     * Set once in init and read by MapAnnotationLayer's applier, which builds one child view per
     * item.
     */
    val annotations: ReplicatableCollection<MapAnnotationProperties>

    init {
        // The collection is made from the definition's children of annotation properties, with the
        // same scope and view context as this object.
        annotations = ReplicatableCollection(variableScope, ReplicatableCollectionProperties(definition.getChildren<MapAnnotationProperties>(null)), viewContext)
    }

    override fun initBaseView(parent: Parent): MapAnnotationLayer {
        // Each call creates a new layer view bound to this properties object.
        return MapAnnotationLayer(parent, this)
    }
}
