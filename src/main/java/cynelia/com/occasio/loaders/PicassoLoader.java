/*
 * Loads remote images through one Picasso instance, built from the application context and
 * installed as Picasso's global singleton. Every request gets a DensityTransformation that stamps
 * the bitmap's density from an ImageCacheMode. loadAsync hands the bitmap to a callback through a
 * Target that pendingRequests keeps alive until it fires. loadSync blocks and returns the bitmap,
 * or null on an IOException, and does not store the result in the memory cache.
 */
package cynelia.com.occasio.loaders;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cynelia.com.occasio.BaseOccasioApplication;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import ratios.ImageCacheMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PicassoLoader {
    private static PicassoLoader instance;
    // Holds each target until its load has finished
    private final List<Target> pendingRequests = new ArrayList<>();
    /**
     * Built when the loader is constructed, so the application context must be available before
     * the first getInstance call.
     */
    private final Picasso picasso = new Picasso.Builder(BaseOccasioApplication.getContext()).build();

    public static class DensityTransformation implements Transformation {
        private final ImageCacheMode scale;

        public DensityTransformation(ImageCacheMode scale) {
            this.scale = scale;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            // Only the density metadata changes, not the pixels, so the bitmap scales differently
            // when drawn. Returning the same bitmap means Picasso needs no recycle.
            bitmap.setDensity(this.scale.getDensity());
            return bitmap;
        }

        @Override
        public String key() {
            return "RatioTransformation";
        }
    }

    private PicassoLoader() {
        this.picasso.setIndicatorsEnabled(false);
        this.picasso.setLoggingEnabled(false);
        // Picasso allows the global singleton to be set only once and before anything else uses
        // it. getInstance therefore has to be the first thing to touch Picasso.
        Picasso.setSingletonInstance(this.picasso);
    }

    /**
     * The method's own lock and the inner block use the same class lock, so at most one loader is
     * ever built.
     */
    public static synchronized PicassoLoader getInstance() {
        PicassoLoader picassoLoader;
        synchronized (PicassoLoader.class) {
            if (instance == null) {
                instance = new PicassoLoader();
            }
            picassoLoader = instance;
        }
        return picassoLoader;
    }

    private RequestCreator createRequest(String url) {
        return this.picasso.load(url);
    }

    private RequestCreator createTransformedRequest(String url, ImageCacheMode scale) {
        return createRequest(url).transform(new DensityTransformation(scale));
    }

    /**
     * Picasso requires into(Target) on the main thread, and it delivers the Target callbacks there
     * too.
     */
    public void loadAsync(String url, ImageCacheMode scale, final Request.RequestCallback<Bitmap> callback) {
        Target target = new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                PicassoLoader.this.pendingRequests.remove(this);
                callback.handleFailure();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                PicassoLoader.this.pendingRequests.remove(this);
                callback.handleSuccess(bitmap);
            }
        };
        // The add comes before into because a memory-cached bitmap can arrive inside into itself.
        // Adding afterwards would leave that target in the list for good.
        this.pendingRequests.add(target);
        createTransformedRequest(url, scale).into(target);
    }

    /**
     * Picasso's get() blocks and refuses to run on the main thread. NO_STORE keeps this bitmap out
     * of the memory cache.
     */
    public Bitmap loadSync(String url, ImageCacheMode scale) {
        try {
            return createTransformedRequest(url, scale).memoryPolicy(MemoryPolicy.NO_STORE).get();
        } catch (IOException e) {
            return null;
        }
    }
}
