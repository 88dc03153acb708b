/*
 * Stores the state's enum name under one key in private shared preferences. Each read goes back to
 * the preferences, so every instance sees the same stored value. Each instance has its own
 * UpdateManager, though, so setState notifies only the observers added through that instance's
 * getState. Asking can be stored like the other two states.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

import android.content.Context
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.scream.nodes.UpdatingType
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.update_notifications.UpdateManager

/**
 * Whether the user wants routes that avoid uneven terrain, kept on the device across app runs;
 * null until the user has been asked.
 */
class RoutePreference : UpdatingType {
    enum class State { AllowUnevenTerrain, AvoidUnevenTerrain, Asking }

    private val updateManager = UpdateManager()

    private val preferences
        get() = BaseOccasioApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The chosen state; [updatables] is told of later changes. */
    fun getState(updatables: IUpdatables?): State? {
        updatables?.add(this)
        // A stored name that matches no entry reads as null, the same as an unset value.
        return preferences.getString(KEY, null)?.let { name -> State.entries.firstOrNull { it.name == name } }
    }

    fun setState(state: State) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the observers notified next already read the new state.
        preferences.edit().putString(KEY, state.name).apply()
        updateManager.notifyObservers()
    }

    override fun getUpdateManager(): UpdateManager = updateManager

    private companion object {
        const val PREFERENCES = "route_preference"
        const val KEY = "state"
    }
}
