/*
 * Wraps the barcode-scanner view from the me.dm7 ZXing library so that it meets the app's
 * interface-object contract. The constructor bundles the parent and the properties into a
 * ParentHelper, which answers every fragment, activity, storyboard and properties getter. Both
 * apply overloads pass through to one ApplierContainer. Measuring and drawing go through
 * ArchitectMeasurer and CompatDrawHelper, using an optional architect and an optional compat
 * object that the setters may install or clear at any time. Both start as null and are passed to
 * the helpers exactly as stored.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioCompat;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.ArchitectMeasurer;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CompatDrawHelper;

public class ZXingScannerView<P extends IOccasioCompatibleProperties> extends me.dm7.barcodescanner.zxing.ZXingScannerView implements IOccasioCompatible<P>
{
    /**
     * Receives every property application from both apply overloads, so all applied state for this
     * view collects in one place.
     */
    private final ApplierContainer applierContainer = new ApplierContainer();

    @Nullable
    private IOccasioArchitect iOccasioArchitect;

    @Nullable
    private IOccasioCompat iOccasioCompat;

    @NonNull
    private final ParentHelper<P> parentHelper;

    /**
     * The base scanner view is built with the parent's context. The parent and the properties are
     * kept only inside parentHelper, so every getter below reads from that one object.
     */
    public ZXingScannerView(@NonNull final Parent parent,
                            @NonNull final P properties)
    {
        super(parent.getContext());

        parentHelper = new ParentHelper<>(parent, properties);
    }

    @Override
    public <T> void apply(@NonNull final AnyProperty<T> anyProperty,
                          @Nullable final SingleApplier<T> applier)
    {
        applierContainer.apply(anyProperty, applier);
    }

    @Override
    public void draw(@NonNull final Canvas canvas)
    {
        // The compat hook runs before the base draw. The base draw renders this view and then
        // reaches each child through drawChild below.
        CompatDrawHelper.beforeDraw(iOccasioCompat, this, canvas);

        super.draw(canvas);


    }

    @Override
    protected boolean drawChild(final Canvas canvas,
                                final View child, final long drawingTime)
    {
        // The cast holds only if every child's layout params are FrameLayout.LayoutParams; any
        // other params type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();

        // The child's margins go to both hooks, so whatever the before-hook changes on the canvas
        // can be matched by the after-hook with the same numbers.
        CompatDrawHelper.beforeDrawChild(child, canvas,
                        layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin, layoutParams.bottomMargin);

        // The base result is kept and returned only after the after-hook runs, so the base's
        // answer to the caller is passed on unchanged.
        final boolean r = super.drawChild(canvas, child, drawingTime);

        CompatDrawHelper.afterDrawChild(child, canvas,
                        layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin, layoutParams.bottomMargin);

        return r;
    }

    /**
     * The view is its own Android view, so callers that need a plain View get this object.
     */
    @NonNull
    @Override
    public android.view.View getAsAndroidView()
    {
        return this;
    }

    @NonNull
    @Override
    public InterfaceFragment getInterfaceFragment()
    {
        return parentHelper.getInterfaceFragment();
    }

    @NonNull
    @Override
    public MainActivity getMainActivity()
    {
        return parentHelper.getMainActivity();
    }

    @NonNull
    @Override
    public ModalFragment getModalFragment()
    {
        return parentHelper.getModalFragment();
    }

    @NonNull
    @Override
    public P getProperties()
    {
        return parentHelper.getProperties();
    }

    @NonNull
    @Override
    public PushFragment getPushFragment()
    {
        return parentHelper.getPushFragment();
    }

    @NonNull
    @Override
    public StoryboardInterface getStoryboardInterface()
    {
        return parentHelper.getStoryboardInterface();
    }

    @Override
    public void onDraw(@NonNull final Canvas canvas)
    {
        // The base onDraw is bracketed by the compat hooks. Both hooks receive the current
        // iOccasioCompat, which may be null.
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);

        super.onDraw(canvas);

        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The architect may derive new measure specs from the incoming ones. A null derivation
        // means the base measures with the original specs unchanged.
        final IOccasioArchitect.Derivation derivation = ArchitectMeasurer.measure(iOccasioArchitect, this,
                        widthMeasureSpec, heightMeasureSpec);

        if (derivation != null)
        {
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void postDrawFromParent(@NonNull final Canvas canvas,
                                   final int leftMargin, final int topMargin,
                                   final int rightMargin, final int bottomMargin)
    {
        // Called by a parent after it draws this view, with the margins from the parent's layout.
        // The compat object decides what is drawn.
        CompatDrawHelper.compatPostDraw(iOccasioCompat, this, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public void preDrawFromParent(@NonNull final Canvas canvas,
                                  final int leftMargin, final int topMargin,
                                  final int rightMargin, final int bottomMargin)
    {
        // Called by a parent before it draws this view, with the same margins that the matching
        // post-draw call receives.
        CompatDrawHelper.compatPreDraw(iOccasioCompat, this, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public void setOccasioArchitect(@Nullable final IOccasioArchitect architect)
    {
        // Only stored here and read on the next onMeasure. Nothing in this setter asks for a new
        // layout pass.
        iOccasioArchitect = architect;
    }

    @Override
    public void setOccasioCompat(@Nullable final IOccasioCompat compat)
    {
        // The compat object is stored for later draw calls and also attached to this view straight
        // away; a null compat is passed to attach as well.
        iOccasioCompat = compat;

        CompatDrawHelper.attach(compat, this);
    }

    @Override
    public void apply(@NonNull final AbstractApplier applier)
    {
        applierContainer.apply(applier);
    }
}
