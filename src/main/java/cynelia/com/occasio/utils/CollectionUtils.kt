/*
 * Merges two maps key by key, either over all keys or only shared ones, and passes each key found
 * in both maps to the caller's ConflictResolver to pick or combine the value. It also compares two
 * collections element by element in iteration order. Results are fresh HashMaps, so the input maps
 * are not modified.
 */
package cynelia.com.occasio.utils

object CollectionUtils
{
    interface ConflictResolver<K, V> {
        fun resolve(mapLeft : V, mapRight : V) : V
    }

    @JvmStatic
    fun <K : Any, V : Any> merge (mapLeft : Map<K, V>, mapRight : Map<K, V>, conflictResolver: ConflictResolver<K, V>) : Map<K, V>
    {
        val result = HashMap<K, V>()

        // The union of both key sets, so a key found in both maps is visited only once.
        val keys = HashSet(mapLeft.keys)
        keys.addAll(mapRight.keys)

        keys.forEach { key ->
            val leftItem = mapLeft[key]
            val rightItem = mapRight[key]

            if (leftItem != null && rightItem != null)
            {
                result[key] = conflictResolver.resolve(leftItem, rightItem)
            }
            else if (leftItem != null)
            {
                result[key] = leftItem
            }
            else
            {
                // A key absent from the left map must come from the right one, because keys is the
                // union of both.
                result[key] = rightItem as V
            }
        }

        return result
    }

    @JvmStatic
    fun <K : Any, V : Any> mergeIntersection (mapLeft : Map<K, V>, mapRight : Map<K, V>, conflictResolver: ConflictResolver<K, V>) : Map<K, V>
    {
        val result = HashMap<K, V>()

        HashSet(mapLeft.keys).forEach { key ->
            if (mapRight.containsKey(key))
            {
                result[key] = conflictResolver.resolve(mapLeft[key] as V, mapRight[key] as V)
            }
        }

        return result
    }

    @JvmStatic
    fun sameElements(left: Collection<*>, right: Collection<*>) : Boolean
    {
        val firstIterator = left.iterator()
        val secondIterator = right.iterator()

        while (firstIterator.hasNext() && secondIterator.hasNext()) {
            if (firstIterator.next() != secondIterator.next()) {
                return false
            }
        }

        // Both iterators must be exhausted, so [1, 2] against [1, 2, 3] gives false even though
        // the shared elements match.
        return !firstIterator.hasNext() && !secondIterator.hasNext()
    }
}
