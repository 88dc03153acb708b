package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.newCoroutineContext as scopeContext

/** How a coroutine is started: kotlinx's own start modes. */
typealias StartMode = kotlinx.coroutines.CoroutineStart

/** The scope's context joined with [context], as kotlinx builds it for a new coroutine. */
@OptIn(ExperimentalCoroutinesApi::class)
fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext = scopeContext(context)
