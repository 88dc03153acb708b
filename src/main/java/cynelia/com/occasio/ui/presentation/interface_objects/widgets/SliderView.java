/*
 * Wraps the AppCompat seek bar as an IOccasioCompatible widget. Property appliers are forwarded to
 * its own ApplierContainer, and the activity, fragments, storyboard and properties are read
 * through a ParentHelper holding the Parent. The draw, onDraw and onMeasure overrides and the two
 * parent-margin draw callbacks route through CompatDrawHelper or ArchitectMeasurer. Each passes
 * the compat or architect object most recently set, which is null until a setter runs.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatSeekBar;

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

public class SliderView<P extends IOccasioCompatibleProperties> extends AppCompatSeekBar implements IOccasioCompatible<P> {
    private final ApplierContainer applierContainer;
    private final ParentHelper<P> parentHelper;
    private IOccasioArchitect iOccasioArchitect;
    /**
     * Set by setOccasioCompat and read on every draw and margin callback, so replacing it takes
     * effect from the next draw.
     */
    private IOccasioCompat iOccasioCompat;

    public SliderView(Parent parent, P properties) {
        // The seek bar is created with the parent's Context; the helpers are built after the
        // superclass constructor finishes.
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
        // Called before super.draw, so it runs ahead of everything the seek bar paints.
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
        // The pair of hooks brackets the seek bar's onDraw, which paints the track and thumb, so
        // the after hook sees the finished widget.
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);

        super.onDraw(canvas);

        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // derive sees the spec pair from the parent. When it yields a Derivation, that
        // Derivation's width and height specs, not sizes, are what the framework measure receives.
        final IOccasioArchitect.Derivation derivation = ArchitectMeasurer.derive(iOccasioArchitect, this, widthMeasureSpec, heightMeasureSpec);
        if (derivation != null) {
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void postDrawFromParent(final Canvas canvas, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        // The canvas and the four margins are forwarded untouched, along with the current compat
        // object.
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

        // Attach follows the assignment, so the field already holds the new object when attach is
        // invoked.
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
        // The wrapper is itself the platform view.
        return this;
    }
}
