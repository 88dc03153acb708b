package cynelia.com.occasio.variables_scope

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.update_notifications.UpdateManager

/**
 * Scopes form a chain to the root; a name is resolved here first, then in each parent in turn.
 */
class VariableScope @JvmOverloads constructor(parentVariableScope: VariableScope? = null, variables: Map<String, Type.Any<*>?>? = null) {

    /**
     * Returns a deep clone of `this` VariableScope
     */
    fun deepClone(): VariableScope = VariableScope(parentVariableScope?.deepClone(), variables)

    /**
     * Created lazily per name on first lookup, so a later set on that name notifies earlier
     * readers, even if the name was unset when read.
     */
    private val variableUpdateManagers = mutableMapOf<String, UpdateManager>()
    private val variables = mutableMapOf<String, Type.Any<*>?>()
    private val parentVariableScope: VariableScope? = parentVariableScope

    init {
        if (variables != null) {
            this.variables.putAll(variables)
        }
    }

    /**
     * Returns a map of all the variables in `this` VariableScope
     * including those of the parent scope
     *
     * @param `IUpdatables` the update manager to add to
     */
    fun getAllVariables(updatables: IUpdatables): Map<String, Type.Any<*>?> {
        val allVariables = mutableMapOf<String, Type.Any<*>?>()
        parentVariableScope?.let {
            allVariables.putAll(it.getAllVariables(updatables))
        }

        // Added after the parent's entries so a local variable hides a parent variable with the
        // same name.
        allVariables.putAll(variables)
        // Only managers for names already looked up in this scope are registered; other local
        // names give no updates.
        updatables.addAll(variableUpdateManagers.values)
        return allVariables
    }

    /**
     * Attempts to find a Type for the variable name specified by `name`
     * Searches up the parent variable scope tree
     *
     * @param `name` name of the variable
     * @param `IUpdatables` the update manager to add to
     * @return the Type for the variable name
     */
    fun getValueForVariableName(name: String, updatables: IUpdatables): Type.Any<*>? {
        // add empty update manager if not existing for name
        val updateManager = variableUpdateManagers.getOrPut(name) { UpdateManager() }
        // Registered before the lookup so the caller is notified even when the name resolves in a
        // parent or to null.
        updatables.add(updateManager)

        // attempt to return value for variable name
        val value = variables[name]
        // A name stored with a null value falls through to the parent rather than hiding it.
        value?.let {
            return it
        }

        parentVariableScope?.let {
            return it.getValueForVariableName(name, updatables)
        }

        return null
    }

    /**
     * sets the value for a variable name
     *
     * @param `name` name of the variable
     * @param `value` value for the variable name
     */
    fun setVariableValueForName(name: String, value: Type.Any<*>?) {
        // Setting an equal value is a no-op, so listeners fire only on real changes.
        if (variables.get(name) != value) {
            variables[name] = value
            variableUpdateManagers.get(name)?.let {
                it.notifyUpdate()
            }
        }
    }
}
