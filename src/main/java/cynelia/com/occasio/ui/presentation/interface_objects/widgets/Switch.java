/*
 * Adapts the platform Switch to the IOccasioCompatible contract. Two helpers created in the
 * constructor carry shared state. An ApplierContainer receives every applier passed to either
 * apply overload. A ParentHelper answers activity, fragment, storyboard and property queries from
 * the Parent given at construction. The compat and architect objects, installed later through
 * setters, are read on each draw and measure call and handed to CompatDrawHelper and
 * ArchitectMeasurer.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import android.graphics.Canvas;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.ParentHelper;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.ArchitectMeasurer;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CompatDrawHelper;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioCompat;

/**
 * Platform Switch wrapper. Like the other widgets here, it measures from specs.
 */
public class Switch<P extends IOccasioCompatibleProperties> extends android.widget.Switch implements IOccasioCompatible<P> {
    private final ApplierContainer applierContainer;
    private final ParentHelper<P> parentHelper;
    /**
     * Null until setOccasioArchitect is called; onMeasure reads it on every pass.
     */
    private IOccasioArchitect iOccasioArchitect;
    /**
     * Null until setOccasioCompat is called; each draw-related override forwards it as it is.
     */
    private IOccasioCompat iOccasioCompat;

    public Switch(Parent parent, P properties) {
        // The Switch is built on the parent's Context before the helpers exist, since Java
        // requires the superclass constructor to run first.
        super(parent.getContext());
        applierContainer = new ApplierContainer();
        parentHelper = new ParentHelper<>(parent, properties);
    }

    @Override
    public <T> void apply(AnyProperty<T> property, SingleApplier<T> applier) {
        // Typed appliers go to the same container as the untyped ones in the other apply overload.
        applierContainer.apply(property, applier);
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs before super.draw, so the hook comes first in the whole drawing sequence of the
        // switch.
        CompatDrawHelper.beforeDraw(iOccasioCompat, this, canvas);

        super.draw(canvas);
    }

    @Override
    public InterfaceFragment getInterfaceFragment() {
        return parentHelper.getInterfaceFragment();
    }

    @Override
    public MainActivity getMainActivity() {
        return parentHelper.getMainActivity();
    }

    @Override
    public ModalFragment getModalFragment() {
        return parentHelper.getModalFragment();
    }

    @Override
    public PushFragment getPushFragment() {
        return parentHelper.getPushFragment();
    }

    @Override
    public StoryboardInterface getStoryboardInterface() {
        return parentHelper.getStoryboardInterface();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The before and after hooks surround the switch's own onDraw, which paints its track,
        // thumb and text.
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);

        super.onDraw(canvas);

        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    /**
     * Declared public, wider than the protected framework method, so other code can call it
     * directly.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The architect gets the full specs here and its result is passed on as specs.
        // If a null architect yields null, the call falls back to the framework measure with the
        // original specs.
        final IOccasioArchitect.Derivation derivation = ArchitectMeasurer.derive(iOccasioArchitect, this, widthMeasureSpec, heightMeasureSpec);
        if (derivation != null) {
            // The derived values are specs and go through the framework measure.
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void postDrawFromParent(final Canvas canvas, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        // Forwards the canvas and four margins with the current compat object; nothing is drawn
        // here directly.
        CompatDrawHelper.postDrawFromParent(iOccasioCompat, this, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public void preDrawFromParent(final Canvas canvas, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        CompatDrawHelper.preDrawFromParent(iOccasioCompat, this, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public void setOccasioArchitect(IOccasioArchitect architect) {
        this.iOccasioArchitect = architect;
    }

    @Override
    public void setOccasioCompat(IOccasioCompat occasioCompat) {
        this.iOccasioCompat = occasioCompat;

        // attach is called on every set, so setting the same object twice attaches it twice.
        CompatDrawHelper.attach(iOccasioCompat, this);
    }

    @Override
    public void apply(AbstractApplier applier) {
        applierContainer.apply(applier);
    }

    @Override
    public P getProperties() {
        return parentHelper.getProperties();
    }

    @Override
    public android.view.View getAsAndroidView() {
        // The wrapper is the platform view itself.
        return this;
    }
}
