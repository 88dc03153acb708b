/*
 * Shows a map annotation made of an icon (an image and a count) and a text label, and changes
 * their look with the map's zoom and with selection. In init, closures for each property are
 * passed to the applier container; they set the label styling, icon colour, count, image and
 * selectability, or invalidate the view. Each frame callback records the context. If the
 * annotation is selected, it shows the selected look. Otherwise it derives a maximised, minimised
 * or hidden state from the pixel scale at its location. Canvas drawing and measuring go through
 * the compat and architect helpers, which receive null until their setters run.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation

import maplayer.MapLayer
import imageloading.ImageLoadCallback
import units.dpToPx

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cynelia.com.occasio.io.property.AbstractApplier
import cynelia.com.occasio.io.property.AnyProperty
import cynelia.com.occasio.io.property.ApplierContainer
import cynelia.com.occasio.io.property.SingleApplier
import cynelia.com.occasio.io.types.data.individual.Bool
import cynelia.com.occasio.io.types.data.individual.Colour
import cynelia.com.occasio.io.types.data.individual.Location
import cynelia.com.occasio.io.types.data.individual.Number
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.io.types.data.individual.font.Font
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType
import cynelia.com.occasio.io.types.data.ui.MinimizationMode
import cynelia.com.occasio.storyboard.StoryboardInterface
import cynelia.com.occasio.ui.MainActivity
import cynelia.com.occasio.ui.ModalFragment
import cynelia.com.occasio.ui.PushFragment
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment
import cynelia.com.occasio.ui.presentation.interface_objects.Parent
import cynelia.com.occasio.ui.presentation.interface_objects.ParentHelper
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.ArchitectMeasurer
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CompatDrawHelper
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioCompat
import cynelia.com.occasio.update_notifications.DefaultUpdatables

import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.androidLayer.annotation.defaultAnnotation.DefaultAnnotation
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy

@SuppressLint("ViewConstructor")
class MapAnnotation(parent: Parent, properties: MapAnnotationProperties) : DefaultAnnotation(parent.context),
    IOccasioCompatible<MapAnnotationProperties>, MapLayer.Listener {
    override fun getProperties(): MapAnnotationProperties = parentHelper.properties
    override fun getMainActivity(): MainActivity = parentHelper.mainActivity
    override fun getInterfaceFragment(): InterfaceFragment = parentHelper.interfaceFragment
    override fun getStoryboardInterface(): StoryboardInterface = parentHelper.storyboardInterface
    override fun getPushFragment(): PushFragment = parentHelper.pushFragment
    override fun getModalFragment(): ModalFragment = parentHelper.modalFragment

    /**
     * Backs the getters above with the parent and the properties.
     */
    private val parentHelper = ParentHelper(parent, properties)

    /**
     * Collects the closures given to both apply overloads.
     */
    private val applierContainer = ApplierContainer()
    override fun <T> apply(property: AnyProperty<T>, closure: SingleApplier<T>) {
        applierContainer.apply(property, closure)
    }

    private companion object {
        /**
         * Display levels chosen from the zoom. getState tests Hidden before Minimised.
         */
        private enum class State {
            Maximised, Minimised, Hidden
        }

        /**
         * Picks a display level from the map's pixel scale at the annotation's location and the
         * two optional thresholds. The hidden threshold wins over the minimization threshold, and
         * Maximised is the fallback.
         */
        private fun getState(resources: Resources, context: MapViewFrameContext, properties: MapAnnotationProperties): State {
            val coordinate = run {
                // A missing location, or one that does not resolve, makes the block yield null,
                // and the annotation then stays Maximised.
                val location = properties.location.value as Location? ?: return@run null
                location.resolve(DefaultUpdatables.INSTANCE) ?: return@run null
            } ?: return State.Maximised

            val scale = context.getPixelScale(GeographicCoordinate(coordinate.latitude, coordinate.longitude))
            // Removes the display density before comparing with the thresholds. For example, a
            // pixel scale of 6.0 on a density of 3.0 gives 2.0.
            val scaleDensity = scale / resources.displayMetrics.density

            // The minimization mode decides on which side of a threshold the annotation is reduced
            (properties.hiddenThreshold.value as Number?)?.let {
                val hiddenThreshold = it.toFloat()
                // In ZoomIn mode the annotation hides once scaleDensity reaches the threshold. In
                // any other mode it hides once scaleDensity falls to the threshold. With 2.0
                // against a threshold of 1.5, ZoomIn hides (2.0 is not below 1.5) and the other
                // modes keep it shown. A value exactly equal to the threshold hides in both modes.
                val shouldHide = when (properties.minimizationMode.value) {
                    MinimizationMode.ZoomIn -> !(scaleDensity < hiddenThreshold)
                    else -> !(scaleDensity > hiddenThreshold)
                }

                // Returning here means a scale past both thresholds gives Hidden rather than
                // Minimised.
                if (shouldHide) {
                    return State.Hidden
                }
            }
            (properties.minimizationThreshold.value as Number?)?.let {
                val minimizationThreshold = it.toFloat()
                // Same comparison as for hiding, against the minimization threshold. A null
                // threshold skips this step.
                val shouldMinimise =
                    when (properties.minimizationMode.value) {
                        MinimizationMode.ZoomIn -> !(scaleDensity < minimizationThreshold)
                        else -> !(scaleDensity > minimizationThreshold)
                    }

                if (shouldMinimise) {
                    return State.Minimised
                }
            }

            // Reached when neither threshold is set or neither one is crossed.
            return State.Maximised
        }
    }

    private var iOccasioCompat: IOccasioCompat? = null
    private var iOccasioArchitect: IOccasioArchitect? = null

    private var latestMapViewFrameContext: MapViewFrameContext? = null
    override val geographicCoordinate: GeographicCoordinate
        get() {
            // Requires a location that is set and resolves. The cast and the non-null assertion
            // throw otherwise.
            val coordinate = (properties.location.value as Location).resolve(DefaultUpdatables.INSTANCE)!!

            return GeographicCoordinate(coordinate.latitude, coordinate.longitude)
        }

    /**
     * Returns the first level whose id equals the level text, searching buildings in set iteration
     * order. It gives null when no level text is set or no id matches.
     */
    override fun getLevel(buildings: Set<Building>): Level? {
        val id = (properties.level.value as Text?)?.value ?: return null
        for (building in buildings) {
            for (level in building.levels) {
                if (level.id == id) {
                    return level
                }
            }
        }
        return null
    }

    /**
     * A 24 dp square image slot. A drawable loaded here is one of the two things that let the icon
     * show.
     */
    private val mapAnnotationIconImageView by UnsynchronizedLazy {
        ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(24f, context).toInt(), dpToPx(24f, context).toInt())
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * A 24 dp count slot. Non-blank text here is the other thing that lets the icon show.
     */
    private val mapAnnotationIconTextView by UnsynchronizedLazy {
        CountTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(24f, context).toInt(), dpToPx(24f, context).toInt())
        }
    }

    /**
     * Built on first read: it wraps the image and count views and inserts itself as this
     * annotation's first child. Whichever of the colour applier, onDraw or createAnnotationIcon
     * reads it first decides when it joins the layout. Its starting visibility follows the content
     * present at that moment.
     */
    private val mapAnnotationIcon by UnsynchronizedLazy {
        MapAnnotationIcon(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(mapAnnotationIconImageView)
            addView(mapAnnotationIconTextView)
            this@MapAnnotation.addView(this, 0)
            visibility = if (canMapAnnotationIconImageViewBeVisible()) View.VISIBLE else GONE
        }
    }

    /**
     * True when an image has loaded or the count text is non-blank; null text counts as blank.
     * Every visibility update of the icon in this class goes through this check.
     */
    internal fun canMapAnnotationIconImageViewBeVisible(): Boolean {
        return mapAnnotationIconImageView.drawable != null || mapAnnotationIconTextView.text?.isNotBlank() ?: false
    }

    override fun getAsAndroidView(): View = this

    /**
     * Set by the selectable applier and read by isPointInView.
     */
    private var selectable = false

    init {
        // The label starts invisible, and only the frame callback reveals it. The layout
        // transition animates these visibility changes among the children.
        annotationLabel.visibility = INVISIBLE
        layoutTransition = LayoutTransition()

        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // A null font resets the label typeface to null.
        apply<Font>(properties.iconLabelFont) { font ->
            (font as Font?)?.let { setLabelTypeFace(it.typeface) } ?: setLabelTypeFace(null)
        }
        apply<Text>(properties.iconLabel) { text ->
            setLabelText((text as Text?)?.value)
        }
        // The size is cast as non-null, so this property must have a value.
        apply<Number>(properties.iconLabelFontSize) { fontSize ->
            setLabelTextSize((fontSize as Number).toFloat())
        }
        // The colour tints both the label text and the icon's inner circle. Reading
        // mapAnnotationIcon here may create it.
        apply<Colour>(properties.iconColour) { colour ->
            colour as Colour
            setLabelTextColor(ColorStateList.valueOf(colour.color))
            mapAnnotationIcon.innerCircleColor = colour.color
        }
        // A null count clears the text, so the icon can drop to GONE at the next visibility check
        // unless an image is loaded.
        apply<Number>(properties.iconCount) { count ->
            mapAnnotationIconTextView.text = (count as Number?)?.toInt()?.toString()
        }
        // Resolves the image against the given updatables and loads it into the image slot;
        // nothing loads when the property has no value. Only a successful load re-checks the
        // icon's visibility. Cancel and failure leave it as it was.
        apply(AbstractApplier { _, updatables ->
            (properties.iconImage.getOptionalValue(updatables) as ImageDataType?)?.resolveImage(updatables)?.loadInto(
                null,
                mapAnnotationIconImageView,
                object : ImageLoadCallback {
                    override fun onSuccess() {
                        mapAnnotationIcon.visibility =
                            if (canMapAnnotationIconImageViewBeVisible()) View.VISIBLE else GONE
                    }

                    override fun onCancelled() {
                        // Unused
                    }

                    override fun onFailure() {
                        // Unused
                    }
                })
        })
        apply<Bool>(properties.selectable) {
            selectable = (it as Bool).value
        }
        // Location and level changes only invalidate the view. The new values are read the next
        // time geographicCoordinate, getLevel or getState runs.
        apply<Location>(properties.location) {
            invalidate()
        }
        apply<Text>(properties.level) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The compat helper wraps the default drawing with start and finish calls.
        CompatDrawHelper.startOnDraw(iOccasioCompat, this, canvas)
        super.onDraw(canvas)
        CompatDrawHelper.finishOnDraw(iOccasioCompat, this, canvas)
    }

    override fun preDrawFromParent(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        CompatDrawHelper.preDrawFromParent(iOccasioCompat, this, canvas, left, top, right, bottom)
    }

    override fun postDrawFromParent(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        CompatDrawHelper.postDrawFromParent(iOccasioCompat, this, canvas, left, top, right, bottom)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Each child is expected to carry LinearLayout.LayoutParams, as the views built here do.
        // Its margins go to the helper before and after the default child drawing, and the default
        // result is returned unchanged.
        val layoutParams = child.layoutParams as LinearLayout.LayoutParams
        CompatDrawHelper.startDrawChild(child, canvas, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        val r = super.drawChild(canvas, child, drawingTime)
        CompatDrawHelper.finishDrawChild(child, canvas, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        return r
    }

    override fun draw(canvas: Canvas) {
        CompatDrawHelper.startDraw(iOccasioCompat, this, canvas)
        super.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The architect may supply derived measure specs. A null derivation falls back to the
        // specs from the parent.
        val derivation =
            ArchitectMeasurer.measure(iOccasioArchitect, this, widthMeasureSpec, heightMeasureSpec)

        if (derivation != null) {
            super.onMeasure(
                derivation.viewWidthSpec,
                derivation.viewHeightSpec
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Mirrors every selection change into the properties.
        privateSetSelected(selected)
    }

    private fun privateSetSelected(selected: Boolean) {
        // setValue reports whether to respond; only then is the select or deselect action
        // performed.
        val shouldRespond = properties.isSelected.setValue(Bool(selected))
        if (shouldRespond) {
            properties.performAction(this, if (selected) "select" else "deselect")
        }
    }

    override fun isPointInView(localX: Int, localY: Int): Boolean {
        // A non-selectable annotation never reports a hit, whatever the coordinates.
        return selectable && super.isPointInView(localX, localY)
    }

    override fun onDraw(mapViewFrameContext: MapViewFrameContext) {
        // Keeps the latest frame context before applying the default per-frame handling.
        latestMapViewFrameContext = mapViewFrameContext
        MapLayer.Listener.Default.onFrame(this, mapViewFrameContext)
        // Selection overrides the zoom: the icon takes its Selected state and the label shows,
        // whatever the scale.
        if (isSelected) {
            mapAnnotationIcon.visibility = if (canMapAnnotationIconImageViewBeVisible()) View.VISIBLE else GONE
            mapAnnotationIcon.setState(MapAnnotationIcon.State.Selected)
            annotationLabel.visibility = VISIBLE
            return
        }

        when (getState(resources, mapViewFrameContext, properties)) {
            State.Maximised -> {
                mapAnnotationIcon.visibility = if (canMapAnnotationIconImageViewBeVisible()) View.VISIBLE else GONE
                mapAnnotationIcon.setState(MapAnnotationIcon.State.Maximized)
                annotationLabel.visibility = VISIBLE
            }
            State.Minimised -> {
                mapAnnotationIcon.visibility = if (canMapAnnotationIconImageViewBeVisible()) View.VISIBLE else GONE
                mapAnnotationIcon.setState(MapAnnotationIcon.State.Minimized)
                annotationLabel.visibility = INVISIBLE
            }
            State.Hidden -> {
                // An icon with content becomes INVISIBLE and keeps its space; one without becomes
                // GONE. setState is not called, so the icon keeps its previous state.
                mapAnnotationIcon.visibility = if (canMapAnnotationIconImageViewBeVisible()) INVISIBLE else GONE
                annotationLabel.visibility = INVISIBLE
            }
        }
    }

    override fun createAnnotationIcon(): View {
        // Returns the lazy icon; the first call also inserts it into this view.
        return mapAnnotationIcon
    }

    override fun setOccasioCompat(iOccasioCompat: IOccasioCompat) {
        this.iOccasioCompat = iOccasioCompat
        // Stores the compat for the draw hooks above, which pass it to the helper on each draw.
        CompatDrawHelper.attach(iOccasioCompat, this)
    }

    override fun setOccasioArchitect(iOccasioArchitect: IOccasioArchitect) {
        // Stored for onMeasure's architect measurement.
        this.iOccasioArchitect = iOccasioArchitect
    }

    override fun apply(closure: AbstractApplier) {
        applierContainer.apply(closure)
    }
}
