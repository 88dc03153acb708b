/*
 * Declares the interface button's properties, reading class, title, icon, display mode and
 * accessibility label from the definition under those keys in the given scope. All five are
 * registered together when the object is built. init creates the InterfaceButton for a parent and
 * first copies a template parent id from the given object properties when one is set.
 */
package cynelia.com.occasio.ui.presentation.menu_controls.interface_button

import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType
import cynelia.com.occasio.ui.presentation.ViewContext
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.menu_controls.InterfaceControlProperties
import cynelia.com.occasio.ui.presentation.menu_controls.properties.DisplayMode
import cynelia.com.occasio.ui.presentation.menu_controls.properties.SystemClass
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition
import cynelia.com.occasio.variables_scope.VariableScope

class InterfaceButtonProperties(definition: ViewObjectDefinition, scope: VariableScope, viewContext: ViewContext) : InterfaceControlProperties<InterfaceButton>(definition, scope, viewContext) {
    /**
     * Each Property is built from its creator, the definition's property map, its key and the
     * scope. mSystemClass is read under the key "class".
     */
    val mSystemClass: Property<SystemClass> = Property<SystemClass>(SystemClass.CREATOR, definition.properties, "class", scope)
    val mTitle: Property<Text> = Property<Text>(Text.CREATOR, definition.properties, "title", scope)
    val mIcon: Property<ImageDataType<*, *>> = Property<ImageDataType<*, *>>(ImageDataType.CREATOR, definition.properties, "icon", scope)
    private val mDisplayMode: Property<DisplayMode> = Property<DisplayMode>(DisplayMode.CREATOR, definition.properties, "display_mode", scope)
    val mAccessibilityLabel: Property<Text> = Property<Text>(Text.CREATOR, definition.properties, "accessibility_label", scope)

    init {
        // All five properties, including the private display mode, are passed to register in one
        // call.
        register(mSystemClass, mTitle, mIcon, mDisplayMode, mAccessibilityLabel)
    }

    override fun init(parent: Parent, objectProperties: IObjectProperties<*>?): InterfaceButton {
        // The id is copied only when objectProperties is non-null and its id is not -1. For
        // example, an id of 7 is copied, while -1 or a null argument leaves this object's own
        // value untouched.
        if (objectProperties != null && objectProperties.getTemplateParentId() != -1) {
            setTemplateParentId(objectProperties.getTemplateParentId())
        }
        // Each call returns a new button bound to this properties object.
        return InterfaceButton(parent, this)
    }
}
