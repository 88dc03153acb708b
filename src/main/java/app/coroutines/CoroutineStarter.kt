/*
 * Lets non-suspending callers, Java included through the static method, start a one-argument
 * suspending block.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

class CoroutineStarter {

    companion object {
        @JvmStatic
        fun <T> startCoroutine(
            block: suspend (T) -> Unit,
            databaseAdapter: T,
            completion: Continuation<Unit>,
        ) {
            // Interception moves the first step onto the dispatcher in completion's context, and
            // completion then receives the result or the exception.
            block.createCoroutineUnintercepted(databaseAdapter, completion)
                .intercepted()
                .resume(Unit)
        }
    }
}
