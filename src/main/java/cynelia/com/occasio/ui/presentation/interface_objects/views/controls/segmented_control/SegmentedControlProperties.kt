/*
 * Holds the values a segmented control reads: a settable selection index, background and text
 * colours for selected and unselected segments, a font and a font size. Each of these except the
 * index is read from the definition's keys within the variable scope. The class also holds the
 * child item definitions. init passes all seven listed properties to register, and initBaseView
 * creates the SegmentedControl that reads them.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control

import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.property.SettableDynamicProperty
import cynelia.com.occasio.io.types.data.individual.Colour
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.io.types.data.individual.font.Font
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control_item.SegmentedControlItemProperties
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class SegmentedControlProperties(
    definition: ViewObjectDefinition,
    scope: VariableScope?,
    instance: ViewContext?
) : BaseViewV2Properties<SegmentedControl?>(definition, scope, instance) {

    /**
     * Starts at 0, so the first segment is selected until a tap changes it. Unlike the other
     * properties, it is not read from the definition.
     */
    val mIndex = SettableDynamicProperty("Index", Number.CREATOR, Number(0))
    val mSelectedColour: Property<Colour> = Property<Colour>(Colour.CREATOR, definition.properties, "selected_color", scope)
    val mUnselectedColour: Property<Colour> = Property<Colour>(Colour.CREATOR, definition.properties, "unselected_color", scope)
    val mSelectedTextColour = Property<Colour>(Colour.CREATOR, definition.properties, "selected_text_color", scope)
    val mUnselectedTextColour = Property<Colour>(Colour.CREATOR, definition.properties, "unselected_text_color", scope)
    val mTextFont = Property<Font?>(Font.CREATOR, definition.properties, "font", scope)
    val mTextSize = Property<Number?>(Number.CREATOR, definition.properties, "font_size", scope)
    val segmentedControlChildren: Collection<SegmentedControlItemProperties> = definition.getChildren(scope, instance)
    /**
     * These defaults are used only when selected_color or unselected_color resolves to nothing.
     */
    val mDefaultSelectedColour = Colour(-7829368)
    val mDefaultUnselectedColour: Colour = Colour(0)


    init {
        register(
            mIndex,
            mSelectedColour,
            mUnselectedColour,
            mSelectedTextColour,
            mUnselectedTextColour,
            mTextFont,
            mTextSize
        )
    }

    override fun initBaseView(parent: Parent): SegmentedControl {
        return SegmentedControl(parent, this)
    }
}
