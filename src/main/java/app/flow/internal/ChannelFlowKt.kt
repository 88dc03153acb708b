/*
 * Builds producer coroutines that own a channel and lets a producer suspend until its channel
 * closes. `produce` creates a `Channel` from the given capacity and overflow policy and wraps it
 * in a `ProducerCoroutine`. It registers the optional completion handler, starts the block and
 * returns the coroutine as the consumer's `ReceiveChannel`. `awaitClose2` is meant to be called
 * from inside that block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.internal

import coroutines.StartMode
import coroutines.newCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

internal suspend inline fun ProducerScope<*>.awaitClose2(crossinline block: () -> Unit) {
    // The running job must be this `ProducerScope` itself, so a call from a child or a different
    // coroutine throws before any waiting begins.
    if (kotlin.coroutines.coroutineContext[Job] !== this) { throw IllegalStateException("awaitClose() can only be invoked from the producer context") }
    try {
        // Resumes only when the channel is closed; if the producer is cancelled first, the wait
        // ends with a cancellation exception instead.
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Runs after either exit, a normal close or a cancellation, so clean-up in `block` always
        // happens.
        block()
    }
}

public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: StartMode = StartMode.DEFAULT,
    onCompletion: ((cause: Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is attached before `start`, so it is already in place when the block begins
    // running.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    coroutine.start(start, coroutine, block)
    return coroutine
}
