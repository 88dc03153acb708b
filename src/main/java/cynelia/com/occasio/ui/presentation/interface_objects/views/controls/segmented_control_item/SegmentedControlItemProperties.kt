/*
 * Holds the configurable data of one segmented control item and builds the item view from it. The
 * title, icon and accessibility label are read from the definition's properties under fixed keys
 * with the given scope, and the init block registers them. init(parent, properties) then creates a
 * SegmentedControlItem that reads this object.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control_item

import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class SegmentedControlItemProperties(definition: ViewObjectDefinition, scope: VariableScope?, context: ViewContext?): IObjectProperties<SegmentedControlItem>(definition, scope, context)  {

    val mTitle = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "title",
        scope
    )
    val mIcon = Property<ImageDataType<*, *>>(
        ImageDataType.CREATOR,
        definition.getProperties(),
        "icon",
        scope
    )
    val mAccessibilityLabel = Property<Text>(
        Text.CREATOR,
        definition.getProperties(),
        "accessibility_label",
        scope
    )

    override fun init(parent: Parent, properties: IObjectProperties<*>?): SegmentedControlItem {
        // A template parent id is copied only when the passed properties exist and their id is not
        // -1. A null properties object makes the comparison true, but the safe calls then skip the
        // copy.
        if(properties?.getTemplateParentId() != -1) properties?.getTemplateParentId()?.let {
            setTemplateParentId(
                it
            )
        }

        return SegmentedControlItem(parent, this)
    }

    init {
        register(mTitle, mIcon, mAccessibilityLabel)

    }
}
