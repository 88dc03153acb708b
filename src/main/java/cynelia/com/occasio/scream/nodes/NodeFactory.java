/*
 * Turns a JSON object into a node definition by reading its "node" string and dispatching to the
 * matching definition class, which parses the remaining fields. parseNode is the entry point for
 * non-root nodes, and the root flag reaches only function definitions. Every JSONException raised
 * here or inside a definition constructor is reported as UnknownNodeType with a null type.
 */
package cynelia.com.occasio.scream.nodes;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NodeFactory {
    /**
     * True only for a non-null object that has a "node" key; the key's value is not checked.
     */
    public static boolean isNodeObject(JSONObject json) {
        return json != null && json.has("node");
    }

    public static Node.Definition parseNode(JSONObject json) throws UnknownNodeType {
        return parseNodeDefinition(json, false);
    }

    public static Node.Definition parseNodeDefinition(JSONObject json, boolean root) throws UnknownNodeType {
        try {
            if (null == json)
                throw new JSONException("null == json");
            if (!json.has("node"))
                throw new JSONException("json does not contain node type");
            final String type = json.getString("node");
            if (null == type)
                throw new UnknownNodeType(null);
            switch (type) {
                case TokensNode.TYPE:
                    return new TokensNode.Definition(json);
                case "literal":
                    return new LiteralNode.Definition(json);
                case TagNode.TYPE:
                    return new TagNode.Definition(json);
                case VariableNode.TYPE:
                    return new VariableNode.Definition(json);
                case "member":
                    return new MemberNode.Definition(json);
                case "function":
                    // Only function definitions receive the root flag; all other node types ignore
                    // it.
                    return new FunctionNode.Definition(json, root);
                case "null":
                    return new NullNode.Definition();
                case "collection_literal":
                    return new CollectionLiteralNode.Definition(json);
                case "collection":
                    return new CollectionNode.Definition(json);
                case "struct_literal":
                    return new StructLiteralNode.Definition(json);
                case "closure":
                    return new ClosureNode.Definition(json);
                case "localizable":
                    return new Localizable.Definition(json);
                case "localizable_tokens":
                    return new LocalizableTokens.Definition(json);
                // An unrecognized type name is kept in the exception, unlike the JSON failures
                // caught below.
                default:
                    throw new UnknownNodeType(type);
            }
        }
        catch (JSONException e) {
            // Malformed input, such as a null object or a missing key, loses its message here and
            // looks like an unknown type with no name.
            throw new UnknownNodeType(null);
        }
    }
}
