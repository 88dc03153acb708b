/*
 * Holds an image as a set of ImageReferences, one per pixel ratio, and picks one at load time by
 * the density nearest the screen's. load turns the chosen reference into a URI or raw value and
 * hands it to PicassoLoader asynchronously. Each callback waits in a synchronized list until its
 * result arrives, so cancel can reach every running load. loadInto wraps load for an ImageView,
 * decode is the blocking form, and the JSON and JavaScript forms serialize every reference, not
 * just the chosen one.
 */
package imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.io.types.data.individual.image.ImageReference;
import cynelia.com.occasio.io.types.data.media.MediaItem;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.loaders.PicassoLoader;
import cynelia.com.occasio.loaders.Request;

import focus.FocalArea;
import imageloading.ImageLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image value resolved to the files it may be read from (one per pixel ratio), loaded through
 * Picasso from the one that best fits the screen.
 */
public class BitmapDecoder extends Request<Drawable> {

    /**
     * Never null, because a null array becomes an empty one; null elements inside it are skipped
     * everywhere.
     */
    private final ImageReference[] references;
    /**
     * Callbacks of loads that have started and not finished; every access synchronizes on the list
     * itself.
     */
    private final List<RequestCallback<?>> pending = new ArrayList<>();

    public BitmapDecoder(@NonNull final ImageReference reference) {
        this(new ImageReference[]{reference}, null);
    }

    /**
     * The focal area has no part in loading the whole image.
     */
    public BitmapDecoder(@Nullable final ImageReference[] references, @Nullable final FocalArea focalArea) {
        this.references = references != null ? references : new ImageReference[0];
    }

    /**
     * The image entries of a media item, each read as ImageReference.fromJson reads it.
     */
    public BitmapDecoder(@NonNull final MediaItem mediaItem, @NonNull final JSONArray imageData) {
        this(readReferences(mediaItem, imageData), null);
    }

    private static ImageReference[] readReferences(final MediaItem mediaItem, final JSONArray imageData) {
        final List<ImageReference> references = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so the result can be shorter than
        // imageData, or empty.
        for (int index = 0; index < imageData.length(); index++) {
            final JSONObject entry = imageData.optJSONObject(index);
            if (entry != null) {
                references.add(ImageReference.fromJson(mediaItem, entry));
            }
        }
        return references.toArray(new ImageReference[0]);
    }

    /**
     * The reference whose pixel ratio lies nearest the screen's; a reference with no ratio fits
     * any screen.
     */
    @Nullable
    private ImageReference bestReference(@Nullable final Resources resources) {
        // Without resources the system display metrics are used; getString relies on this by
        // passing null.
        final int screenDensity = (resources != null ? resources : Resources.getSystem()).getDisplayMetrics().densityDpi;
        ImageReference best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (final ImageReference reference : references) {
            if (reference == null) {
                continue;
            }
            // A reference with no ratio, or a density of zero or less, gets distance 0 and wins at
            // once. Example: at 480 dpi, references at 320 and 640 dpi both lie 160 away, and the
            // 320 one is kept.
            final int density = reference.getRatio() != null ? reference.getRatio().getDensity() : 0;
            final int distance = density > 0 ? Math.abs(density - screenDensity) : 0;
            // Only a strictly smaller distance replaces the best, so ties keep the earlier
            // reference.
            if (distance < bestDistance) {
                best = reference;
                bestDistance = distance;
            }
        }
        return best;
    }

    @Nullable
    private static String location(@Nullable final ImageReference reference) {
        if (reference == null) {
            return null;
        }
        final Uri uri = reference.getUri();
        // The URI's string comes first; otherwise the raw value is used, and callers treat a null
        // or empty value as no location.
        return uri != null ? uri.toString() : reference.getValue();
    }

    /*
        loading
     */

    @Override
    public void load(@Nullable final Drawable placeholder, @NonNull final Resources resources, @NonNull final RequestCallback<Drawable> callback) {
        final ImageReference reference = bestReference(resources);
        final String location = location(reference);
        // With no usable location the load fails at once, on the calling thread, before anything
        // is recorded as pending.
        if (location == null || location.isEmpty()) {
            callback.handleFailure();
            return;
        }
        synchronized (pending) {
            // The callback is recorded before the load starts, so a cancel() issued while Picasso
            // works still reaches it.
            pending.add(callback);
        }
        // reference is not null here, because a non-null location needs one.
        PicassoLoader.getInstance().loadAsync(location, reference.getRatio(), new RequestCallback<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Each outcome removes the callback first, so a later cancel() does not touch a
                // load that has finished.
                forget(callback);
                callback.handleSuccess(new BitmapDrawable(resources, bitmap));
            }

            @Override
            public void onFailure() {
                forget(callback);
                callback.handleFailure();
            }

            @Override
            protected void onCancelled() {
                // This only forgets the callback; the outer callback gets no outcome from this
                // path.
                forget(callback);
            }
        });
    }

    private void forget(final RequestCallback<?> callback) {
        synchronized (pending) {
            pending.remove(callback);
        }
    }

    /**
     * Cancels every load still running from this image.
     */
    @Override
    public void cancel() {
        synchronized (pending) {
            // The list is cleared while the lock is held, so a result that arrives later finds
            // nothing to forget.
            for (final RequestCallback<?> callback : pending) {
                callback.cancel();
            }
            pending.clear();
        }
    }

    /**
     * Shows the placeholder, then the loaded image, in the view. The returned request cancels this
     * load only.
     */
    public Request<Drawable> loadInto(@Nullable final Drawable placeholder, @NonNull final ImageView imageView, @Nullable final ImageLoadCallback listener) {
        // With no placeholder, the view keeps what it showed until the load succeeds; after a
        // failure it still shows that.
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        final RequestCallback<Drawable> callback = new RequestCallback<Drawable>() {
            @Override
            public void onSuccess(final Drawable result) {
                imageView.setImageDrawable(result);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            protected void onCancelled() {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        };
        load(placeholder, imageView.getResources(), callback);
        // The returned handle forgets and cancels only this callback; other loads from the same
        // decoder keep running.
        return new Request<Drawable>() {
            @Override
            public void cancel() {
                forget(callback);
                callback.cancel();
            }
        };
    }

    public Request<Drawable> loadInto(@Nullable final Drawable placeholder, @NonNull final ImageView imageView) {
        return loadInto(placeholder, imageView, null);
    }

    /**
     * Reads the image at once, on the calling thread (not the main one); null when it can't be read.
     */
    @Nullable
    public Bitmap decode(@Nullable final Resources resources) {
        final ImageReference reference = bestReference(resources);
        final String location = location(reference);
        if (location == null || location.isEmpty()) {
            return null;
        }
        // Chooses the reference as load does, but blocks until the bitmap is read.
        return PicassoLoader.getInstance().loadSync(location, reference.getRatio());
    }

    /*
        the value's other forms
     */

    /**
     * The address the image is read from.
     */
    public String getString() {
        // The reference is chosen against the system display density.
        final String location = location(bestReference(null));
        return location != null ? location : "";
    }

    @Override
    public String toString() {
        return getString();
    }

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        final JSONArray images = new JSONArray();
        try {
            for (final ImageReference reference : references) {
                if (reference != null) {
                    images.put(reference.toJson());
                }
            }
            json.put("images", images);
        } catch (final JSONException e) {
            // A JSONException is rethrown unchecked, so callers need no handling.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public JavaScriptValue toJavaScriptValue() {
        final List<JavaScriptValue> images = new ArrayList<>();
        for (final ImageReference reference : references) {
            if (reference != null) {
                images.add(reference.toJavaScriptValue());
            }
        }
        final HashMap<String, JavaScriptValue> value = new HashMap<>();
        // Wraps the images under "images", the same shape as toJson.
        value.put("images", JavaScriptValueFactory.create(images.toArray(new JavaScriptValue[0])));
        return JavaScriptValueFactory.create(value);
    }
}
