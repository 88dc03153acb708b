/*
 * Represents an image carried inline rather than by media ID, holding one BitmapDecoder that
 * resolveImage returns unchanged whatever updatables are passed. The script-value constructor
 * reads only the first entry of an "images" array. The JSON constructor turns every entry into an
 * ImageReference and adds an optional focal area. In both, an entry keyed "url" becomes a UrlImage
 * and one keyed "image" becomes a UriImage. getPrimitiveWrapper stores the decoder's JSON as a
 * string. Parcelling writes a single string, which the private string constructor parses back as a
 * URI.
 */
package cynelia.com.occasio.io.types.data.individual.image;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

import focus.FocalArea;
import imaging.BitmapDecoder;
import mediaitems.MediaItemReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmbeddedImage 
implements ImageDataType.Implementation<EmbeddedImage, PrimitiveWrapper.String>
{
	/**
	 * Set exactly once by whichever constructor runs; every other method derives its output from
	 * this one decoder.
	 */
	private final BitmapDecoder image;

    public static final Parcelable.Creator<EmbeddedImage> CREATOR = new cynelia.com.occasio.io.types.Creator()
    {
        @Override
        public EmbeddedImage createFromParcel( Parcel in )
        {
            // Only one string is read, and the private constructor treats it as a URI.
            return( new EmbeddedImage( in.readString() ));
        }

        @Override
        public EmbeddedImage[] newArray( int size )
        {
            return( new EmbeddedImage[size] );
        }
    };

	public EmbeddedImage( JavaScriptValue value )
	throws CorruptPrimitive {
	    final JavaScriptValue images[] = JavaScriptUtils.getArray(value, "images");
		final JavaScriptValue firstImage;

		// An "images" value that is missing or empty is rejected, so a decoder is never built with
		// no source.
		if ( images == null || images.length == 0 ) {
            throw new CorruptPrimitive();
        }

		// Any entries after the first are ignored here, unlike the JSON constructor.
		firstImage = images[ 0 ];
		if ( firstImage == null ) {
            throw( new CorruptPrimitive() );
        }

		// Check if the first image is a media url or uri
		if ( firstImage.hasProperty( "url" )) {
            // "url" is tested first, so an entry carrying both "url" and "image" becomes a
            // UrlImage.
            image = new BitmapDecoder(
				new ImageReference.UrlImage(
					JavaScriptUtils.getString( firstImage, "url" )));
		}
		else if ( firstImage.hasProperty( "image" )) {
            image = new BitmapDecoder(
				new ImageReference.UriImage(
					Uri.parse(
						JavaScriptUtils.getString( firstImage, "image" ))));
		}
		else {
            // An entry with neither key cannot name a source.
            throw new CorruptPrimitive();
        }
	}

	public EmbeddedImage( JSONObject json )
	throws
	CorruptPrimitive,
	JSONException
	{
	    final JSONArray images = json.optJSONArray( "images" );
		// Null when "images" is absent or empty, for example {"images":[]}, so the loop below runs
		// zero times and the decoder receives a null reference array.
		final ImageReference[] imageReferences =
			(( images != null ) && ( images.length() > 0 )) ?
			new ImageReference[images.length()] :
			null;

		FocalArea focalArea = null;

		for ( int index = 0; imageReferences != null && index < imageReferences.length ; ++index ) {
            // getJSONObject throws JSONException when an entry is not an object, and one bad entry
            // abandons the whole construction.
            final JSONObject image = images.getJSONObject( index );
			// Check if the image is a media url or uri
			if ( image.has( "url" )) {
                imageReferences[index] =
					new ImageReference.UrlImage(
						image.optString( "url" ));
			}
			else if ( image.has( "image" )) {
                imageReferences[index] =
					new ImageReference.UriImage(
						Uri.parse( image.optString( "image" )));
			}
			else {
                throw( new CorruptPrimitive() );
            }
		}

		// The focal area is optional; a malformed value is logged and dropped, leaving focalArea
		// null instead of failing the constructor.
		if ( json.has( "focal_area" )) {
            try {
				focalArea =
					new FocalArea(
						json.getJSONObject( "focal_area" ));
			}
			catch ( JSONException e ) {
				e.printStackTrace();
			}
		}

		// Assigned after the loop so the final field is written once, with every reference already
		// filled in.
		image = new BitmapDecoder( imageReferences, focalArea );
	}

	@Override
	public final PrimitiveWrapper.String getPrimitiveWrapper() {
        // ImageDataType.CREATOR.withPrimitive reads this string back: text that is not a UUID is
        // parsed as JSON for the JSON constructor.
        return( new PrimitiveWrapper.String( image.toJson().toString()));
	}

    @Override
    public JavaScriptValue createJavaScriptValue() {
        // DefaultUpdatables only satisfies the signature; resolveImage here ignores it.
        return( this.resolveImage( DefaultUpdatables.INSTANCE ).toJavaScriptValue());
    }

    @Override
    public MediaItemReference getMediaItem() {
        return( null );
    }

    @Override
    public boolean isSameAs( EmbeddedImage image ) {
        return( false );
    }

    @Override
    public BitmapDecoder resolveImage( IUpdatables updatables ) {
        return( image );
    }

    @Override
    public int describeContents()
    {
        return( 0 );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( image.toString() );
    }

    /**
     * Only CREATOR calls this; the whole string becomes a single UriImage.
     */
    private EmbeddedImage( String urlUri )
    {
        super();
        image = new BitmapDecoder( new ImageReference.UriImage( Uri.parse( urlUri )));
    }

    public EmbeddedImage( Uri uri )
    {
        super();
        image = new BitmapDecoder( new ImageReference.UriImage( uri ));
    }
}
