/*
 * Base for values that refer to a bundled media item by its id. The id alone forms the primitive.
 * The item object is fetched from BundledEnvironment on demand and kept in a per-instance field.
 */
package cynelia.com.occasio.io.types.data.media;

import contents.ContentsDescriber;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;

import environment.BundledEnvironment;

/**
 * A value that names an item of the bundled media by id; the item is looked up when it is first
 * needed, and again after reset(), since the bundle can be replaced.
 */
public abstract class MediaDataType<T extends MediaDataType<T>> implements Type.Any {
    protected final String mediaId;
    private MediaItem mediaItem;

    protected MediaDataType(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Null when the bundle has no item with this id.
     */
    protected MediaItem resolveMediaItem(IUpdatables updatables) {
        // Registration runs on every call, even when the cached item is returned, so each caller's
        // updatables depend on the bundle.
        updatables.add(BundledEnvironment.INSTANCE);
        // A null lookup result is not cached, so an unknown id is looked up again on each call
        // until it resolves.
        if (mediaItem == null) {
            mediaItem = BundledEnvironment.getMedia(mediaId);
        }
        return mediaItem;
    }

    /**
     * The primitive form of a media value is its id.
     */
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(mediaId);
    }

    protected void reset() {
        // Clears only the cached item; mediaId is final and stays.
        mediaItem = null;
    }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }
}
