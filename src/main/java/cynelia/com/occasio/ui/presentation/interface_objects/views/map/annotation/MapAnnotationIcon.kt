/*
 * Draws a map marker as a white, shadowed ring around a disc filled with innerCircleColor, with
 * the layout's child views drawn scaled and clipped inside that disc. The ring and the icon grow
 * or shrink between three fixed states. setState records a Transition from the scales currently on
 * screen to the target and starts a timed Animation. On each draw the code looks up the
 * animation's progress, interpolates both scales from it and invalidates again while the animation
 * is still running. Nothing is drawn until setState has been called once, because the transition
 * starts as Initial.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.widget.FrameLayout

import com.pelvirel.maplayr.model.opengl.camera.movement.animation.Animation

import units.dpToPx

class MapAnnotationIcon(context: Context) : FrameLayout(context) {
    /**
     * Holds the two scale factors that draw uses: circleScale sizes the disc and ring, and
     * iconScale sizes the child views, where 0 hides them.
     */
    private interface AbstractState {
        val circleScale: Double
        val iconScale: Double
        /**
         * Fixes the scales at one point of an interrupted transition, since both values are
         * computed once at construction, so a new transition can start from what is currently
         * shown.
         */
        data class Intermediate(private val transition: Transition.Actual, private val progress: Double) : AbstractState {
            override val circleScale = transition.getCircleScale(progress)
            override val iconScale = transition.getIconScale(progress)
        }
    }
    enum class State : AbstractState {
        Minimized {
            override val circleScale: Double = 0.25
            override val iconScale: Double = 0.0
        },
        Maximized {
            override val circleScale: Double = 0.75
            override val iconScale: Double = 0.75
        },
        Selected {
            override val circleScale: Double = 1.0
            override val iconScale: Double = 1.0
        }
    }
    private sealed interface Transition {
        data class Actual(internal val start: AbstractState, internal val end: State) : Transition {
            /**
             * Linear interpolation, for example from Minimized (0.25) to Selected (1.0) at
             * progress 0.5 gives 0.25 + 0.75 * 0.5 = 0.625.
             */
            fun getCircleScale(progress: Double) = start.circleScale + (end.circleScale - start.circleScale) * progress
            fun getIconScale(progress: Double) = start.iconScale + (end.iconScale - start.iconScale) * progress
        }
        object Initial : Transition
    }

    private val shadowRadius = dpToPx(2f, context)
    private val outerRingWidth = dpToPx(2f, context)
    private val iconPadding = dpToPx(2f, context)

    private val innerCirclePaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val outerRingWithShadowPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.WHITE
        setShadowLayer(shadowRadius, 0f, 0f, 0x40000000)
    }

    private var animation = Animation(System.nanoTime(), 0.2, Animation.Curve.Linear, 1.0)
    private var transition: Transition = Transition.Initial

    /**
     * The padding reserves room for the shadow, the ring and the gap around the icon, 6dp on each
     * side, so the children are laid out inside the disc; without setWillNotDraw(false) the
     * FrameLayout could skip draw and nothing here would show.
     */
    init {
        setPadding(
            (iconPadding + outerRingWidth + shadowRadius).toInt(),
            (iconPadding + outerRingWidth + shadowRadius).toInt(),
            (iconPadding + outerRingWidth + shadowRadius).toInt(),
            (iconPadding + outerRingWidth + shadowRadius).toInt()
        )
        setWillNotDraw(false)
    }

    private fun setAnimation(animation: Animation) {
        this.animation = animation
        invalidate()
    }
    private fun setTransition(transition: Transition) {
        // Data class equality means an identical transition does not restart the animation.
        if (transition != this.transition) {
            this.transition = transition
            val nanoTime = System.nanoTime()
            setAnimation(Animation(nanoTime, 0.2, Animation.Curve.Linear))
        }
    }

    fun setState(newState: State) {
        // A running or finished transition is replaced by one that starts from the current visual
        // state: its end once progress reaches 1, its start at 0, and otherwise an Intermediate
        // snapshot at the current progress.
        when (val transition = transition) {
            is Transition.Actual -> if (transition.end != newState) {
                val nanoTime = System.nanoTime()
                val value = animation.progress(nanoTime)
                setTransition(
                    Transition.Actual(
                        when {
                            value >= 1.0 -> transition.end
                            value <= 0.0 -> transition.start
                            else -> AbstractState.Intermediate(transition, value)
                        },
                        newState
                    )
                )
            }
            // The first call uses a transition whose start equals its end, so the view appears
            // directly in the requested state without growing into it.
            Transition.Initial -> setTransition(Transition.Actual(newState, newState))
        }
    }

    /**
     * The colour is stored only in the paint, so it takes effect on the next draw.
     */
    var innerCircleColor: Int
        get() = innerCirclePaint.color
        set(value) { innerCirclePaint.color = value }

    override fun draw(canvas: Canvas) {
        val transition = transition
        val nanoTime: Long
        val progress: Double
        val circleScale: Double
        val iconScale: Double
        when (transition) {
            is Transition.Actual -> {
                nanoTime = System.nanoTime()
                progress = animation.progress(nanoTime)
                circleScale = transition.getCircleScale(progress)
                iconScale = transition.getIconScale(progress)
            }
            Transition.Initial -> return
        }
        // Integer division, then the shadow and two ring widths are subtracted before scaling. At
        // density 1 and 48px: (24 - 6) * 1.0 = 18, giving an outer radius of 22 and an inner
        // radius of 20, which leaves 2px for the shadow.
        val maxiumumCircleRadius = Math.min(width, height) / 2
        val circleRadius = (maxiumumCircleRadius - (shadowRadius + outerRingWidth + outerRingWidth)) * circleScale
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            (iconPadding + outerRingWidth + circleRadius).toFloat(),
            outerRingWithShadowPaint
        )
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            (iconPadding + circleRadius).toFloat(),
            innerCirclePaint
        )
        // At iconScale 0, as in Minimized, the children are not drawn at all; the clip uses
        // circleRadius without iconPadding, so the icon stays iconPadding inside the coloured
        // disc.
        if (iconScale > 0.0) {
            val canvasRestorePoint = canvas.save()
            // The icon is drawn scaled about the centre and clipped to the inner circle
            val clipPath = Path().apply {
                addCircle(width / 2f, height / 2f, circleRadius.toFloat(), Path.Direction.CCW)
            }
            canvas.clipPath(clipPath)
            canvas.scale(
                iconScale.toFloat(),
                iconScale.toFloat(),
                width / 2f,
                height / 2f
            )
            super.draw(canvas)
            canvas.restoreToCount(canvasRestorePoint)
        }
        // nanoTime is always assigned here, because the Initial case has already returned;
        // invalidating again asks for the next frame until the animation ends.
        if (animation.isRunning(nanoTime)) invalidate()
    }
}
