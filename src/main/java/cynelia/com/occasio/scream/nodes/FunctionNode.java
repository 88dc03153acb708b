/*
 * Evaluates function calls in the expression tree. A Definition holds argument definitions plus an
 * Implementation.Definition, chosen from JSON as either a named function (Function) or an
 * expression whose value may be callable (Expression). Constructing the node builds the argument
 * nodes and the Implementation. On evaluation the Implementation supplies a Callable, which is
 * activated on first use and then executed with the argument nodes, scope and updatables wrapped
 * in NodeFunctionArguments. A missing callable or a failed call makes the node evaluate to null.
 * The node parcels its definition, argument nodes and implementation separately, and its CREATOR
 * reassembles them without reconstructing them from the definition.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.functions.Callable;
import cynelia.com.occasio.scream.functions.NodeFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.ScreamFunctionFactory;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import cynelia.com.occasio.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import parcels.ParcelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionNode extends Node<FunctionNode.Definition> {
    private final static String TAG = "FunctionNode";
    public static final String TYPE = "function";

    private final List<Node> mArguments;
    private final Implementation mImplementation;

    /**
     * Set after the first activateFunction call and never cleared. It is not parceled, so a node
     * restored from a Parcel activates its callable again on its next evaluation.
     */
    private boolean mFunctionActive;

    /**
     * Used by Definition.construct; builds the argument nodes and the implementation fresh from
     * the definition.
     */
    private FunctionNode(Definition definition) {
        super(definition);
        mArguments = CollectionUtils2.constructAll(Definition.getArguments(definition));
        mImplementation = Definition.getImplementationDefinition(definition).construct();
    }

    /**
     * Used by CREATOR to reassemble a node from its parceled parts; the arguments and
     * implementation are taken as given, not derived from the definition.
     */
    public FunctionNode(Definition definition, List<Node> arguments, Implementation implementation) {
        super(definition);
        mArguments = arguments;
        mImplementation = implementation;
    }

    @Override
    protected final Type.Any evaluate(VariableScope variableScope, IUpdatables updatables) {
        // The callable is fetched on every evaluation, so with an Expression implementation it can
        // change between calls. A null callable skips straight to returning null.
        Callable callable = mImplementation.getCallable(variableScope, updatables);
        if (callable != null) {
            // Activation happens once per node instance, on the first evaluation that finds a
            // callable, and before the first execute.
            if (!mFunctionActive) {
                callable.activateFunction();
                mFunctionActive = true;
            }

            try {
                return callable.execute(new NodeFunctionArguments(variableScope, updatables, mArguments), variableScope, updatables);
            } catch (UnexpectedArgumentNull e){
                return null;
            } catch (Exception e){
                Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order (definition, then argument list, then implementation) must match the
        // reads in CREATOR below.
        ParcelHelper.writeParcelable(parcel, flags, (Definition) getDefinition());
        ParcelHelper.writeParcelableList(parcel, mArguments);
        ParcelHelper.writeParcelable(parcel, flags, mImplementation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<FunctionNode> CREATOR = new Creator<FunctionNode>() {

        @Override
        public FunctionNode createFromParcel(Parcel parcel) {
            Definition definition = (Definition) ParcelHelper.readParcelable(parcel, Definition.class);
            List<Node> args = ParcelHelper.readParcelableList(parcel, Node.class);
            Implementation implementation = (Implementation) ParcelHelper.readParcelable(parcel, Implementation.class);
            return new FunctionNode(definition, args, implementation);
        }

        @Override
        public FunctionNode[] newArray(int i) {
            return new FunctionNode[i];
        }
    };

    /**
     * Supplies the Callable that a FunctionNode executes; each variant has its own Definition,
     * whose construct builds it.
     */
    public interface Implementation extends Parcelable {

        /**
         * May return null, which FunctionNode treats as nothing to call.
         */
        Callable getCallable(VariableScope variableScope, IUpdatables updatables);

        class Function implements Implementation {
            private final String mFunctionTag;
            private final boolean mIsMap;
            /**
             * Looked up once in the constructor from the tag and the map flag. It is not parceled,
             * because CREATOR goes through the constructor and repeats the lookup.
             */
            private final cynelia.com.occasio.scream.functions.interfaces.Function mFunction;

            @Override
            public Callable getCallable(VariableScope scope, IUpdatables updatables) {
                // A function that is also an UpdatingType is added to the updatables of the
                // current evaluation on every lookup.
                if (mFunction instanceof UpdatingType) {
                    updatables.add((UpdatingType) mFunction);
                }
                return mFunction;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(mFunctionTag);
                // Only the tag and the map flag are written; any nonzero byte reads back as true.
                parcel.writeByte((byte) (mIsMap ? 1 : 0));
            }

            public static class Definition implements Implementation.Definition {

                private final String mFunctionTag;
                private final boolean mIsMap;

                /**
                 * Holds the same two values that Function parcels; construct performs the factory
                 * lookup.
                 */
                public Definition(String mFunctionTag, boolean isMap) {
                    this.mFunctionTag = mFunctionTag;
                    mIsMap = isMap;
                }

                @Override
                public Implementation construct() {
                    return new Function(mFunctionTag, mIsMap);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeString(mFunctionTag);
                    parcel.writeByte((byte) (mIsMap ? 1 : 0));
                }

                public static Creator<Function.Definition> CREATOR = new Creator<Function.Definition>() {

                    @Override
                    public Function.Definition createFromParcel(Parcel parcel) {
                        return new Function.Definition(parcel.readString(), parcel.readByte() != 0);
                    }

                    @Override
                    public Function.Definition[] newArray(int i) {
                        return new Function.Definition[i];
                    }
                };
            }

            public static Creator<Implementation.Function> CREATOR = new Creator<Implementation.Function>() {

                @Override
                public Implementation.Function createFromParcel(Parcel parcel) {
                    return new Function(parcel.readString(), parcel.readByte() == 0 ? false : true);
                }

                @Override
                public Implementation.Function[] newArray(int i) {
                    return new Implementation.Function[i];
                }
            };

            private Function(String functionTag, boolean isMap) {
                mFunctionTag = functionTag;
                mIsMap = isMap;
                mFunction = ScreamFunctionFactory.getFunction(mFunctionTag, mIsMap);
            }
        }

        class Expression implements Implementation {
            private final Node mExprNode;

            @Override
            public Callable getCallable(VariableScope scope, IUpdatables updatables) {
                // Evaluates the expression again on each call with the same scope and updatables;
                // a value that is not a Callable gives null.
                Type.Any value = mExprNode.value(scope, updatables);
                if(value instanceof Callable)
                    return (Callable) value;
                return null;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Writes the node's definition, which CREATOR below reads back.
                ParcelHelper.writeParcelable(parcel, i, mExprNode.getDefinition());
            }

            /**
             * Holds the expression's definition; construct turns it into a new expression node
             * inside each Expression it builds.
             */
            private static class Definition implements Implementation.Definition {

                private final Node.Definition mExprNode;

                private Definition(Node.Definition exprNode) {
                    mExprNode = exprNode;
                }

                @Override
                public Implementation construct() {
                    return new Expression(mExprNode);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                    ParcelHelper.writeParcelable(parcel, i, mExprNode);
                }

                public static Creator<Expression.Definition> CREATOR = new Creator<Expression.Definition>() {
                    @Override
                    public Expression.Definition createFromParcel(Parcel parcel) {
                        return new Expression.Definition((Node.Definition) parcel.readParcelable(Node.Definition.class.getClassLoader()));
                    }

                    @Override
                    public Expression.Definition[] newArray(int i) {
                        return new Expression.Definition[i];
                    }
                };
            }

            public static Creator<Implementation.Expression> CREATOR = new Creator<Implementation.Expression>() {

                @Override
                public Implementation.Expression createFromParcel(Parcel parcel) {
                    // Reads the Node.Definition that writeToParcel above wrote and constructs a
                    // fresh expression node from it.
                    return new Implementation.Expression((Node.Definition) ParcelHelper.readParcelable(parcel, Node.Definition.class));
                }

                @Override
                public Implementation.Expression[] newArray(int i) {
                    return new Implementation.Expression[i];
                }
            };

            private Expression(Node.Definition exprNode) {
                mExprNode = (Node) exprNode.construct();
            }
        }

        interface Definition extends Parcelable {
            Implementation construct();
        }
    }

    public static class Definition implements Node.Definition {
        private final Implementation.Definition mImplementationDefinition;
        private final List<Node.Definition> mArguments;

        Definition(List<Node.Definition> arguments, Implementation.Definition implementationDefinition) {
            mArguments = arguments;
            mImplementationDefinition = implementationDefinition;
        }

        public Definition(JSONObject json, boolean isMap) throws UnknownNodeType, JSONException {
            super();

            // getJSONArray throws when "args" is absent, so even a call with no arguments needs an
            // empty array.
            JSONArray argumentsArray = json.getJSONArray("args");

            if (argumentsArray == null)
                throw new JSONException("Arguments property missing or invalid.");

            mArguments = new ArrayList<>();

            for (int i = 0; i < argumentsArray.length(); i++) {

                // A malformed argument is logged and skipped, so "args" with three entries, one of
                // them bad, yields a two-argument call. An unknown node type is not caught here
                // and still fails the whole definition.
                try {
                    mArguments.add(NodeFactory.parseNode(argumentsArray.getJSONObject(i)));
                } catch (JSONException e1) {
                    Log.e("FunctionNode1", "IncorrectJSON");
                }
            }

            // A non-empty "name" takes precedence over "expr" when both are present; "expr" is
            // parsed only when the name is empty or missing.
            String functionTag = json.optString("name");

            if (!TextUtils.isEmpty(functionTag)) {

                // isMap is used only for named functions; it goes to the function factory together
                // with the tag.
                mImplementationDefinition = new Implementation.Function.Definition(functionTag, isMap);

            } else if (json.has("expr")) {

                Node.Definition definition = NodeFactory.parseNode(json.getJSONObject("expr"));
                mImplementationDefinition = new Implementation.Expression.Definition(definition);

            } else {

                // When there is neither a name nor an "expr" key, the definition is rejected.
                throw new JSONException("Function name property missing, invalid or function could not be found.");
            }
        }

        static List<Node.Definition> getArguments(Definition definition) {
            return definition.mArguments;
        }

        static Implementation.Definition getImplementationDefinition(Definition definition) {
            return definition.mImplementationDefinition;
        }

        @Override
        public Node construct() {
            return new FunctionNode(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The order must match Definition.CREATOR: the argument list first, then the
            // implementation definition.
            ParcelHelper.writeParcelableList(parcel, mArguments);
            ParcelHelper.writeParcelable(parcel, flags, mImplementationDefinition);
        }

        public static Creator<Definition> CREATOR = new Creator<Definition>() {

            @Override
            public Definition createFromParcel(Parcel parcel) {
                return new Definition(ParcelHelper.readParcelableList(parcel, Node.Definition.class),
                        (Implementation.Definition) ParcelHelper.readParcelable(parcel, Implementation.Definition.class));
            }

            @Override
            public Definition[] newArray(int i) {
                return new Definition[i];
            }
        };
    }
}
