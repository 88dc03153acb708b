package mediaitems;

/**
 * A value that may stand for an item of the app's media (an image of the data bundle).
 */
public interface MediaItemHolder {

    /**
     * The media item this value stands for, or null when it is none.
     */
    MediaItemReference getMediaItem();

    /**
     * The address the value is read from.
     */
    String getString();
}
