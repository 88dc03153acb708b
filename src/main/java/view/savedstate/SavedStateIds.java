/*
 * Re-exposes one view id of the androidx savedstate library as a plain constant.
 */
package view.savedstate;

/**
 * The savedstate library's view ids, as the code names them.
 */
public final class SavedStateIds {
    public static final int view_tree_saved_state_registry_owner = androidx.savedstate.R.id.view_tree_saved_state_registry_owner;
}
