/*
 * Holds a value set from outside and pushes each new value to observers kept in a copy-on-write
 * list, so an observer can subscribe or close during a notification without disturbing it.
 */
package livedata

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A live value that is set from outside; observers get the current value at once and each new
 * one after.
 */
open class MutableLiveData<T>(initialValue: T) : LiveData2<T> {
    private val observers = CopyOnWriteArrayList<(T) -> Unit>()

    private var current: T = initialValue

    override val value: T
        get() = current

    open fun setValue(newValue: T) {
        current = newValue
        // Observers are told even when the new value equals the old one.
        observers.forEach { it(newValue) }
    }

    override fun observe(observer: (T) -> Unit): AutoCloseable {
        observers += observer
        observer(value)
        return AutoCloseable { observers.remove(observer) }
    }
}

/**
 * Tuples and LiveDataMerger are thin named entry points onto zip and map.
 */
object Tuples {
    fun <A, B> pair(first: LiveData2<A>, second: LiveData2<B>): LiveData2<Pair<A, B>> = first.zip(second)
}

object LiveDataMerger {
    /** One live value computed from [source]'s each value. */
    fun <T, R> merge(source: LiveData2<T>, transform: (T) -> R): LiveData2<R> = source.map(transform)
}
