/*
 * Parses the theme's payment provider settings from a JSON object text into an ordered map of
 * PaymentProvider values, and keeps the text itself as the value's identity. The CREATOR builds
 * instances from a parcel, a script value or a stored string primitive, and all three paths end in
 * the constructor, which parses at once. The text is what gets parcelled, handed to scripts,
 * wrapped as a primitive and compared. Two values with the same providers but different key order
 * or spacing are therefore not equal.
 */
package payments;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.payments.providers.PaymentProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The theme's "payment_providers": an object keyed by provider name ("stripe", "adyen"), each
 * with that provider's settings, read through PaymentProvider.parse.
 */
public class PaymentProviders implements Type.Data<PaymentProviders, PrimitiveWrapper.String> {

    /**
     * Every factory here yields a value only if the text parses, so a bad text fails at
     * construction rather than on later use.
     */
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data() {

        @Override
        public PaymentProviders createFromParcel(Parcel source) {
            return new PaymentProviders(source.readString());
        }

        @Override
        public PaymentProviders[] newArray(int size) {
            return new PaymentProviders[size];
        }

        @Override
        public PaymentProviders with(JavaScriptValue javaScriptValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
            try {
                return new PaymentProviders(javaScriptValue.asString());
            } catch (ClassCastException | CorruptPrimitive ex) {
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }
        }

        @Override
        public PaymentProviders withPrimitive(PrimitiveWrapper primitiveValue) {
            // An object in the definition arrives here as its JSON text.
            if (!(primitiveValue instanceof PrimitiveWrapper.String)) {
                throw new IncorrectPrimitiveType();
            }
            return new PaymentProviders(((PrimitiveWrapper.String) primitiveValue).getValue());
        }
    };

    private final String json;
    /**
     * LinkedHashMap keeps the providers in the order JSONObject.keys gives their names.
     */
    private final Map<String, PaymentProvider> providers = new LinkedHashMap<>();

    public PaymentProviders(String json) {
        this.json = json;
        try {
            JSONObject providersJSON = new JSONObject(json);
            Iterator<String> names = providersJSON.keys();
            while (names.hasNext()) {
                String name = names.next();
                // getJSONObject throws JSONException when a provider's value is not an object, so
                // {"stripe": true} becomes CorruptPrimitive just like malformed text.
                providers.put(name, PaymentProvider.parse(name, providersJSON.getJSONObject(name)));
            }
        } catch (JSONException e) {
            throw new CorruptPrimitive();
        }
    }

    /**
     * The configured providers by name, in the definition's order.
     */
    public Map<String, PaymentProvider> getProviders() {
        return Collections.unmodifiableMap(providers);
    }

    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(json);
    }

    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(json);
    }

    @Override
    public boolean isEqualTo(PaymentProviders value) {
        // Compares the stored texts, not the parsed providers.
        return value != null && json.equals(value.json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}
