/*
 * Makes a plain platform View, which paints no content of its own, usable as an IOccasioCompatible
 * leaf. Appliers pass to an ApplierContainer, and lookups of the activity, fragments, storyboard
 * and properties pass to a ParentHelper bound to the Parent. Every draw or measure entry point
 * forwards to CompatDrawHelper or ArchitectMeasurer. Each passes the compat or architect object
 * set through the setters, which is null until then.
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

public class View<P extends IOccasioCompatibleProperties> extends android.view.View implements IOccasioCompatible<P> {
    /**
     * Receives appliers from both apply overloads; it is created once in the constructor.
     */
    private final ApplierContainer applierContainer;
    private final ParentHelper<P> parentHelper;
    private IOccasioArchitect iOccasioArchitect;
    private IOccasioCompat iOccasioCompat;

    public View(Parent parent, P properties) {
        // The base view is built on the parent's Context, and both helpers are created after it.
        super(parent.getContext());
        applierContainer = new ApplierContainer();
        parentHelper = new ParentHelper<>(parent, properties);
    }

    @Override
    public <T> void apply(AnyProperty<T> property, SingleApplier<T> applier) {
        applierContainer.apply(property, applier);
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs before super.draw, which paints the background, so the hook precedes the background
        // too.
        CompatDrawHelper.beforeDraw(iOccasioCompat, this, canvas);

        super.draw(canvas);
    }

    @Override
    public View getAsAndroidView() {
        return this;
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
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);

        // The base View's onDraw paints nothing, so the two hooks here run back to back around an
        // empty step.
        super.onDraw(canvas);

        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a Derivation, the framework measure applies its default sizing to the replacement
        // specs; without one, it applies that sizing to the parent's specs.
        final IOccasioArchitect.Derivation derivation = ArchitectMeasurer.derive(iOccasioArchitect, this, widthMeasureSpec, heightMeasureSpec);
        if (derivation != null) {
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void postDrawFromParent(final Canvas canvas, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        // Forwards the canvas, margins and current compat object; the view itself does no drawing
        // here.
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

        // attach runs on every call, even when the same object is set again.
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
}
