/*
 * Defines a small contract for observable values, and builds on it a constant, a polled value, and
 * the zip and map combinators. Every observe returns an AutoCloseable that ends that one
 * subscription, and the combinators close all their inner subscriptions together.
 */
package livedata

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * A value that changes over time; observers are told each new value until their handle is
 * closed.
 */
interface LiveData2<out T> {
    val value: T

    fun observe(observer: (T) -> Unit): AutoCloseable
}

/** A value that never changes: observers get it once. */
class ConstantLiveData<T>(override val value: T) : LiveData2<T> {
    override fun observe(observer: (T) -> Unit): AutoCloseable {
        observer(value)
        return AutoCloseable {}
    }
}

/** Computes [compute] on every read, and for observers again every [interval] on the main thread. */
class IntervalLiveData<T>(
    private val interval: Long,
    private val timeUnit: TimeUnit,
    private val compute: () -> T,
) : LiveData2<T> {
    override val value: T
        get() = compute()

    override fun observe(observer: (T) -> Unit): AutoCloseable {
        val handler = Handler(Looper.getMainLooper())
        // Intervals under one millisecond, zero included, are raised to 1 ms. Example: 500
        // microseconds converts to 0 ms and becomes 1.
        val period = timeUnit.toMillis(interval).coerceAtLeast(1)
        var closed = false
        val tick = object : Runnable {
            override fun run() {
                observer(compute())
                // closed is checked after the observer runs, so closing from inside the observer
                // stops the next tick; removeCallbacks cannot, because this tick is not queued
                // while it runs.
                if (!closed) handler.postDelayed(this, period)
            }
        }
        // The first value comes after one period, not at once.
        handler.postDelayed(tick, period)
        return AutoCloseable { closed = true; handler.removeCallbacks(tick) }
    }
}

/** The pair of both current values, told again when either changes. */
fun <A, B> LiveData2<A>.zip(other: LiveData2<B>): LiveData2<Pair<A, B>> {
    val first = this
    return object : LiveData2<Pair<A, B>> {
        override val value: Pair<A, B>
            get() = Pair(first.value, other.value)

        override fun observe(observer: (Pair<A, B>) -> Unit): AutoCloseable {
            // A change on either side is paired with the other side's value as read at that
            // moment.
            val a = first.observe { observer(Pair(it, other.value)) }
            val b = other.observe { observer(Pair(first.value, it)) }
            return AutoCloseable { a.close(); b.close() }
        }
    }
}

/**
 * transform runs again on every read and every notification; nothing is cached.
 */
fun <T, R> LiveData2<T>.map(transform: (T) -> R): LiveData2<R> {
    val source = this
    return object : LiveData2<R> {
        override val value: R
            get() = transform(source.value)

        override fun observe(observer: (R) -> Unit): AutoCloseable = source.observe { observer(transform(it)) }
    }
}
