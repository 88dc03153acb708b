/*
 * Text control view: an Android text view that also acts as a node in the interface's object tree.
 * Appliers for its settings are collected in an ApplierContainer, and questions about the owning
 * fragment, activity, storyboard and properties go to a ParentHelper built from the parent and
 * properties. Drawing and measuring pass through optional compat and architect objects that are
 * set after construction. CompatDrawHelper runs hooks around draw, onDraw and the parent's pre-
 * and post-draw passes, and ArchitectMeasurer may replace the measure specs.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.label;

import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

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
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.ArchitectMeasurer;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CompatDrawHelper;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioCompat;

public class Label extends AppCompatTextView implements IOccasioCompatible<LabelProperties> {

    /**
     * Holds every applier registered through either apply overload; the label only forwards to it
     * and never runs appliers itself.
     */
    private final ApplierContainer applierContainer = new ApplierContainer();
    /**
     * Keeps the parent and properties together; every frame and properties getter below simply
     * delegates to it.
     */
    private final ParentHelper<LabelProperties> parentHelper;
    /**
     * Stays null until setOccasioArchitect is called and is handed to ArchitectMeasurer as it is
     * on each measure.
     */
    private IOccasioArchitect iOccasioArchitect;
    /**
     * Stays null until setOccasioCompat is called; each drawing hook passes it to CompatDrawHelper
     * as it is.
     */
    private IOccasioCompat iOccasioCompat;

    /**
     * The Android view is built from the parent's context; no settings are applied here, as
     * appliers are attached afterwards by LabelProperties.
     */
    public Label(Parent parent, LabelProperties labelProperties) {
        super(parent.getContext());

        parentHelper = new ParentHelper<>(parent, labelProperties);

    }

    @Override
    public <T> void apply(AnyProperty<T> anyProperty, SingleApplier<T> defaultSaveApplier) {
        applierContainer.apply(anyProperty, defaultSaveApplier);
    }

    /**
     * The compat hook runs before the whole draw, so anything it sets on the canvas also affects
     * the background and not just the text.
     */
    @Override
    public void draw(Canvas canvas) {

        //----------------------------------------------------------------------------------------
        // Cycles through the OccasioCompat to do anything it should have done
        //
        CompatDrawHelper.beforeDraw(iOccasioCompat, this, canvas);
        //----------------------------------------------------------------------------------------

        super.draw(canvas);
    }

    /**
     * All frame lookups go through the parent helper.
     */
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

    /**
     * Hooks wrap the text drawing on both sides, so compat work can prepare the canvas before the
     * text is drawn and finish after it.
     */
    @Override
    public void onDraw(Canvas canvas) {

        //----------------------------------------------------------------------------------------
        // Cycles through the OccasioCompat to do anything it should have done
        //
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);
        //----------------------------------------------------------------------------------------

        super.onDraw(canvas);

        //----------------------------------------------------------------------------------------
        // Cycles through the OccasioCompat to do anything it should have done
        //
        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
        //----------------------------------------------------------------------------------------
    }

    /**
     * When the architect yields a derivation, its specs replace the incoming ones, and the early
     * return keeps the view from being measured a second time with the original specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the architect yields a derivation, use that to measure
        IOccasioArchitect.Derivation derivation = ArchitectMeasurer.measure(
                iOccasioArchitect,
                this,
                widthMeasureSpec,
                heightMeasureSpec
        );

        if (derivation != null) {
            super.onMeasure(
                    derivation.getViewWidthSpec(),
                    derivation.getViewHeightSpec()
            );
            return;
        }
        // Without a derivation, use the standard measuring implementation
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only forwards the parent's post-draw pass to the compat helper; the label itself draws
     * nothing here.
     */
    @Override
    public void postDrawFromParent(Canvas canvas, int dx, int dy, int l, int t) {

        //----------------------------------------------------------------------------------------
        // Cycles through the OccasioCompat to do anything it should have done
        //
        CompatDrawHelper.postDrawFromParent(iOccasioCompat, this, canvas, dx, dy, l, t);
        //----------------------------------------------------------------------------------------
    }

    /**
     * Only forwards the parent's pre-draw pass to the compat helper.
     */
    @Override
    public void preDrawFromParent(Canvas canvas, int dx, int dy, int l, int t) {

        //----------------------------------------------------------------------------------------
        // Cycles through the OccasioCompat to do anything it should have done
        //
        CompatDrawHelper.preDrawFromParent(iOccasioCompat, this, canvas, dx, dy, l, t);
        //----------------------------------------------------------------------------------------
    }

    @Override
    public void setOccasioArchitect(IOccasioArchitect architect) {
        this.iOccasioArchitect = architect;
    }

    /**
     * The field is assigned before onCompatSet runs, so the helper sees the new compat object.
     */
    @Override
    public void setOccasioCompat(IOccasioCompat occasioCompat) {
        this.iOccasioCompat = occasioCompat;

        //----------------------------------------------------------------------------------------
        // Cycles through the OccasioCompat to do anything it should have done
        //
        CompatDrawHelper.onCompatSet(iOccasioCompat, this);
        //----------------------------------------------------------------------------------------
    }

    @Override
    public void apply(AbstractApplier applier) {
        applierContainer.apply(applier);
    }

    @Override
    public LabelProperties getProperties() {
        return parentHelper.getProperties();
    }

    /**
     * The label is itself the Android view.
     */
    @Override
    public View getAsAndroidView() {
        return this;
    }
}
