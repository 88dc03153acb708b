/*
 * Wraps the Android FrameLayout as a node of the presentation tree. A ParentHelper holds the
 * parent link and typed properties, and the context getters read from it; property appliers go to
 * an ApplierContainer. Each drawing stage calls CompatDrawHelper with the current IOccasioCompat
 * around the framework's own drawing. Each child's draw is bracketed by calls given that child's
 * margins. In onMeasure, ArchitectMeasurer can replace the measure specs through the
 * IOccasioArchitect. Both helper objects are set after construction and are null until then, which
 * is the value the helpers then receive.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import android.graphics.Canvas;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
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
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.ArchitectMeasurer;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.CompatDrawHelper;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioCompat;

public class FrameLayout<P extends IOccasioCompatibleProperties>
        extends android.widget.FrameLayout
        implements IOccasioCompatible<P>
{
    private final ApplierContainer applierContainer;
    private final ParentHelper<P> parentHelper; //object implementing the interface parents (exposing the proper interfaces)
    /**
     * Null until setOccasioCompat runs; passed unchanged to every CompatDrawHelper call.
     */
    private IOccasioCompat iOccasioCompat;
    /**
     * Read only by onMeasure.
     */
    private IOccasioArchitect iOccasioArchitect;

    public FrameLayout(@NonNull Parent parent, @NonNull P properties, android.view.View... children)
    {
        // The context comes from the parent, so a parent is needed to build this view.
        super(parent.getContext());
        applierContainer = new ApplierContainer();
        parentHelper = new ParentHelper<>(parent, properties);
        // Children are added in argument order, so later ones draw above earlier ones; null
        // entries are skipped.
        for(android.view.View child : children)
        {
            if(child != null)
            {
                addView(child);
            }
        }
    }

    public FrameLayout(@NonNull Parent parent, @NonNull P properties, @LayoutRes int layoutId)
    {
        super(parent.getContext());
        this.applierContainer = new ApplierContainer();
        this.parentHelper = new ParentHelper<>(parent, properties);
        // attachToRoot true makes the inflated views children of this layout rather than returning
        // them detached.
        LayoutInflater.from(parent.getContext()).inflate(layoutId, this, true);
    }

    @Override
    public <T> void apply(@NonNull AnyProperty<T> property, @NonNull SingleApplier<T> applier)
    {
        // Storing and applying the applier is left to the container.
        applierContainer.apply(property, applier);
    }

    @Override
    public void apply(@NonNull AbstractApplier applier)
    {
        applierContainer.apply(applier);
    }

    @Override
    public @NonNull android.view.View getAsAndroidView()
    {
        // Already an Android view, so the object itself is returned.
        return this;
    }

    @Override
    public @NonNull InterfaceFragment getInterfaceFragment()
    {
        // Like the getters below, answers from the parent and properties captured at construction.
        return parentHelper.getInterfaceFragment();
    }

    @Override
    public @Nullable MainActivity getMainActivity()
    {
        return parentHelper.getMainActivity();
    }

    @Override
    public @Nullable ModalFragment getModalFragment()
    {
        return parentHelper.getModalFragment();
    }

    @Override
    public @NonNull P getProperties()
    {
        return parentHelper.getProperties();
    }

    @Override
    public @Nullable PushFragment getPushFragment()
    {
        return parentHelper.getPushFragment();
    }

    @Override
    public @NonNull StoryboardInterface getStoryboardInterface()
    {
        return parentHelper.getStoryboardInterface();
    }

    /*
        drawing
     */

    @Override
    public void draw(Canvas canvas)
    {
        // beforeDraw runs before super.draw, so its canvas changes reach the background, the
        // content and the children alike.
        CompatDrawHelper.beforeDraw(iOccasioCompat, this, canvas);
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Brackets only this layout's own content drawing, which the framework runs before the
        // children are drawn.
        CompatDrawHelper.beforeOnDraw(iOccasioCompat, this, canvas);
        super.onDraw(canvas);
        CompatDrawHelper.afterOnDraw(iOccasioCompat, this, canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, android.view.View child, long drawingTime)
    {
        // The cast requires each child to carry FrameLayout layout params, whose margins go to the
        // helper before and after the child draws.
        LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
        CompatDrawHelper.beforeDrawChild(child, canvas, layoutParams.leftMargin, layoutParams.topMargin,
                           layoutParams.rightMargin, layoutParams.bottomMargin);
        // The framework's result is returned unchanged after the after-call.
        boolean actionTaken = super.drawChild(canvas, child, drawingTime);
        CompatDrawHelper.afterDrawChild(child, canvas, layoutParams.leftMargin, layoutParams.topMargin,
                           layoutParams.rightMargin, layoutParams.bottomMargin);
        return actionTaken;
    }

    /*
        measurement
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        IOccasioArchitect.Derivation derivation = ArchitectMeasurer.derive(iOccasioArchitect,
                                                          this,
                                                          widthMeasureSpec,
                                                          heightMeasureSpec);
        // A null derivation means the architect changes nothing, and the incoming specs are used
        // as given.
        if(derivation != null)
        {
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /*
        IOccasioCompatible
     */

    @Override
    public void postDrawFromParent(Canvas canvas, int leftPadding, int topPadding, int rightPadding, int bottomPadding)
    {
        // Passes the padding chosen by the parent through to the helper together with the compat
        // object.
        CompatDrawHelper.postDrawFromParent(iOccasioCompat, this, canvas, leftPadding, topPadding,
                           rightPadding, bottomPadding);
    }

    @Override
    public void preDrawFromParent(Canvas canvas, int leftPadding, int topPadding, int rightPadding, int bottomPadding)
    {
        CompatDrawHelper.preDrawFromParent(iOccasioCompat, this, canvas, leftPadding, topPadding,
                           rightPadding, bottomPadding);
    }

    @Override
    public void setOccasioArchitect(IOccasioArchitect iOccasioArchitect)
    {
        // Only stored, so it takes effect on the next measure pass; no new layout is requested
        // here.
        this.iOccasioArchitect = iOccasioArchitect;
    }

    @Override
    public void setOccasioCompat(IOccasioCompat iOccasioCompat)
    {
        this.iOccasioCompat = iOccasioCompat;
        // The compat object is applied at once, including when it is null.
        CompatDrawHelper.applyCompat(iOccasioCompat, this);
    }
}
