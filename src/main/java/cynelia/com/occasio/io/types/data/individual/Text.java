/*
 * Extends BaseText with optional decimal formatting properties, built from a JavaScript string, a
 * string or number primitive, or a parcel. Instances built from script or primitive values carry
 * no decimal properties; only the two-argument constructor, which createFromParcel uses, supplies
 * them. A parcel holds the string value followed by the properties, read back in that same order.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.scream.localization.DecimalProperties;

import lombok.SneakyThrows;

import parcels.ParcelHelper;

public class Text extends BaseText<Text> {

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data() {

        @Override
        public Text createFromParcel(Parcel source) {
            return new Text(source.readString(),
                (DecimalProperties) ParcelHelper.read(source, DecimalProperties.class));
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }

        @Override
        public Text with(JavaScriptValue javaScriptValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
            try {
                // A value that cannot be viewed as a string becomes InvalidPrimitive.
                return new Text(javaScriptValue.asString());
            } catch (ClassCastException ex) {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
        }

        @Override
        @SneakyThrows
        public Text withPrimitive(PrimitiveWrapper primitiveValue) {
            if (primitiveValue instanceof PrimitiveWrapper.String) {
                return new Text(((PrimitiveWrapper.String) primitiveValue).getValue());
            }

            if (!(primitiveValue instanceof PrimitiveWrapper.Number)) {
                throw new IncorrectPrimitiveType();
            }

            // Numbers become text through the wrapped value's toString and carry no decimal
            // properties.
            return new Text(primitiveValue.getValue().toString());
        }
    };

    /**
     * Null unless supplied through the two-argument constructor; the getter and parcel writing
     * pass a null through as is.
     */
    private final DecimalProperties decimalProperties;

    public Text(String value) {
        super(value);
        decimalProperties = null;
    }

    public Text(String value, DecimalProperties decimalProperties) {
        super(value);
        this.decimalProperties = decimalProperties;
    }

    public DecimalProperties getDecimalProperties() {
        return decimalProperties;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match createFromParcel: the string first, then the properties.
        dest.writeString(getValue());
        ParcelHelper.write(dest, flags, decimalProperties);
    }
}
