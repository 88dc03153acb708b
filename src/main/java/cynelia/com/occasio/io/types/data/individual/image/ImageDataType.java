/*
 * Wraps one image implementation, either a MediaReferenceImage or an EmbeddedImage, behind the
 * data-type interface and forwards resolution, serialisation, script conversion and media-item
 * lookups to it. CREATOR decides which implementation to build. From a script value, a string
 * becomes a media reference and an object becomes an embedded image. From a stored string
 * primitive, text that parses as a UUID becomes a media reference, and anything else is parsed as
 * JSON for an embedded image. Parcelling passes the implementation through ParcelHelper in both
 * directions. Equality requires both wrappers to hold the same implementation class before
 * isSameAs is asked.
 */
package cynelia.com.occasio.io.types.data.individual.image;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

import contents.ContentsDescriber;
import contents.DescribesContents;
import imaging.BitmapDecoder;
import lombok.SneakyThrows;
import mediaitems.MediaItemHolder;
import mediaitems.MediaItemReference;
import parcels.ParcelHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataType<DataType extends ImageDataType.Implementation<DataType, PrimitiveWrapper>, PrimitiveWrapper extends cynelia.com.occasio.io.types.PrimitiveWrapper>
implements Type.Data<ImageDataType<DataType, PrimitiveWrapper>, cynelia.com.occasio.io.types.PrimitiveWrapper>, DescribesContents, MediaItemHolder
{
    /**
     * DataType is the implementing type itself, so isSameAs only ever receives its own kind;
     * extending Parcelable lets the wrapper parcel whichever implementation it holds.
     */
    public interface Implementation <DataType extends Implementation<DataType, PrimitiveWrapper>, PrimitiveWrapper extends cynelia.com.occasio.io.types.PrimitiveWrapper>
    extends Parcelable
    {
        BitmapDecoder resolveImage( IUpdatables updatables );
        boolean isSameAs( DataType dataType );

        JavaScriptValue createJavaScriptValue();
        cynelia.com.occasio.io.types.PrimitiveWrapper getPrimitiveWrapper();
        MediaItemReference getMediaItem();
    }

    public static final cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public ImageDataType createFromParcel( Parcel in )
        {
            // Mirrors writeToParcel: the implementation is read back under Implementation.class
            // and cast raw.
            return
                new ImageDataType(
                    (Implementation) ParcelHelper.readParcelable( in, Implementation.class ));
        }

        @Override
        public ImageDataType[] newArray( int size )
        {
            return( new ImageDataType[size] );
        }

        @Override
        public ImageDataType with( JavaScriptValue value )
        throws
        cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
            // A bare string is taken as a media ID without the UUID check that withPrimitive
            // applies; for example "abc" becomes MediaReferenceImage("abc").
            if ( value.isString()) {
                final String urlUri = value.asString();
                return( new ImageDataType( new MediaReferenceImage( urlUri )));
            }
            else if ( value.canRetrieveProperties()) {
                try {
                    return( new ImageDataType( new EmbeddedImage( value )));
                }
                catch ( final CorruptPrimitive Cp) {
                    // Rewraps the failure as the creator's declared InvalidPrimitive so callers
                    // handle a single exception type.
                    throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive( Cp );
                }
            }
            // Values that are neither strings nor objects with properties produce null, not an
            // exception.
            return( null );
        }

        // Lets IncorrectPrimitiveType, and any CorruptPrimitive thrown by the EmbeddedImage JSON
        // constructor, escape without being declared.
        @SneakyThrows
        @Override
        public ImageDataType withPrimitive( cynelia.com.occasio.io.types.PrimitiveWrapper primitiveWrapper )
        {
            if ( primitiveWrapper instanceof cynelia.com.occasio.io.types.PrimitiveWrapper.String ) {
                final String urlUriOrJson = (( cynelia.com.occasio.io.types.PrimitiveWrapper.String )primitiveWrapper ).getValue();

				try {
					//If we can parse urlUriOrJson as a UUID than it is a media ID.
					UUID.fromString( urlUriOrJson );
					return( new ImageDataType( new MediaReferenceImage( urlUriOrJson )));
				}
				catch ( final Exception Pe ) {
					// Try parsing it as json
					try {
						// UUID.fromString rejected the text, so it is treated as the JSON that
						// EmbeddedImage.getPrimitiveWrapper writes.
						final JSONObject imageJson =
							new JSONObject( urlUriOrJson );
						return(
							new ImageDataType(
								new EmbeddedImage(
									imageJson )));

					}
					catch ( JSONException e ) {
						e.printStackTrace();
						// Text that is neither a UUID nor valid JSON yields null instead of
						// failing.
						return( null );
					}
				}
			}
            else {
                // Only string wrappers can hold either a media ID or image JSON.
                throw new IncorrectPrimitiveType();
            }
		}

	};

	/**
	 * Set once by the constructor and never checked for null; every method below dereferences it.
	 */
	private ImageDataType.Implementation implementation;

	public ImageDataType( ImageDataType.Implementation implementation )
	{
		this.implementation = implementation;
	}

	public BitmapDecoder resolveImage( IUpdatables updatables ) {
		return( this.implementation.resolveImage( updatables ));
	}

	@Override
	public String getString( )
	{
	    final BitmapDecoder resolvedImage =
			this.resolveImage(
			    DefaultUpdatables.INSTANCE );

		// Resolution can fail, for example when a MediaReferenceImage's item is not found, so null
		// is passed on instead of a string.
		return( resolvedImage != null ? resolvedImage.getString() : null );
	}

	@Override
	public cynelia.com.occasio.io.types.PrimitiveWrapper getPrimitiveWrapper() {
	    return( this.implementation.getPrimitiveWrapper() );
	}

	@Override
	public MediaItemReference getMediaItem() {
        return( implementation.getMediaItem() );
	}

	@Override
	public int describeContents() {
		return ContentsDescriber.describe( this );
	}

    @Override
    public JavaScriptValue createJavaScriptValue() {
        return( this.implementation.createJavaScriptValue() );
    }

    @Override
    public boolean isEqualTo( ImageDataType otherImageDataType ) {
        // The class check runs first, so isSameAs only sees its own type; comparing an
        // EmbeddedImage with a MediaReferenceImage returns false without calling it.
        return(
            otherImageDataType != null && otherImageDataType.implementation != null
                && this.implementation.getClass() == otherImageDataType.implementation.getClass()
                && this.implementation.isSameAs(
                otherImageDataType.implementation ));
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, implementation );
	}
}
