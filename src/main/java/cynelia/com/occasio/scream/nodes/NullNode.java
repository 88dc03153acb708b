/*
 * A node whose value is always null, whatever the scope. Its Definition has no state, so the
 * Definition writes nothing to a parcel, and its creator reads nothing back and just makes a new
 * empty Definition. The node still parcels that Definition through ParcelHelper.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import parcels.ParcelHelper;

public class NullNode extends Node<NullNode.Definition> {
	public static final String TYPE = "null";

	@Override
	protected Type.Any evaluate(VariableScope ctx, IUpdatables updatables) {
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelable(dest, flags, getDefinition());
	}

	public static Parcelable.Creator<NullNode> CREATOR = new Parcelable.Creator<NullNode>() {
		public NullNode createFromParcel(Parcel source) {
			return new NullNode(
				(Definition) ParcelHelper.readParcelable(source, Definition.class)
			);
		}

		public NullNode[] newArray(int size) {
			return new NullNode[size];
		}
	};

	public static class Definition implements Node.Definition {
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Nothing is written because the definition has no fields. createFromParcel below matches
		 * this by reading nothing.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

		@Override
		public Node construct() {
			return new NullNode(this);
		}

		public static Parcelable.Creator<Definition> CREATOR = new Parcelable.Creator<Definition>() {
			@Override
			public Definition createFromParcel(Parcel source) {
				return new Definition();
			}

			@Override
			public Definition[] newArray(int size) {
				return new Definition[size];
			}
		};
	}

	private NullNode(final Definition definition) {
		super(definition);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
