/*
 * Reads the size settings of one child in a directional layout and turns them into layout
 * parameters for its DirectionalLayoutContainerView. The orientation is fixed when the properties
 * are built. Size mode, ratio and fixed size are properties resolved against an attached object
 * through the getters. initLayoutContainerView creates the view and registers an applier that
 * reads those values and writes width, height and weight into the view's existing layout params.
 * The cross axis always matches the parent, and only the main axis follows the size mode.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container;

import android.view.ViewGroup;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.ui.SizeMode;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.container.LayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Blueprint;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.variables_scope.VariableScope;

public class DirectionalLayoutContainerViewProperties extends LayoutContainerViewProperties<DirectionalLayoutContainerView>
{
    public enum Orientation
    {
        Horizontal,
        Vertical,
    }

    /**
     * Keys looked up in the definition's property map for the three sized properties below.
     */
    private static final String SIZE_MODE = "size_mode"; //$NON-NLS-1$
    private static final String RATIO = "ratio"; //$NON-NLS-1$
    private static final String SIZE = "size"; //$NON-NLS-1$

    /**
     * Set once from the definition's class name, while the three properties below are read again
     * each time the applier runs.
     */
    private final Orientation mOrientation;
    protected final Property mSizeMode;
    protected final Property mRatio;
    protected final Property mFixedSize;

    @SuppressWarnings("nls")
    public DirectionalLayoutContainerViewProperties(ViewObjectDefinition viewObjectDefinition, VariableScope scope, ViewContext parentContext)
    {
        super(viewObjectDefinition, scope, parentContext);

        // Only an exact match with TYPE_HORIZONTAL gives Horizontal, and every other class name
        // falls to Vertical.
        mOrientation = DirectionalLayoutContainerViewConstructor.TYPE_HORIZONTAL.equals(viewObjectDefinition.getClassName()) ?
            Orientation.Horizontal :
            Orientation.Vertical;

        mSizeMode = new Property(SizeMode.CREATOR, viewObjectDefinition.getProperties(), SIZE_MODE, scope);
        mRatio = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), RATIO, scope);
        mFixedSize = new Property(Number.CREATOR, viewObjectDefinition.getProperties(), SIZE, scope);
    }

    public int getFixedSize(IUpdatables attachedObject)
    {
        // Passes the stored number's integer value through DimensionUtils.toPixels. Unlike the
        // ratio and size-mode getters, it supplies no default for an absent size.
        return DimensionUtils.toPixels(((Number) mFixedSize.getOptionalValue(attachedObject)).intValue());
    }

    public int getRatio(IUpdatables attachedObject)
    {
        // An absent ratio gives a weight of 0.
        return (mRatio.getOptionalValue(attachedObject) == null) ? 0 : ((Number) mRatio.getOptionalValue(attachedObject)).intValue();
    }

    public SizeMode getSizeMode(IUpdatables attachedObject)
    {
        // An absent size mode means Derived, which is also where the switch's default lands.
        return (mSizeMode.getOptionalValue(attachedObject) == null) ? SizeMode.Derived :
            (SizeMode)mSizeMode.getOptionalValue(attachedObject);
    }

    public Orientation getViewOrientation()
    {
        return mOrientation;
    }


    @Override
    public DirectionalLayoutContainerView initLayoutContainerView(Parent parent)
    {
        final DirectionalLayoutContainerView directionalLayoutContainerView = new DirectionalLayoutContainerView(parent, this);

        directionalLayoutContainerView.apply(new AbstractApplier()
        {
            @Override
            public void apply(ApplierContainer applierContainer, IUpdatables attachedObject)
            {
                Blueprint.Builder builder = new Blueprint.Builder();

                // Horizontal children set their width and fill the parent's height, and vertical
                // children do the reverse.
                switch (getSizeMode(attachedObject)) {
                    case Fixed:
                        if (getViewOrientation() == Orientation.Horizontal) {
                            builder.setLayoutWidth(getFixedSize(attachedObject)).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            builder.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT).setLayoutHeight(getFixedSize(attachedObject));
                        }
                        break;

                    case Ratio:
                        if (getViewOrientation() == Orientation.Horizontal) {
                            // A zero width with a weight leaves the width to the parent's
                            // share-out of free space in proportion to sibling ratios; for
                            // example, two siblings with ratios 1 and 3 get one quarter and three
                            // quarters.
                            builder.setLayoutWidth(0).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT).setLayoutWeight(getRatio(attachedObject));
                        } else {
                            // Vertically a zero height with a weight shares out the free height
                            // the same way.
                            builder.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT).setLayoutHeight(0).setLayoutWeight(getRatio(attachedObject));
                        }
                        break;

                    default:
                    // Default sits before Derived, so any mode not handled above behaves as
                    // Derived.
                    case Derived:
                        if (getViewOrientation() == Orientation.Horizontal) {
                            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the main
                            // axis wraps the content.
                            builder.setLayoutWidth(-2).setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            builder.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT).setLayoutHeight(-2);
                        }
                        break;
                }

                // The blueprint is laid over the view's current layout params rather than fresh
                // ones, and the result is set back on the view so the new size takes effect.
                directionalLayoutContainerView.setLayoutParams(builder.build().applyToLayoutParams(directionalLayoutContainerView.getLayoutParams()));
            }
        });

        return directionalLayoutContainerView;
    }

}
