/*
 * Segue action built from JSON with a required integer "target" and an optional "connections"
 * array. Each array entry names an interface connection and carries a node definition that is
 * parsed once, here in the constructor. When the action is built, createAction resolves every
 * parsed connection against the snapshot scope through SegueConnections. It then passes the target
 * and the resolved values to the subclass's createSegue.
 */
package cynelia.com.occasio.actions.segue;

import app.actions.PropertyAction;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.Segue;

public abstract class SegueAction extends ActionConstructor
{
    protected final int target;
    protected final SegueConnections.Connection[] connections;

    public SegueAction(JSONObject data)
        throws JSONException
    {
        super(data);

        // getInt throws JSONException when "target" is missing or not numeric, which fails the
        // whole constructor.
        this.target = data.getInt("target");

        JSONArray jsonArray = data.optJSONArray("connections");
        if (jsonArray != null)
        {
            List connectionList = new ArrayList();

            for (int i = 0; i < jsonArray.length(); ++i)
            {
                JSONObject connection = jsonArray.getJSONObject(i);
                // The name and the entry object are read outside the try, so a missing
                // "interface_connection" aborts construction, while only failures in parsing
                // "value" are caught below.
                final String connectionName = connection.getString("interface_connection");

                try
                {
                    connectionList.add(new SegueConnections.Connection.Node(connectionName, NodeFactory.parseNode(connection.getJSONObject("value"))));
                }
                catch (UnknownNodeType | JSONException | IncorrectPrimitiveType | CorruptPrimitive e)
                {
                    // A connection whose value fails to parse is left out after the stack trace is
                    // printed; with three entries and a bad second value the array ends up holding
                    // two.
                    e.printStackTrace();
                }
            }

            this.connections = (SegueConnections.Connection[])connectionList.toArray(new SegueConnections.Connection[connectionList.size()]);
        }
        else
            this.connections = new SegueConnections.Connection[0];
    }


    @Override
    public PropertyAction createAction(Property enabledProperty, VariableScope variableScope)
    {
        // Connection values are resolved here, per built action and against its snapshot scope,
        // not when the JSON was parsed.
        return this.createSegue(
            enabledProperty,
            this.target,
            new SegueConnections(variableScope, this.connections)
        );
    }


    protected abstract Segue createSegue(Property enabledProperty, int target, SegueConnections connections);
}
