/*
 * On every measure pass it asks ArchitectMeasurer for a derivation from the current architect.
 * When one comes back, its width and height specs replace the parent's before the normal image
 * view measuring; otherwise the parent's specs are used as given. setOccasioArchitect stores the
 * architect and requests a layout so the next pass uses it; setting null returns to plain
 * measuring.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.ArchitectMeasurer;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;

/**
 * The image view inside CustomImageView (layout custom_imv): measured through its architect when
 * one is set.
 */
public class ImageView
        extends AppCompatImageView
{
    private IOccasioArchitect iOccasioArchitect;

    /**
     * The constructor used when the view is inflated from a layout.
     */
    public ImageView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        IOccasioArchitect.Derivation derivation = ArchitectMeasurer.derive(iOccasioArchitect,
                                                          this,
                                                          widthMeasureSpec,
                                                          heightMeasureSpec);
        if(derivation != null)
        {
            // The image view still measures itself within the derived specs, so the architect
            // bounds the size rather than setting it outright.
            super.onMeasure(derivation.getViewWidthSpec(), derivation.getViewHeightSpec());
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOccasioArchitect(IOccasioArchitect iOccasioArchitect)
    {
        this.iOccasioArchitect = iOccasioArchitect;
        requestLayout();
    }
}
