/*
 * Describes where one image comes from, in three forms: a content URI, a web URL, or a named image
 * inside a media item with display mode, cache ratio, caps and selection flag. fromJson picks the
 * form by key, preferring "image", then "uri", then "url", and throws when none is present. toJson
 * writes only each form's locating key. MediaImage's toFullJson also adds ratio and selected. The
 * URI and URL forms report null or ImageCacheMode.None for the properties only media images carry.
 * MediaImage resolves its URI and location through its media item on every call instead of storing
 * them.
 */
package cynelia.com.occasio.io.types.data.individual.image;

import android.net.Uri;

import cynelia.com.occasio.io.types.data.media.MediaItem;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import caps.ImageCaps;
import ratios.ImageCacheMode;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImageReference
{
	abstract public JSONObject toJson() throws JSONException;
	abstract public JSONObject toFullJson() throws JSONException;
	abstract public Uri    getUri();
	abstract public String getValue();
	abstract public MediaImage.ImageMode getMode();
	abstract public ImageCacheMode getRatio();
	abstract public ImageCaps getCaps();
	abstract public Boolean getSelected();
	abstract public JavaScriptValue toJavaScriptValue();

	/**
	 * mediaItem is kept only by the MediaImage branch; the URI and URL forms ignore it.
	 */
	public static ImageReference fromJson( MediaItem mediaItem, JSONObject json ) {
		// A missing key gives null, so an entry with only "uri" becomes a UriImage.
		final String  image = json.optString( "image", null );
		// "uri" is read twice: once with a null default to test whether it is present, then again
		// to parse it.
		final Uri     uri = (( json.optString( "uri", null ) == null ) ? null : Uri.parse(json.optString( "uri" )));
		final String  url = json.optString( "url", null );
		final String  imageModeString;
		final MediaImage.ImageMode mode;
		final ImageCaps     caps;
		final ImageCacheMode ratio;
		final Boolean selected;

		final ImageReference imageReference;

		// "image" wins over the other keys, so {"image":"a","uri":"b"} becomes a MediaImage and
		// the URI is discarded.
		if ( image != null ) {
			// A missing or unrecognised mode falls through to Normal.
			imageModeString = json.optString( "mode" );
			switch( imageModeString ) {
				case "tile":
					mode = MediaImage.ImageMode.Tile;
					break;

				case "stretch":
					mode = MediaImage.ImageMode.Stretch;
					break;

				default:
					mode = MediaImage.ImageMode.Normal;
					break;
			}

			// Caps are built only when the key exists.
			caps = json.has( "caps" ) ? new ImageCaps( json.optJSONObject( "caps" )) : null;
			// A missing ratio is read as 0 before fromValue maps it.
			ratio = ImageCacheMode.fromValue( json.optInt( "ratio", 0 ));
			// A missing key gives null; a value that is not a boolean, such as "yes", throws
			// ClassCastException here.
			selected = ( Boolean )json.opt( "selected" );

			imageReference = new MediaImage( mediaItem, image, mode, ratio, selected, caps );
		}
		else if ( uri != null ) {
			imageReference = new UriImage( uri );
		}
		else if ( url != null ) {
			imageReference = new UrlImage( url );
		}
		else {
			// With none of the three keys there is nothing to locate, so an unchecked exception is
			// thrown without a message.
			throw new RuntimeException();
		}

		return( imageReference );
	}

	public static class UriImage
	extends ImageReference
	{
		private final Uri     uri;

		public UriImage( Uri uri )
		{
			this.uri = uri;
		}

		@Override
		public JSONObject toJson()
		throws JSONException
		{
			JSONObject json = new JSONObject();
			// The URI must be non-null, because toJson, toFullJson, getValue and toJavaScriptValue
			// all call toString on it.
			json.put( "uri", this.uri.toString());
			return( json );
		}

		/**
		 * Returns an object holding the URI, the same as toJson().
		 */
		@Override
		public JSONObject toFullJson() throws JSONException {
			JSONObject json = new JSONObject();
			json.put( "uri", this.uri.toString());
			return( json );
		}

		@Override
		public Uri getUri() {
			return( this.uri );
		}

		@Override
		public String getValue() {
			return( this.uri.toString());
		}

		@Override
		public MediaImage.ImageMode getMode() {
			return( null );
		}

		@Override
		public ImageCaps getCaps() {
			return( null );
		}

		@Override
		public ImageCacheMode getRatio() {
			// Non-media forms report None instead of null for the cache ratio.
			return( ImageCacheMode.None );
		}

		@Override
		public Boolean getSelected() {
			return( null );
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			final HashMap<String, JavaScriptValue> javaScriptHashMap = new HashMap<>();

			// The script form stores the URI under "image", the key EmbeddedImage's script
			// constructor parses as a URI, not under "uri".
			javaScriptHashMap.put( "image", JavaScriptValueFactory.create( uri.toString()));
			return( JavaScriptValueFactory.create( javaScriptHashMap ));
		}
	}

	public static class UrlImage
	extends ImageReference
	{
		private final String url;

		public UrlImage( String url )
		{
			this.url = url;
		}

		@Override
		public JSONObject toJson()
		throws JSONException
		{
			JSONObject json = new JSONObject();
			// EmbeddedImage's JSON constructor reads this "url" key back as a UrlImage.
			json.put( "url", this.url );
			return( json );
		}

		@Override
		public JSONObject toFullJson()
		throws JSONException
		{
			JSONObject json = new JSONObject();
			json.put( "url", this.url );
			return( json );
		}

		@Override
		public Uri getUri() {
			return( null );
		}

		@Override
		public String getValue() {
			return( this.url );
		}

		@Override
		public MediaImage.ImageMode getMode() {
			return( null );
		}

		@Override
		public ImageCaps getCaps() {
			return( null );
		}

		@Override
		public ImageCacheMode getRatio() {
			return( ImageCacheMode.None );
		}

		@Override
		public Boolean getSelected() {
			return( null );
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			final HashMap<String,JavaScriptValue> javaScriptHashMap = new HashMap<>();

			javaScriptHashMap.put( "url", JavaScriptValueFactory.create( url ));
			return( JavaScriptValueFactory.create( javaScriptHashMap ));
		}
	}

	public static class MediaImage
		extends ImageReference
	{
		public enum ImageMode { Normal, Tile, Stretch }

		private final MediaItem mediaItem;
		/**
		 * A name inside mediaItem rather than a full location; getUri and getValue resolve it.
		 */
		private final String image;
		private final ImageMode mode;
		private final ImageCacheMode ratio;
		private final ImageCaps caps;
		private final Boolean selected;

		public MediaImage( MediaItem mediaItem, String image, ImageMode mode, ImageCacheMode ratio, Boolean selected, ImageCaps caps )
		{
			this.mediaItem = mediaItem;
			this.image = image;
			this.mode = mode;
			this.ratio = ratio;
			this.selected = selected;
			this.caps = caps;
		}

		@Override
		public JSONObject toJson()
		throws JSONException
		{
			JSONObject json = new JSONObject();
			// Keeps only the locating key, so mode, ratio, caps and selected are dropped.
			json.put( "image", this.image );
			return( json );
		}

		@Override
		public JSONObject toFullJson()
		throws JSONException
		{
			JSONObject json = new JSONObject();
			json.put( "image", this.image );
			// ratio is dereferenced here, so a MediaImage built directly with a null ratio fails
			// in this call; org.json's put removes the key when given null, so a null selected
			// leaves "selected" out.
			json.put( "ratio", this.ratio.getRatio() );
			json.put( "selected", this.selected );
			return( json );
		}

		@Override
		public Uri getUri() {
			// Resolved through the media item on every call, not cached.
			return( mediaItem.resolveUri( this.image ));
		}

		@Override
		public String getValue() {
			return( mediaItem.resolveLocation( this.image ));
		}

		@Override
		public ImageMode getMode() {
			return( this.mode );
		}

		@Override
		public ImageCaps getCaps() {
			return( this.caps );
		}

		@Override
		public ImageCacheMode getRatio() {
			return(this.ratio );
		}

		@Override
		public Boolean getSelected() {
			return( this.selected );
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			final HashMap<String,JavaScriptValue> javaScriptHashMap = new HashMap<>();

			// The script value carries only the image name, without mode, ratio, caps or
			// selection.
			javaScriptHashMap.put( "image", JavaScriptValueFactory.create( this.image ));
			return( JavaScriptValueFactory.create( javaScriptHashMap ));
		}
	}
}
