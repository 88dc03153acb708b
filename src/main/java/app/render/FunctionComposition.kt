package app.render

/**
 * Returns a function that applies [closure] to the result of this function.
 */
fun (() -> Any?).composeFunctions(closure: (Any?) -> Any?): () -> Any? = object : () -> Any? {
    // this@composeFunctions names the receiver. A plain this() would call this invoke again and
    // recurse.
    override fun invoke() = closure(this@composeFunctions())
}
