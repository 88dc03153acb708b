/*
 * Holds a parsed view description made of three parts: a constructor resolved from the class name,
 * the required properties object, and child definitions grouped by tag. The child accessors either
 * return the stored definitions or call init on them with a given scope and context to build fresh
 * property objects. init passes the whole definition to the resolved constructor. Untagged
 * children sit under the null key, which is what the no-argument accessors read.
 */
package cynelia.com.occasio.ui.presentation.object_definitions;

import android.util.Log;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.exceptions.PresentationError;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewConstructorFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides {@link ObjectDefinition}'s init function to give a more view-specific
 * implementation
 */
public class ViewObjectDefinition extends ObjectDefinition {
    private final ObjectConstructor.Definition mViewType;
    /**
     * Maps each tag to its children in JSON array order. A child without a tag is stored under the
     * null key, which HashMap permits. Every list holds at least one entry, because a list is
     * created only when adding a child.
     */
    private final Map<String, List<ObjectDefinition>> mChildren;
    private final JSONObject mProperties;

    public ViewObjectDefinition(final JSONObject jsonDefinition) throws PresentationError.InvalidJSON, JSONException {
        super(jsonDefinition);
        // Resolved once here, so every init call reuses the same constructor for this class name.
        mViewType = ViewConstructorFactory.createObjectConstructor(this.getClassName());

        if (jsonDefinition.has("children")) {
            JSONArray jsonChildren = jsonDefinition.getJSONArray("children");
            Map<String, List<ObjectDefinition>> childMap = new HashMap<>();
            for (int i = 0; i < jsonChildren.length(); i++) {
                JSONObject jsonChild = jsonChildren.getJSONObject(i);
                // Any parse error raised by a child propagates out of this constructor.
                ObjectDefinition childDef = ObjectDefinitionFactory.createObjectDefinition(jsonChild);
                List<ObjectDefinition> childList = childMap.get(childDef.getTag());
                if (childList != null) {
                    childList.add(childDef);
                } else {
                    childList = new ArrayList<>();
                    childList.add(childDef);
                    childMap.put(childDef.getTag(), childList);
                }
            }
            mChildren = childMap;
        } else {
            mChildren = new HashMap<>();
        }
        // Properties are required. Children are parsed before this check, so a child's parse error
        // is reported ahead of a missing-properties error.
        if (jsonDefinition.has("properties")){
            mProperties = jsonDefinition.getJSONObject("properties");
        } else {
            throw new PresentationError.InvalidJSON("Properties missing for view: " + super.getId());
        }
    }

    public <CP extends IObjectProperties<?>> Collection<ObjectDefinition<CP>> getChildren() {
        return getChildren(null);
    }

    public <CP extends IObjectProperties<?>> Collection<ObjectDefinition<CP>> getChildren(String tag) {
        List children = mChildren.get(tag);
        // Hands back the stored list itself, not a copy, or null when no child has this tag. The
        // raw list is returned unchecked as whatever generic type the caller chose.
        return children != null? children : null;
    }

    public <CP extends IObjectProperties<?>> CP getChildWithTag(VariableScope variableScope, String childTag, ViewContext viewContext) {
        Collection<ObjectDefinition<CP>> children = getChildren(childTag);
        if (children != null) {
            for (ObjectDefinition<CP> child : children) {
                // Only the first child in the tag's list is built. The loop returns on its first
                // pass, so further children with the same tag are ignored.
                return child.init(variableScope, viewContext);
            }
        }

        return null;
    }

    public <CP extends IObjectProperties<?>> Collection<CP> getChildren(final VariableScope variableScope, final ViewContext viewContext) {
        List<CP> newChildren = new ArrayList<>();
        // The null-tag lookup gives null when the view has no untagged children.
        Collection<ObjectDefinition<CP>> children = this.<CP>getChildren();
        if (children != null) {
            for (ObjectDefinition<CP> child : children) {
                // Every call builds new property objects through init, in the order the children
                // appeared in the JSON.
                newChildren.add(child.init(variableScope, viewContext));
            }
        }
        return newChildren;
    }

    public <CP extends IObjectProperties<?>> CP getFirstChild(final VariableScope variableScope, final ViewContext viewContext) {
        // Unlike getChildren, this looks across every tag, not just untagged children.
        ObjectDefinition<CP> child = getFirstChild();
        return child != null ? child.init(variableScope, viewContext) : null;
    }

    public JSONObject getProperties() {
        return mProperties;
    }

    private <CP extends IObjectProperties<?>> ObjectDefinition<CP> getFirstChild() {
        // HashMap iteration order is not defined, so with several tags the chosen group need not
        // match JSON order. Example: children tagged "a" and untagged give two groups; either may
        // be picked, and a warning is logged.
        Iterator<List<ObjectDefinition>> childLists = mChildren.values().iterator();
        if (childLists.hasNext()) {
            Iterator<ObjectDefinition> children = childLists.next().iterator();
            if (children.hasNext()) {
                // The warning fires only when more than one tag group exists. Several children
                // sharing one tag do not trigger it, and only the first of them is returned.
                if (childLists.hasNext()) {
                    Log.w("ViewObjectDefinition", "Multiple children found for view: " + getId() + ". Only the first child will be used.");
                }
                return children.next();
            }
        }
        return null;
    }

    @Override
    public IObjectProperties init(VariableScope schemaScope, ViewContext viewContext) {
        // Building is delegated to the constructor resolved from the class name, which receives
        // this whole definition.
        return mViewType.init(this, schemaScope, viewContext);
    }
}
