/*
 * Wraps the androidx list widget so it meets the IOccasioCompatible contract. Appliers are
 * forwarded to an ApplierContainer, and queries for the activity, fragments, storyboard and
 * properties are answered by a ParentHelper built from the Parent. Drawing and measuring pass
 * through CompatDrawHelper and ArchitectMeasurer, which receive the compat and architect objects
 * installed by the setters. Both objects are null until set and are read afresh on every draw or
 * measure call.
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

public class RecyclerView<P extends IOccasioCompatibleProperties> extends androidx.recyclerview.widget.RecyclerView implements IOccasioCompatible<P> {
    private final ApplierContainer applierContainer;
    private final ParentHelper<P> parentHelper;
    /**
     * Null until setOccasioArchitect runs; it may be replaced at any time and is read on each
     * measure.
     */
    private IOccasioArchitect iOccasioArchitect;
    private IOccasioCompat iOccasioCompat;

    public RecyclerView(Parent parent, P properties) {
        // The view is built on the parent's Context. The final fields are assigned only after
        // super returns, so an override reached from within the superclass constructor would find
        // them null.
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
        // The hook runs before super.draw, so it comes ahead of everything that call paints,
        // background and children included.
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
        // The before hook runs ahead of the widget's own painting and the after hook once that
        // painting is done, so the after hook draws over the content.
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);

        super.onDraw(canvas);

        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-null Derivation replaces both incoming specs before the framework measure; a null
        // one leaves the parent's specs as they came.
        final IOccasioArchitect.Derivation derivation = ArchitectMeasurer.derive(iOccasioArchitect, this, widthMeasureSpec, heightMeasureSpec);
        if (derivation != null) {
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void postDrawFromParent(final Canvas canvas, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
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

        // attach receives the value just stored, so a null argument is passed through to it
        // unchanged.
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
        return this;
    }
}
