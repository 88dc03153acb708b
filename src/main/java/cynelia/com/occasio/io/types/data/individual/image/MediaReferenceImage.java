/*
 * Refers to an image by the media ID held in the MediaDataType base and resolves it lazily into a
 * BitmapDecoder. The first resolveImage call looks the media item up through the given updatables
 * and caches the decoder, while reset clears that cache along with the base state so the next call
 * looks it up again. Parcelling and the script value carry only the ID. Two instances are the same
 * when their IDs are equal or both null.
 */
package cynelia.com.occasio.io.types.data.individual.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.media.MediaDataType;
import cynelia.com.occasio.io.types.data.media.MediaItem;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.update_notifications.IUpdatables;

import imaging.BitmapDecoder;
import mediaitems.MediaItemReference;

public class MediaReferenceImage
extends MediaDataType<MediaReferenceImage>
implements ImageDataType.Implementation<MediaReferenceImage, cynelia.com.occasio.io.types.PrimitiveWrapper.String>
{
	/**
	 * Null until a lookup succeeds; a failed lookup leaves it null, so later calls try again.
	 */
	private BitmapDecoder        cachedImage;

    public static final Parcelable.Creator<MediaReferenceImage> CREATOR = new cynelia.com.occasio.io.types.Creator()
    {
        @Override
        public MediaReferenceImage createFromParcel( Parcel in )
        {
            // Rebuilt from the ID alone; the cached decoder is never parcelled, so it is resolved
            // afresh.
            return( new MediaReferenceImage( in.readString() ));
        }

        @Override
        public MediaReferenceImage[] newArray( int size )
        {
            return( new MediaReferenceImage[size] );
        }
    };

    public MediaReferenceImage( String mediaHash )
    {
        super( mediaHash );
    }

    @Override
    public BitmapDecoder resolveImage( IUpdatables updatables ) {
        if ( this.cachedImage == null ) {
            final MediaItem mediaItem =
				resolveMediaItem(
					updatables );

            // Both the item and its image data are required; otherwise nothing is cached and null
            // is returned.
            if (( mediaItem != null ) && ( mediaItem.getImageData() != null )) {
                this.cachedImage =
					new BitmapDecoder(
						mediaItem,
						mediaItem.getImageData());
            }
			else {
				Log.v(
					"MediaReferenceImage",
					"mMediaItem == null - " + mediaId + " = " + (( mediaItem != null ) ? mediaItem.toString() : "null" ));
			}
        }

        // Null when the lookup failed; ImageDataType.getString then returns null too.
        return( this.cachedImage );
    }

    @Override
    protected void reset() {
        super.reset();
        // Cleared after the base reset so the next resolveImage builds a new decoder from a fresh
        // lookup.
        this.cachedImage = null;
    }

    @Override
    public MediaItemReference getMediaItem() {
        return( null );
    }

    @Override
    public JavaScriptValue createJavaScriptValue() {
        return( JavaScriptValueFactory.create( mediaId ));
    }

    @Override
    public boolean isEqualTo( Type.Any data ) {
        // Unchecked cast: data of any other type throws ClassCastException instead of returning
        // false.
        return( this.isSameAs(( MediaReferenceImage )data ));
    }

    @Override
    public boolean isSameAs( MediaReferenceImage imageDataType ) {
        // Null-safe ID comparison: "a" matches "a" and two null IDs match, but "a" and null do
        // not.
        return(
            ( imageDataType != null ) && (
                ( mediaId == null && imageDataType.mediaId == null ) ||
                ( mediaId != null && mediaId.equals( imageDataType.mediaId ))));
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( mediaId );
    }

}
