/*
 * Lays out one segment as a vertical stack with the icon above the title text. It also carries the
 * item definition and the item's position, so the control can fill in and colour it.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.segmented_control_item.SegmentedControlItem
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.CustomImageView
import cynelia.com.occasio.utils.DimensionUtils

class SegmentedControlItemView(context: Context, segmentedControlItem: SegmentedControlItem?, index: Int) : LinearLayout(context) {

    val segmentedControlItem: SegmentedControlItem? = segmentedControlItem
    val index: Int = index
    val imageView = CustomImageView(context)
    val textView = TextView(context)

    init {
        orientation = VERTICAL
        // Both children share one LayoutParams instance, so the 8dp margins set in initTextView
        // also apply to the image view. Both children get weight 17 and centre gravity.
        val params = LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT,
            1.toFloat() + 16
        )
        params.gravity = Gravity.CENTER
        // The image is added first so that it sits above the text.
        initImageView(params)
        initTextView(params)
    }

    private fun initImageView(layoutParams: LayoutParams) {
        addView(imageView, layoutParams)
    }

    private fun initTextView(layoutParams: LayoutParams) {
        val margin = DimensionUtils.dpToPx(8f)
        layoutParams.setMargins(margin, margin, margin, margin)
        textView.layoutParams = layoutParams
        addView(textView)
    }
}
