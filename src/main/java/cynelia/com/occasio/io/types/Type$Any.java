package cynelia.com.occasio.io.types;

import android.os.Parcelable;

import androidx.annotation.Keep;

import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * Base for every value type; equality across types goes through isEqualTo rather than equals.
 */
public interface Type$Any<T extends Type$Any<T>> extends Parcelable {

	boolean isEqualTo(final Type$Any value);

	JavaScriptValue createJavaScriptValue();

	@Override
	@Keep
	int describeContents();

}
