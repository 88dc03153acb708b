/*
 * Shows either a loaded image or a generated barcode in an inflated layout that holds an image
 * view and a loading overlay. Each bind call makes the overlay visible and cancels the request it
 * last started. It then keeps the new request returned by the loader, with this view as the
 * callback. onSuccess and onFailure hide the overlay again, while onCancelled only logs.
 * applyColourOverlays and setCropToFill change how the inner image view renders.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import imageloading.ImageLoadCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.loaders.BarcodeLoader;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.update_notifications.IUpdatables;

@SuppressLint("ViewConstructor")
public class CustomImageView
        extends android.widget.FrameLayout
        implements ImageLoadCallback
{
    private static final String TAG = "CustomImageView";
    private final ContentLoadingProgressBar mLoadingProgressBar;
    protected final ImageView mContentImv;
    /**
     * The last request started by a bind call, kept so the next bind can cancel it; null until the
     * first load.
     */
    private Request currentRequest;

    public CustomImageView(@NonNull Context context)
    {
        super(context);

        // Inflation must come first, since the two lookups below search the views it adds under
        // this frame.
        inflate(getContext(), LayoutIds.custom_imv, this);

        mLoadingProgressBar = findViewById(ViewIds.pb_loading_overlay);
        mContentImv = findViewById(ViewIds.imv_content);
        // Lets the image view resize its bounds to keep the drawable's aspect ratio.
        mContentImv.setAdjustViewBounds(true);
    }

    /**
     * Combines an optional greyscale and an optional tint into one colour filter, greyscale first.
     * The tint matrix drops the source colour and writes the tint's red, green and blue as
     * constant offsets. It scales source alpha by tint alpha / 255. For example, a tint of alpha
     * 128 and red 255 paints each pixel pure red at about half its former opacity. With a tint
     * given, the greyscale step therefore has no visible effect.
     */
    public void applyColourOverlays(Integer tintColour, boolean graySale)
    {
        // Starts as identity, so with no greyscale and no tint the filter leaves pixels unchanged.
        ColorMatrix toApply = new ColorMatrix();
        ColorMatrix postGreyScale = new ColorMatrix();
        if (graySale)
        {
            postGreyScale.setSaturation(0);
        }
        ColorMatrix tint = new ColorMatrix();
        if (tintColour != null)
        {
            tint.set(new float[] {
                    0, 0, 0, 0, Color.red(tintColour),
                    0, 0, 0, 0, Color.green(tintColour),
                    0, 0, 0, 0, Color.blue(tintColour),
                    0, 0, 0, Color.alpha(tintColour) / 255f, 0
            });
        }
        // postConcat applies each added matrix after the ones before it.
        toApply.postConcat(postGreyScale);
        toApply.postConcat(tint);
        mContentImv.setColorFilter(new ColorMatrixColorFilter(toApply));
    }

    /**
     * Attempts to use the loader to load and process a barcode image.
     * @param content text the barcode should contain
     * @param barcodeFormat designated barcode format
     * @param size dimension of resulting barcode image
     */
    public void bindBarcode(@Nullable Text content, @Nullable BarcodeFormat barcodeFormat, int size)
    {
        // If either argument is null, nothing changes: the overlay, the image and any pending
        // request stay as they are.
        if (content != null && barcodeFormat != null)
        {
            mLoadingProgressBar.setVisibility(VISIBLE);
            // FIT_XY stretches the generated image to the view's bounds without keeping its aspect
            // ratio.
            mContentImv.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);

            if (currentRequest != null)
            {
                // Cancelled before the field is overwritten, since afterwards this view holds no
                // handle to the older request.
                currentRequest.cancel();
            }
            currentRequest = BarcodeLoader.getInstance()
                                       .load(content.getValue(),
                                               barcodeFormat.getEncodingFormat(),
                                               size,
                                               mContentImv,
                                               this);
        }
    }

    public void bindImage(@Nullable ImageDataType imageModel, @Nullable IUpdatables updateNotifiers)
    {
        // resolveImage is called here and again below with the same notifiers; a null model or a
        // null result leaves the view untouched.
        if (imageModel != null && imageModel.resolveImage(updateNotifiers) != null)
        {
            mLoadingProgressBar.setVisibility(VISIBLE);

            if (currentRequest != null)
            {
                currentRequest.cancel();
            }
            currentRequest = imageModel.resolveImage(updateNotifiers)
                                     .loadInto(null, mContentImv, this);
        }
    }

    public void clearImage()
    {
        // Clears only the bitmap; a pending request and the overlay are left as they are.
        mContentImv.setImageBitmap(null);
    }

    @Override
    public void onCancelled()
    {
        Log.d(TAG, "Image load cancelled due to subsequent image request");
    }

    @Override
    public void onFailure()
    {
        // A failed load hides the overlay but keeps whatever image was shown before.
        mLoadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void onSuccess()
    {
        mLoadingProgressBar.setVisibility(GONE);
    }

    /**
     * Set whether the image should fill its assigned space and be cropped (true), or fit centrally within its assigned
     * space with empty areas on the edges (false).
     * <br>
     * If cropToFill is true, then this is equivalent to calling:
     * <br>
     * <code>customImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);</code>
     * <br>
     * if cropToFill is false, equivalent to:
     * <br>
     * <code>customImageView.setScaleType(ImageView.ScaleType.FIT_CENTER)</code>
     * @param cropToFill whether the image should be cropped
     */
    public void setCropToFill(boolean cropToFill)
    {
        mContentImv.setScaleType(cropToFill ? android.widget.ImageView.ScaleType.CENTER_CROP
                : android.widget.ImageView.ScaleType.FIT_CENTER);
    }
}
