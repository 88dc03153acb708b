/*
 * Wraps a media id string that is fixed at construction.
 */
package mediaitems;

/**
 * The id of an item of the app's media.
 */
public class MediaItemReference {

    private final String mediaId;

    public MediaItemReference(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
