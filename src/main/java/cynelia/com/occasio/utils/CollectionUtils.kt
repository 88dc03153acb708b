package cynelia.com.occasio.utils

object CollectionUtils
{
    interface ConflictResolver {
        fun resolve(mapLeft : Any, mapRight : Any) : Any
    }

    @JvmStatic
    fun merge (mapLeft : Map<Any, Any>, mapRight : Map<Any, Any>, conflictResolver: ConflictResolver) : Map<Any, Any>
    {
        val result = HashMap<Any, Any>()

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
                result[key] = rightItem as Any
            }
        }

        return result
    }

    @JvmStatic
    fun mergeIntersection (mapLeft : Map<Any, Any>, mapRight : Map<Any, Any>, conflictResolver: ConflictResolver) : Map<Any, Any>
    {
        val result = HashMap<Any, Any>()

        HashSet(mapLeft.keys).forEach { key ->
            if (mapRight.containsKey(key))
            {
                result[key] = conflictResolver.resolve(mapLeft[key] as Any, mapRight[key] as Any)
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

        return !firstIterator.hasNext() && !secondIterator.hasNext()
    }
}
