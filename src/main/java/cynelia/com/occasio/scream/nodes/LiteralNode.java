/*
 * Evaluates to a fixed typed value described in JSON or in a parcel. The Definition holds a data
 * type, looked up by name in DataTypeRegistry, and a PrimitiveWrapper. evaluate combines the two
 * through withPrimitive on each call. The node parcels only its Definition, which in turn parcels
 * the type name and the wrapped value.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import datatypes.DataTypeRegistry;
import parcels.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LiteralNode extends Node<LiteralNode.Definition> {
	public static final String TYPE = "literal";
	
	/**
	 * Builds a new value from the stored type and primitive on each call, and ignores the scope
	 * and the updatables. If the type rejects the primitive or finds it corrupt, the error is
	 * logged and the method returns null instead of throwing.
	 */
	@Override
	protected Type.Any evaluate(VariableScope ctx, IUpdatables updatables) {
		try {
			return (Type.Any) getDefinition().mDataType.withPrimitive(getDefinition().mValue);
		} catch (IncorrectPrimitiveType | CorruptPrimitive incorrectPrimitiveType) {
			incorrectPrimitiveType.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, getDefinition());
	}
	
	public static Parcelable.Creator<LiteralNode> CREATOR = new Parcelable.Creator<LiteralNode>() {
		public LiteralNode createFromParcel(Parcel source) {
			return new LiteralNode(
				(Definition) ParcelHelper.readParcelable(source, Definition.class)
			);
		}

		public LiteralNode[] newArray(int size) {
			return new LiteralNode[size];
		}
	};
	
	public static class Definition implements Node.Definition {
		private final cynelia.com.occasio.io.types.Creator.Data mDataType;
		private final PrimitiveWrapper mValue;
		/**
		 * Kept next to mDataType because only the name goes into a parcel. The two-argument
		 * constructor resolves the type again from this name.
		 */
		private final String mDataTypeName;

		/**
		 * Reads the "type" and "data" properties. A type name that is not registered fails with a
		 * JSONException. Any exception from PrimitiveWrapper.fromObject is rethrown as a
		 * JSONException, so callers handle one kind of parse failure.
		 */
		public Definition(JSONObject data) throws JSONException {
			mDataTypeName = data.optString("type");
			if (mDataTypeName == null) {
				throw new JSONException("Type property not found or is invalid");
			}
			cynelia.com.occasio.io.types.Creator.Data dataType;
			dataType = DataTypeRegistry.findDataType(mDataTypeName);
			if (dataType == null) {
				throw new JSONException("Type not found: " + mDataTypeName);
			} else {
				mDataType = dataType;
			}

			try {
				mValue = PrimitiveWrapper.fromObject(data.opt("data"));
			} catch (Exception invalidPrimitive) {
				throw new JSONException("Data property not found or is invalid");
			}
		}

		/**
		 * Resolves the type through the registry from its name. This is how a definition read from
		 * a parcel gets its type back.
		 */
		public Definition(String dataType, PrimitiveWrapper value) {
			mDataTypeName = dataType;
			mDataType = DataTypeRegistry.findDataType(dataType);
			mValue = value;
		}
		
		public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
			@Override
			public Definition createFromParcel(Parcel source) {
				// Reads in the same order that writeToParcel writes: the type name first, then the
				// value.
				String dataType = source.readString();
				PrimitiveWrapper value = (PrimitiveWrapper) ParcelHelper.readParcelable(source, PrimitiveWrapper.class);
				return new Definition(dataType, value);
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
			dest.writeString(mDataTypeName);
			ParcelHelper.writeParcelable(dest, flags, mValue);
		}

		@Override
		public Node construct() {
			return new LiteralNode(this);
		}
	}
	
	private LiteralNode(Definition definition) {
		super(definition);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
}
