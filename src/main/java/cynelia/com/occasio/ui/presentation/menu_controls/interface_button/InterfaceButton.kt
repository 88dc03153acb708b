/*
 * Turns an interface button's properties into a toolbar menu item and keeps the item matching
 * those properties. addMenuItem adds an item with an empty title, then stores an applier that,
 * when run with updatables, either hides the item or shows it always as an action and sets its
 * title, content description and icon. The title can be replaced by a string resource for the Done
 * and Close system classes and is styled with the navigation bar accessory typeface. Icons are
 * loaded asynchronously and tinted with the accessory color.
 */
package cynelia.com.occasio.ui.presentation.menu_controls.interface_button

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuItemCompat

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.StringResources
import cynelia.com.occasio.io.property.AbstractApplier
import cynelia.com.occasio.io.property.ApplierContainer
import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType
import cynelia.com.occasio.loaders.Request
import cynelia.com.occasio.ui.presentation.GlobalToolbar
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.menu_controls.InterfaceControl
import cynelia.com.occasio.ui.presentation.menu_controls.properties.SystemClass
import cynelia.com.occasio.update_notifications.IUpdatables

class InterfaceButton(parent: Parent, properties: InterfaceButtonProperties) : InterfaceControl<InterfaceButtonProperties>(parent, properties) {
    /**
     * Keeps the holder created in addMenuItem, whose applier refreshes the menu item.
     */
    private var abstractApplier: AbstractApplier.Holder? = null

    override fun addMenuItem(menu: Menu, parent: GlobalToolbar) {
        // The item takes the id from properties with an empty title; the applier fills in the real
        // title. The non-null assertion throws if properties is null.
        val menuItem = menu.add(0, properties!!.getId(), 0, "")
        abstractApplier = AbstractApplier.Holder { container: ApplierContainer?, updatables: IUpdatables ->
            if (Property.isTrueOrAbsent(properties?.getVisible(), updatables)) {
                menuItem.setVisible(true)
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setTitle(menuItem, parent, updatables)
                setAccessibilityLabel(menuItem, updatables)
                setIcon(menuItem, updatables)
            } else {
                menuItem.setVisible(false)
            }
        }
    }

    private fun setAccessibilityLabel(menuItem: MenuItem, updatables: IUpdatables) {
        // The label is read as Text. A missing value leaves the item's current content description
        // unchanged.
        val text: String? = (properties?.mAccessibilityLabel?.getOptionalValue(updatables) as Text?)?.value
        if (text != null) {
            MenuItemCompat.setContentDescription(menuItem, text)
        }
    }

    private fun setIcon(menuItem: MenuItem, updatables: IUpdatables) {
        // Nothing is loaded when the icon property has no value or the image resolves to no data
        // input.
        val image = properties?.mIcon?.getOptionalValue(updatables) as ImageDataType<*, *>?
        if (image != null) {
            val dataInput = image.resolveImage(updatables)
            if (dataInput != null) {
                // The icon is set only in the success callback, so it appears after the load
                // completes. A failure or cancellation leaves the existing icon in place.
                dataInput.load(null, context!!.getResources(), object : Request.RequestCallback<Drawable?>() {
                    override fun onSuccess(result: Drawable?) {
                        var wrappedDrawable: Drawable? = null
                        if (result != null) {
                            // Wrapping the result lets DrawableCompat tint it. A null result
                            // leaves the drawable null, so no icon is set.
                            wrappedDrawable = DrawableCompat.wrap(result)
                        }

                        // Set color
                        val color = BaseOccasioApplication.Companion.getAppearance().getNavigationBarAccessoryColor()
                        if (wrappedDrawable != null) {
                            DrawableCompat.setTint(wrappedDrawable, color)
                            menuItem.setIcon(wrappedDrawable)
                        }
                    }

                    override fun onFailure() {}
                    override fun onCancelled() {}
                })
            }
        }
    }

    private fun setTitle(menuItem: MenuItem, parent: GlobalToolbar, updatables: IUpdatables) {
        var title: String? = (properties?.mTitle?.getOptionalValue(updatables) as Text?)?.value
        // Only Done and Close replace the title, with the save and close strings. Any other system
        // class keeps the title read from properties.
        val bakedClass = properties?.mSystemClass?.getOptionalValue(updatables) as SystemClass?
        if (bakedClass != null) {
            when (bakedClass) {
                SystemClass.Done -> title = parent.resources!!.getString(StringResources.native_objects_interfaceButton_save)
                SystemClass.Close -> title = parent.resources!!.getString(StringResources.native_notifications_dialog_options_close)
                else -> {}
            }
        }
        // A missing title (an icon-only button) yields an empty span string that is set on the
        // item below.
        val spannableTitle = SpannableString(title ?: "")
        if (title != null) {
            // From API 28 the font span is the platform's TypefaceSpan; older levels use
            // CustomTypefaceSpan.
            if (Build.VERSION.SDK_INT >= 28) {
                // The span covers the whole title, from 0 to its length.
                spannableTitle.setSpan(TypefaceSpan(BaseOccasioApplication.Companion.getAppearance().getNavigationBarAccessoryTypeface()), 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                spannableTitle.setSpan(CustomTypefaceSpan(BaseOccasioApplication.Companion.getAppearance().getNavigationBarAccessoryTypeface()), 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        menuItem.setTitle(spannableTitle)
    }

    /**
     * Applies one typeface in both the draw and measure passes, so text is measured with the same
     * font it is drawn in.
     */
    class CustomTypefaceSpan(private val customTypeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(textPaint: TextPaint?) {
            // The draw pass may receive a null paint, in which case nothing is changed.
            textPaint?.typeface = customTypeface
        }

        public override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.typeface = customTypeface
        }
    }

    companion object {
        const val TAG = "InterfaceButton"
    }
}
