/*
 * Keeps at most two elements in two slots; add fills the first empty one and returns false when
 * both are full.
 */
package app.slots

class DualSlot<T : Any> {

    var first: T? = null
        private set

    var second: T? = null
        private set

    fun clear() {
        first = null
        second = null
    }

    fun add(element: T) = when {
        first == null -> {
            first = element
            true
        }

        second == null -> {
            second = element
            true
        }

        else -> false
    }


    /**
     * Compares by equality, first slot before second, so equal elements held in both slots take
     * two calls to remove.
     */
    fun remove(element: T) = when (element) {
        first -> {
            first = null
            true
        }

        second -> {
            second = null
            true
        }

        else -> false
    }

}
