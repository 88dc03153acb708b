/*
 * Evaluates an object node, then walks a path of member names into the result, one name per step.
 * lookup carries the current index into the path. A Type.Member value is subscripted and the index
 * advances. A collection is walked element by element at the same index. Any other value ends the
 * walk with null. Each UpdatingType met on the way is added to the updatables, so changes to
 * intermediate values can be noticed.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberNode extends Node<MemberNode.Definition> {
	public static final String TYPE = "member";
	public static final String TAG = "MemberNode";

	/**
	 * Live node built from definition.mNode. It is evaluated once per call to evaluate.
	 */
	private final Node mNode;

	/**
	 * Returns the value reached by applying members i onward to any. Example with members
	 * ["a","b"]: a Member gives subscript("a"), then subscript("b"), and then i equals 2, so that
	 * value is returned. A collection of two such structs gives a StaticGenericCollection of their
	 * two "b" values, and an element whose walk gives null is dropped. A null input, or a value
	 * that is neither a Member nor a Collection before the path ends, gives null. An empty path
	 * returns the object itself.
	 */
	private Type.Any lookup(Type.Any any, int i, VariableScope ctx, IUpdatables updatables) {
		// Registration happens before the end-of-path check, so the final value is registered as
		// well as the intermediate ones.
		if (any instanceof UpdatingType) {
			updatables.add((UpdatingType) any);
		}
		if (i == getDefinition().mMembers.length) {
			return any;
		} else if (any instanceof Collection) {
			List<Type.Any> list = ((Collection) any).staticValues(updatables).getValues();
			List<Type.Any> remaining = new ArrayList<>();
			for (Type.Any subAny : list) {
				Type.Any part = lookup(subAny, i, ctx, updatables);
				if (part != null) {
					remaining.add(part);
				}
			}
			return new StaticGenericCollection<>(remaining);
		} else if (any instanceof Type.Member) {
			Type.Member member = (Type.Member) any;
			return lookup(member.subscript(getDefinition().mMembers[i], updatables), i+1, ctx, updatables);
		}
		return null;
	}
	  
	@Override
	protected Type.Any evaluate(VariableScope ctx, IUpdatables updatables) {
		return lookup(mNode.value(ctx, updatables), 0, ctx, updatables);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, getDefinition());
	}

	/**
	 * The passed node instance is not kept. Only its definition is stored, and the private
	 * constructor builds a new child node from that definition.
	 */
	public MemberNode(Node node, String... members) {
		this(new Definition(node.getDefinition(), members));
	}

	public static Parcelable.Creator<MemberNode> CREATOR = new Parcelable.Creator<MemberNode>() {
		public MemberNode createFromParcel(Parcel source) {
			return new MemberNode(
				(Definition) ParcelHelper.readParcelable(source, Definition.class)
			);
		}

		public MemberNode[] newArray(int size) {
			return new MemberNode[size];
		}
	};

	public static class Definition implements Node.Definition {
		public final Node.Definition mNode;
		public final String[] mMembers;

		/**
		 * Expects "members" as an array of strings and "object" as a node description.
		 * getJSONArray and getJSONObject throw a JSONException when either one is missing, and an
		 * unrecognised object type throws UnknownNodeType.
		 */
		public Definition(final JSONObject data) throws UnknownNodeType, JSONException {
			JSONArray array = data.getJSONArray("members");
			if (array == null) {
				throw new JSONException("The members node was not found or was invalid.");
			}
			List<String> names = new ArrayList<>();
			for (int i=0; i<array.length(); ++i) {
				names.add(array.getString(i));
			}
			mMembers = names.toArray(new String[array.length()]);

			final JSONObject object = data.getJSONObject("object");
			if (object == null) {
				throw new JSONException("The object node was not found or was invalid.");
			}
			mNode = NodeFactory.parseNode(object);
        }

		public Definition(Node.Definition node, String... members) {
			mNode = node;
			mMembers = members;
		}

		public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
			@Override
			public Definition createFromParcel(Parcel source) {
				// Reads the object definition before the member names, matching the order in
				// writeToParcel.
				return new Definition((Node.Definition)ParcelHelper.readParcelable(source, Node.Definition.class), source.createStringArray());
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
			ParcelHelper.writeParcelable(dest, flags, mNode);
			dest.writeStringArray(mMembers);
		}

		@Override
		public Node construct() {
			return new MemberNode(this);
		}
	}

	private MemberNode(final Definition definition) {
		super(definition);
		mNode = (Node) definition.mNode.construct();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
