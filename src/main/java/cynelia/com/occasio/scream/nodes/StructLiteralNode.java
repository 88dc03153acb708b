/*
 * Evaluates to a Struct whose members are named child expressions. The Definition parses a
 * "members" array of objects into a map of child definitions. Each object has a "name" and an
 * "expr" node description. The node builds a live child node for each entry, and on every
 * evaluation it evaluates them all and packs the results into a new Struct. Parcelling writes both
 * the definition and the built child nodes, and the creator restores both.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Struct;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.CollectionUtils2;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StructLiteralNode extends Node<StructLiteralNode.Definition> {
	public static final String TYPE = "struct_literal";
	/**
	 * Child results go into the struct as they are returned, so a member whose node yields null is
	 * kept with a null value.
	 */
	@Override
	protected Struct evaluate(VariableScope ctx, IUpdatables updatables) {
		Map<String, Type.Any> members = new HashMap<>();
		for(Map.Entry<String, Node> member : mMembers.entrySet()) {
			members.put(member.getKey(), member.getValue().value(ctx, updatables));
		}
		return new Struct(members);
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, getDefinition());
		// The child nodes are written after the definition. The creator reads them in the same
		// order and passes them to the public constructor instead of rebuilding them from the
		// definition.
		ParcelHelper.writeParcelableMap(dest, mMembers);
	}

	public static final Parcelable.Creator<StructLiteralNode> CREATOR = new Parcelable.Creator<StructLiteralNode>() {
		public StructLiteralNode createFromParcel(Parcel source) {
			return new StructLiteralNode(
				(Definition) ParcelHelper.readParcelable(source, Definition.class),
				ParcelHelper.readOptionalParcelable(source, Node.class)
			);
		}

		public StructLiteralNode[] newArray(int size) {
			return new StructLiteralNode[size];
		}
	};
	public static class Definition implements Node.Definition {
		private final Map<String, Node.Definition> mMembers;

		public static final Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
			public Definition createFromParcel(Parcel source) {
				return new Definition(
					ParcelHelper.readOptionalParcelable(source, Node.Definition.class)
				);
			}

			public Definition[] newArray(int size) {
				return new Definition[size];
			}
		};

		/**
		 * A missing or empty "members" array gives a struct with no members. Names go into a
		 * HashMap, so a repeated name keeps only its last expression, and member order is not
		 * kept.
		 */
		public Definition(final JSONObject raw) throws UnknownNodeType {
			JSONArray members = raw.optJSONArray("members");
			mMembers = new HashMap<>();
			if (members != null && members.length() > 0) {
				for (int i=0; i<members.length(); ++i) {
					JSONObject memberDef = members.optJSONObject(i);
					mMembers.put(memberDef.optString("name"), NodeFactory.parseNode(memberDef.optJSONObject("expr")));
				}
			}
		}
		private Definition(Map<String, Node.Definition> member) {
			this.mMembers = member;
		}

		@Override
		public int describeContents() { return 0; }

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			ParcelHelper.writeParcelableMap(dest, mMembers);
		}

		@Override
		public Node construct() {
			return new StructLiteralNode(this);
		}
	}
	private final Map<String, Node> mMembers;
	/**
	 * Takes child nodes that are already built, as the parcel creator does, and uses them as
	 * given.
	 */
	public StructLiteralNode(Definition definition, Map<String, Node> mMembers) {
		super(definition);
		this.mMembers = mMembers;
	}
	
	/**
	 * Builds a new child node from each member definition.
	 */
	private StructLiteralNode(final Definition definition) {
		super(definition);
		mMembers = CollectionUtils2.constructAll(definition.mMembers);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
