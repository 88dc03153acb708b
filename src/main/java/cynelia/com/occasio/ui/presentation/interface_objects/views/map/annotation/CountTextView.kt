/*
 * Styling is fixed once at creation: centred white text on a single line at a size of 12, in
 * scaled pixels because the textSize property sets sp.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The count shown inside an annotation's icon, such as the number of places in a cluster.
 */
class CountTextView(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 12f
        maxLines = 1
    }
}
