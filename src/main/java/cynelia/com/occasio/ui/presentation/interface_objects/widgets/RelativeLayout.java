/*
 * Wraps the platform RelativeLayout as an IOccasioCompatible container. Appliers go to an
 * ApplierContainer, and lookups of the activity, fragments, storyboard and properties go to a
 * ParentHelper. Its own draw and measure hooks pass the installed compat and architect objects to
 * CompatDrawHelper and ArchitectMeasurer. It also brackets the drawing of every child with hooks
 * that receive that child's four layout margins. The compat and architect objects stay null until
 * their setters run.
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

public class RelativeLayout<P extends IOccasioCompatibleProperties> extends android.widget.RelativeLayout implements IOccasioCompatible<P> {
    private final ApplierContainer applierContainer;
    private final ParentHelper<P> parentHelper;
    /**
     * Null until setOccasioArchitect runs; onMeasure hands the current value to ArchitectMeasurer
     * on every pass.
     */
    private IOccasioArchitect iOccasioArchitect;
    private IOccasioCompat iOccasioCompat;

    public RelativeLayout(Parent parent, P properties) {
        // Uses the parent's Context; the applier container and parent helper exist only after
        // super returns.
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
        // Runs ahead of super.draw, which paints the background, the layout's own content and its
        // children, so this hook comes before all of it.
        CompatDrawHelper.beforeDraw(iOccasioCompat, this, canvas);

        super.draw(canvas);
    }

    @Override
    protected boolean drawChild(final Canvas canvas, final android.view.View child, final long drawingTime) {
        // LayoutParams here resolves to the platform RelativeLayout's nested type, so every child
        // must carry those params or the cast throws ClassCastException.
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        // The pre hook gets the child and its margins before the framework draws that child, so
        // anything it does to the canvas is in place while the child draws.
        CompatDrawHelper.preDrawChild(child, canvas, params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);

        final boolean success = super.drawChild(canvas, child, drawingTime);

        // The post hook runs once the child is drawn, and the framework's boolean is returned to
        // the caller unchanged.
        CompatDrawHelper.postDrawChild(child, canvas, params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);

        return success;
    }

    @Override
    public RelativeLayout getAsAndroidView() {
        // The covariant return type is this wrapper class rather than the platform one, so callers
        // get the wrapper without a cast.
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

        super.onDraw(canvas);

        // The after hook follows the layout's own onDraw; the children are painted later by
        // dispatchDraw, outside this bracket.
        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-null Derivation supplies replacement specs for both axes; a null one leaves the
        // parent's specs untouched.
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

        // attach is handed exactly the stored value, null included.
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
