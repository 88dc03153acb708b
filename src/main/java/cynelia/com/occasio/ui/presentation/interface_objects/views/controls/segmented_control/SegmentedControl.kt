/*
 * Renders a horizontal row of tappable segments and keeps one selected index in the properties
 * object. The constructor creates an inner layout. For each child definition it builds an item
 * view, attaches the shared click listener and passes text size, font, colour, title/icon and
 * accessibility updates to the inherited apply hooks, then adds the view with equal weight.
 * Tapping an item writes its position into mIndex, and applyColors compares each item's position
 * with that index to choose between the selected and unselected colours. A rounded-corner mask and
 * an optional stroke are set on the inner layout.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import cynelia.com.occasio.io.types.data.individual.Colour
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.io.types.data.individual.font.Font
import cynelia.com.occasio.ui.presentation.interface_objects.ObjectListFactory
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control_item.SegmentedControlItem
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.LinearLayout
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CornerRadiusMask
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Mask
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.OccasioCompat
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.stroke.Stroke
import cynelia.com.occasio.utils.DimensionUtils

class SegmentedControl(parent: Parent, properties: SegmentedControlProperties)
    : LinearLayout<SegmentedControlProperties>(parent, properties),
    IOccasioCompatible<SegmentedControlProperties> {

    companion object {
        private const val CORNER_RADIUS = 4f
        private const val BACK = "back"
        private const val LAYOUT_MARGIN = 1f
    }

    /**
     * Every item view shares this listener. The tapped view's position becomes the new index, so
     * tapping the third segment stores Number(2). Views of any other type are ignored.
     */
    private val mClickListener = OnClickListener { caller: View ->
        if (caller is SegmentedControlItemView) {
            this.properties!!.mIndex.setValue(Number(caller.index))
        }
    }

    /**
     * Uses the same dp radius, converted to pixels, for all four corners. It is set on the inner
     * layout in init.
     */
    private val mask: Mask = CornerRadiusMask(
        DimensionUtils.dpToPx(CORNER_RADIUS).toFloat(),
        DimensionUtils.dpToPx(CORNER_RADIUS).toFloat(),
        DimensionUtils.dpToPx(CORNER_RADIUS).toFloat(),
        DimensionUtils.dpToPx(CORNER_RADIUS).toFloat()
    )

    /**
     * The unselected colour is read once here, at construction. If reading it throws, the stroke
     * is null and the layout is given no stroke.
     */
    private val stroke: Stroke? = try {
        Stroke(properties.mUnselectedColour.getValueObject().color, 4, 0)
    } catch (ignored: Exception) {
        null
    }

    init {
        orientation = HORIZONTAL
        val layout = buildLayout()

        // withIndex numbers the children 0 to n-1 in order, and these are the values mIndex holds
        // and applyColors compares against.
        for ((index, segmentedControlChild) in ObjectListFactory.createAll<SegmentedControlItem>(
            properties.segmentedControlChildren,
            this
        ).withIndex()) {
            val itemView = SegmentedControlItemView(parent.context, segmentedControlChild, index)
            itemView.setOnClickListener(mClickListener)
            applyTextSize(itemView)
            applyTypeFace(itemView)
            applyColors(itemView)
            applyVisibility(itemView)
            applyAccessibility(itemView)
            // A zero width with weight 1 splits the inner layout's width equally, so three
            // segments each take a third.
            layout.addView(itemView, LayoutParams(0, WRAP_CONTENT, 1f))
            layout.setOccasioCompat(OccasioCompat(mask, null, stroke, BACK))
        }
    }

    private fun applyAccessibility(itemView: SegmentedControlItemView) {
        apply { _, variables ->
            itemView.let { v ->
                v.contentDescription = v.segmentedControlItem?.getAccessibilityLabel(variables)?.value
            }
        }
    }

    private fun applyColors(itemView: SegmentedControlItemView) {
        apply { _, variables ->
            itemView.let { item ->
                val selected = item.index == (properties!!.mIndex.getOptionalValue(variables) as Number).toInt()
                // If the selected or unselected colour is missing, the defaults in the properties
                // are used instead. Text colours have no default, so a missing one leaves the
                // current text colour unchanged.
                val selectedColor = properties?.mSelectedColour?.getOptionalValue(variables) as Colour?
                    ?: properties?.mDefaultSelectedColour
                val selectedColorNumber = selectedColor?.color
                val unselectedColor = properties?.mUnselectedColour?.getOptionalValue(variables) as Colour?
                    ?: properties?.mDefaultUnselectedColour
                val unselectedColorNumber = unselectedColor?.color

                // The icon is tinted with the opposite colour of the item's background
                if (selected) {
                    val selectedTextColor = properties?.mSelectedTextColour?.getOptionalValue(variables) as Colour?
                    val selectedTextColorNumber = selectedTextColor?.color

                    selectedColorNumber?.let { item.setBackgroundColor(it) }
                    unselectedColorNumber?.let { item.imageView.applyColourOverlays(it, false) }
                    selectedTextColorNumber?.let { item.textView.setTextColor(it) }
                } else {
                    val unselectedTextColor = properties?.mUnselectedTextColour?.getOptionalValue(variables) as Colour?
                    val unselectedTextColorNumber = unselectedTextColor?.color

                    unselectedColorNumber?.let { item.setBackgroundColor(it) }
                    selectedColorNumber?.let { item.imageView.applyColourOverlays(it, false) }
                    unselectedTextColorNumber?.let { item.textView.setTextColor(it) }
                }
            }
        }
    }

    private fun applyTextSize(view: SegmentedControlItemView) {
        // A null size returns from the lambda early and keeps the current text size. applyTypeFace
        // uses the same pattern to keep the typeface when no font is set.
        apply<Number?>(properties!!.mTextSize) { view.textView.textSize = it?.toFloat() ?: return@apply }
    }

    private fun applyTypeFace(view: SegmentedControlItemView) {
        apply<Font?>(properties!!.mTextFont) { view.textView.typeface = it?.typeface ?: return@apply }
    }

    private fun applyVisibility(view: SegmentedControlItemView) {
        // A segment can show text, an icon, both or neither. Each part is made visible only when
        // its value resolves, and is otherwise set to GONE so it takes up no space.
        apply { _, variables ->
            view.let { v ->
                v.segmentedControlItem?.getTitle(variables)?.value?.let { text ->
                    v.textView.text = text
                    v.textView.visibility = VISIBLE
                } ?: run {
                    v.textView.visibility = GONE
                }

                v.segmentedControlItem?.getIcon(variables)?.let { icon ->
                    v.imageView.bindImage(icon, variables)
                    v.imageView.visibility = VISIBLE
                } ?: run {
                    v.imageView.visibility = GONE
                }
            }
        }
    }

    /**
     * Items are added to this inner layout, not to the control itself. It fills the width and has
     * a 1dp margin on every side.
     */
    private fun buildLayout(): LinearLayout<*> {
        val layout = LinearLayout<BaseViewV2Properties<*>>(
            this,
            null
        )
        val layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        layoutParams.leftMargin = DimensionUtils.dpToPx(LAYOUT_MARGIN)
        layoutParams.rightMargin = DimensionUtils.dpToPx(LAYOUT_MARGIN)
        layoutParams.topMargin = DimensionUtils.dpToPx(LAYOUT_MARGIN)
        layoutParams.bottomMargin = DimensionUtils.dpToPx(LAYOUT_MARGIN)
        layout.layoutParams = layoutParams
        addView(layout)
        return layout
    }
}
