package view.savedstate

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Holds no state; only the companion helper is used.
 */
abstract class ViewSavedState {

    companion object {
        /* Stores the owner as a tag on the view */
        @JvmStatic
        fun setSavedStateOwner(view: View, savedStateRegistryOwner: SavedStateRegistryOwner?) =
            view.setTag(SavedStateIds.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
    }
}
