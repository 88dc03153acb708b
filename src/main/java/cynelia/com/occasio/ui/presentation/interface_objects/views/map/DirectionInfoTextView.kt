/*
 * Text view that shows one of two labels from a DirectionLabels and switches between them on tap.
 * It stays hidden until labels are set, and each click toggles showingDistance and redraws the
 * text from the current labels.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class DirectionInfoTextView : AppCompatTextView {

    /**
     * Starts false, so the time label shows first; the flag keeps its value across
     * setDirectionLabels calls.
     */
    private var showingDistance: Boolean = false



    private var directionLabels: DirectionLabels? = null


    init {
        visibility = View.GONE
        setOnClickListener() {
            showingDistance = !showingDistance
            text = directionLabels?.getString(showingDistance)
        }
    }




    fun setDirectionLabels(directionLabels: DirectionLabels?) {
        this.directionLabels = directionLabels
        visibility = if (directionLabels != null) View.VISIBLE else View.GONE
        text = directionLabels?.getString(showingDistance)
    }



    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
