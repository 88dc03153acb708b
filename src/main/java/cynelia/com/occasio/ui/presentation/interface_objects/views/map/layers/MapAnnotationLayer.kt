/*
 * Hosts map annotations as child views of a selectable map layer and connects them to the app's
 * property and drawing framework. On construction, an applier clears the children, hands the
 * annotation collection to the updatables, builds one view per item and adds them. Drawing and
 * measuring are routed through CompatDrawHelper and ArchitectMeasurer, using the compat and
 * architect objects set from outside. The context getters all read the ParentHelper created in the
 * constructor.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map.layers

import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout

import cynelia.com.occasio.io.property.AbstractApplier
import cynelia.com.occasio.io.property.AnyProperty
import cynelia.com.occasio.io.property.ApplierContainer
import cynelia.com.occasio.io.property.SingleApplier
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

import com.pelvirel.maplayr.androidLayer.annotation.SelectableMapLayers

import java.util.ArrayList

class MapAnnotationLayer : SelectableMapLayers, IOccasioCompatible<MapAnnotationLayerProperties> {
    /**
     * Holds the parent and the properties. It is assigned once in the constructor, and every
     * context getter and getProperties read it.
     */
    private val parentHelper: ParentHelper<MapAnnotationLayerProperties>
    /**
     * Stays null until setOccasioArchitect is called; onMeasure passes it to ArchitectMeasurer as
     * is, null included.
     */
    private var iOccasioArchitect: IOccasioArchitect? = null
    /**
     * Stays null until setOccasioCompat is called; every draw hook passes it to CompatDrawHelper
     * as is, null included.
     */
    private var iOccasioCompat: IOccasioCompat? = null

    override fun setOccasioArchitect(iOccasioArchitect: IOccasioArchitect?) {
        this.iOccasioArchitect = iOccasioArchitect
    }

    override fun setOccasioCompat(iOccasioCompat: IOccasioCompat?) {
        this.iOccasioCompat = iOccasioCompat
        // The helper is attached each time the compat is set, including when the new value is
        // null.
        CompatDrawHelper.attach(iOccasioCompat, this)
    }

    /**
     * The layer itself is the Android view, so callers get this object back rather than a wrapper.
     */
    override fun getAsAndroidView(): View? = this
    override fun getInterfaceFragment(): InterfaceFragment? = parentHelper.interfaceFragment

    override fun getMainActivity(): MainActivity? = parentHelper.mainActivity

    override fun getPushFragment(): PushFragment? = parentHelper.pushFragment

    override fun getModalFragment(): ModalFragment? = parentHelper.modalFragment

    override fun getStoryboardInterface(): StoryboardInterface? = parentHelper.storyboardInterface

    override fun getProperties(): MapAnnotationLayerProperties? = parentHelper.properties

    /**
     * The layer is built on the parent's context, and parentHelper must be assigned before any
     * getter that reads it runs.
     */
    constructor(parent: Parent, properties: MapAnnotationLayerProperties) : super(parent.context) {
        parentHelper = ParentHelper(parent, properties)
        // The applier body starts with removeAllViews, so each run rebuilds the children from the
        // current collection instead of appending to the views left by an earlier run.
        apply { container, updatables ->
            removeAllViews()
            val annotations = properties.annotations
            val numberOfItems = annotations.getNumberOfItems()
            // The collection is added to updatables before its views are built, so it is
            // registered even when it has no items.
            updatables.add(annotations)
            val templatesMapAnnotation: MutableList<View> = ArrayList()
            // Builds one view per index from 0 up to the item count. For example, three items give
            // indices 0, 1 and 2 and three views, and zero items leave the layer empty.
            for (i in 0 until numberOfItems) {
                templatesMapAnnotation.add(annotations.viewAtIndex(i).init(this, properties))
            }
            // All views are added in one call after the list is complete, in index order.
            addViews(templatesMapAnnotation)
        }
    }

    /**
     * Holds the appliers for this layer; both apply overloads below only delegate to it.
     */
    private val applierContainer = ApplierContainer()
    override fun <T> apply(property: AnyProperty<T>, applier: SingleApplier<T>) {
        applierContainer.apply(property, applier)
    }

    override fun apply(applier: AbstractApplier?) {
        applierContainer.apply(applier)
    }

    override fun preDrawFromParent(canvas: Canvas, x: Int, y: Int, w: Int, h: Int) {
        CompatDrawHelper.preDrawFromParent(iOccasioCompat, this, canvas, x, y, w, h)
    }

    /**
     * The compat drawing runs before super.draw, so it lands beneath the layer's default drawing.
     */
    override fun draw(canvas: Canvas) {
        CompatDrawHelper.draw(iOccasioCompat, this, canvas)
        super.draw(canvas)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Each child must carry FrameLayout.LayoutParams, otherwise this cast throws. Its four
        // margins frame the pre- and post-draw calls around the child.
        val layoutParams = child.layoutParams as FrameLayout.LayoutParams
        CompatDrawHelper.preDrawChild(child, canvas, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        // The result of super.drawChild is kept and returned unchanged after the post-draw step
        // has run.
        val res = super.drawChild(canvas, child, drawingTime)
        CompatDrawHelper.postDrawChild(child, canvas, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        return res
    }

    override fun onDraw(canvas: Canvas) {
        // The layer's own onDraw is bracketed by the compat pre and post hooks, in that order.
        CompatDrawHelper.preOnDraw(iOccasioCompat, this, canvas)
        super.onDraw(canvas)
        CompatDrawHelper.postOnDraw(iOccasioCompat, this, canvas)
    }

    override fun postDrawFromParent(canvas: Canvas, x: Int, y: Int, w: Int, h: Int) {
        CompatDrawHelper.postDrawFromParent(iOccasioCompat, this, canvas, x, y, w, h)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the architect yields a derivation, its width and height specs replace the incoming
        // ones. A null result falls back to the specs the parent passed in.
        val derivation = ArchitectMeasurer.measure(iOccasioArchitect, this, widthMeasureSpec, heightMeasureSpec)
        if (derivation != null) {
            super.onMeasure(derivation.viewWidthSpec, derivation.viewHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
