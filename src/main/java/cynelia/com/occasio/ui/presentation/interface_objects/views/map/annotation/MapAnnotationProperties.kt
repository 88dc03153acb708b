/*
 * Reads the settings of a map annotation, each by its key, from the definition's property table
 * within the given variable scope. It adds a settable IsSelected flag that starts false, and
 * registers every property with the base class. init then builds the MapAnnotation view from this
 * object.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation

import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.property.SettableDynamicProperty
import cynelia.com.occasio.io.types.data.individual.Bool
import cynelia.com.occasio.io.types.data.individual.Colour
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.font.Font
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType
import cynelia.com.occasio.io.types.data.ui.MinimizationMode
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.interface_objects.IObject
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties
import cynelia.com.occasio.ui.presentation.ObjectDefinition
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

/**
 * Covers the unchecked cast of the definition to ObjectDefinition in the superclass call.
 */
@Suppress("UNCHECKED_CAST")
class MapAnnotationProperties(definition: ViewObjectDefinition, variableScope: VariableScope, viewContext: ViewContext) :
    IOccasioCompatibleProperties<MapAnnotation>(definition as ObjectDefinition<out IOccasioCompatibleProperties<*>>, variableScope, viewContext) {
    val location = Property<Location>(Location.CREATOR, definition.properties, "location", variableScope)
    val level = Property<Text>(Text.CREATOR, definition.properties, "level", variableScope)
    val showsIcon = Property<Bool>(Bool.CREATOR, definition.properties, "shows_icon", variableScope)
    val iconImage = Property<ImageDataType<*, *>>(ImageDataType.CREATOR, definition.properties, "icon_image", variableScope)
    val iconColour = Property<Colour>(Colour.CREATOR, definition.properties, "icon_color", variableScope)
    val iconLabel = Property<Text>(Text.CREATOR, definition.properties, "label", variableScope)
    val iconLabelFont = Property<Font>(Font.CREATOR, definition.properties, "label_font", variableScope)
    val iconLabelFontSize = Property<Number>(Number.CREATOR, definition.properties, "label_font_size", variableScope)
    val minimizationThreshold = Property<Number>(Number.CREATOR, definition.properties, "minimization_threshold", variableScope)
    val hiddenThreshold = Property<Number>(Number.CREATOR, definition.properties, "hidden_threshold", variableScope)
    val minimizationMode = Property<MinimizationMode>(MinimizationMode.CREATOR, definition.properties, "minimization_mode", variableScope)
    val selectable = Property<Bool>(Bool.CREATOR, definition.properties, "is_selectable", variableScope)
    val iconCount = Property<Number>(Number.CREATOR, definition.properties, "icon_count", variableScope)
    /**
     * Unlike the other properties, this one is not read from the definition: it is a runtime value
     * that starts false and can be changed later.
     */
    val isSelected = SettableDynamicProperty("IsSelected", Bool.CREATOR, Bool(false))
    init {
        // Lists all fourteen properties, so a property added above must also be added to this call
        // to be registered.
        register(location, level, showsIcon, iconImage, iconColour, iconLabel, iconLabelFont, iconLabelFontSize, minimizationThreshold, hiddenThreshold, minimizationMode, selectable, iconCount, isSelected)
    }

    override fun init(parent: Parent, properties: IObjectProperties<out IObject<*>>?): MapAnnotation {
        // A templateParentId of -1 on the given properties is skipped, which leaves this object's
        // own value unchanged; any other value is copied before the annotation is created.
        if (properties != null && properties.templateParentId != -1) templateParentId = properties.templateParentId
        return MapAnnotation(parent, this)
    }
}
