/*
 * Evaluates to application data that BaseOccasioApplication.getData looks up by a string key. The
 * Definition carries only that key, which it reads from the JSON "key" property or from a parcel
 * as a single string. construct turns the Definition into the node.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Localizable extends Node<Localizable.Definition> {
	public static final String TYPE = "localizable";
	
	/**
	 * The lookup runs on every evaluation, so the result is whatever getData returns at that
	 * moment. The scope and the updatables are not used. Type or corruption errors are logged and
	 * give null.
	 */
	@Override
	protected Type.Any evaluate(VariableScope ctx, IUpdatables updatables) {
		try {
			return BaseOccasioApplication.getData(getDefinition().mKey);
		} catch (IncorrectPrimitiveType | CorruptPrimitive incorrectPrimitiveType) {
			incorrectPrimitiveType.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, getDefinition());
	}
	
	public static Parcelable.Creator<Localizable> CREATOR = new Parcelable.Creator<Localizable>() {
		public Localizable createFromParcel(Parcel source) {
			return new Localizable(
				(Definition) ParcelHelper.readParcelable(source, Definition.class)
			);
		}

		public Localizable[] newArray(int size) {
			return new Localizable[size];
		}
	};
	
	public static class Definition implements Node.Definition {
		private final String mKey;

		/**
		 * getString throws a JSONException when "key" is absent, so a definition cannot be parsed
		 * without that property.
		 */
		public Definition(JSONObject data) throws JSONException {
			mKey = data.getString("key");
		}
		
		public Definition (String key) {
			mKey = key;
		}
		
		public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
			@Override
			public Definition createFromParcel(Parcel source) {
				// Matches writeToParcel, which writes the key as the only field.
				return new Definition(source.readString());
			}

			@Override
			public Definition[] newArray(int size) {
				return new Definition[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mKey);
		}

		@Override
		public Node construct() {
			return new Localizable(this);
		}
	}
	
	private Localizable(Definition definition) {
		super(definition);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
}
