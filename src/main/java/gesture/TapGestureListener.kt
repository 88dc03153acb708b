/*
 * Adapts GestureDetector callbacks to two lambdas that receive the tap's view coordinates.
 */
package gesture

import android.view.GestureDetector
import android.view.MotionEvent
import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate

/**
 * Hands a tap's point to [onTapUp] when the finger lifts and to [onTapConfirmed] once it is sure
 * to be a single tap; each returns whether it used the tap.
 */
class TapGestureListener(
    private val onTapUp: (ScreenPointCoordinate) -> Boolean,
    private val onTapConfirmed: (ScreenPointCoordinate) -> Boolean,
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true from onDown lets GestureDetector go on to report single taps; returning false
     * would drop the rest of the gesture.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean = onTapUp(ScreenPointCoordinate(e.x, e.y))

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = onTapConfirmed(ScreenPointCoordinate(e.x, e.y))
}
