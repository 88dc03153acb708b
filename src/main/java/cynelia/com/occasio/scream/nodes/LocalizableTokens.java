/*
 * Evaluates to keyed application data, but first evaluates a map of named child nodes. Their text
 * results go to BaseOccasioApplication.getData together with the key. The Definition parses the
 * JSON for each token into a child Node.Definition through NodeFactory. The node's constructor
 * then builds one live child Node per token with CollectionUtils2.constructAll, so the children
 * are created once and reused on every evaluation.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.utils.CollectionUtils2;

import parcels.ParcelHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizableTokens extends Node<LocalizableTokens.Definition> {
	public static final String TYPE = "localizable_tokens";
	
	/**
	 * Built from the definition's token map in the constructor. Its keys are the token names that
	 * are passed to getData.
	 */
	private final Map<String, Node> mTokens;
	
	/**
	 * Each child is evaluated with the same scope and updatables, so a child can register its own
	 * update sources. A child whose value is not Text still gets an entry, mapped to null. For
	 * example, the tokens {name: text node, count: number node} become {name: Text, count: null}.
	 */
	@Override
	protected Type.Any evaluate(VariableScope ctx, IUpdatables updatables) {
		try {
			Map<String, Text> tokens = new HashMap<>();
			for(Map.Entry<String, Node> entry : mTokens.entrySet()) {
				Type.Any any = entry.getValue().value(ctx, updatables);
				Text text = null;
				if (any instanceof Text) {
					text = (Text)any;
				}
				tokens.put(entry.getKey(), text);
			}
			return BaseOccasioApplication.getData(getDefinition().mKey, tokens);
		} catch (IncorrectPrimitiveType | CorruptPrimitive incorrectPrimitiveType) {
			incorrectPrimitiveType.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, getDefinition());
	}
	
	public static Parcelable.Creator<LocalizableTokens> CREATOR = new Parcelable.Creator<LocalizableTokens>() {
		public LocalizableTokens createFromParcel(Parcel source) {
			return new LocalizableTokens(
				(Definition) ParcelHelper.readParcelable(source, Definition.class)
			);
		}

		public LocalizableTokens[] newArray(int size) {
			return new LocalizableTokens[size];
		}
	};
	
	public static class Definition implements Node.Definition {
		private final String mKey;
		private final Map<String, Node.Definition> mTokens;

		/**
		 * Reads "key" and the "tokens" object. Each token value must itself be a JSON object that
		 * describes a node, and an unknown node type stops parsing with UnknownNodeType. Token
		 * order is lost because the map is a HashMap.
		 */
		public Definition(JSONObject data) throws JSONException, UnknownNodeType {
			mKey = data.getString("key");
			JSONObject tokens = data.getJSONObject("tokens");
			Iterator<String> keys = tokens.keys();
			mTokens = new HashMap<>();
			while(keys.hasNext()) {
				String key = keys.next();
				Node.Definition def = NodeFactory.parseNode(tokens.getJSONObject(key));
				mTokens.put(key, def);
			}
		}
		
		public Definition (String key, Map<String, Node.Definition> tokens) {
			mKey = key;
			mTokens = tokens;
		}
		
		public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
			@Override
			public Definition createFromParcel(Parcel source) {
				// Reads the key before the token map, in the same order that writeToParcel writes
				// them.
				return new Definition(source.readString(), ParcelHelper.readOptionalParcelable(source, Node.Definition.class));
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
			ParcelHelper.writeParcelableMap(dest, mTokens);
		}

		@Override
		public Node construct() {
			return new LocalizableTokens(this);
		}
	}
	
	private LocalizableTokens(Definition definition) {
		super(definition);
		mTokens = CollectionUtils2.constructAll(definition.mTokens);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
}
