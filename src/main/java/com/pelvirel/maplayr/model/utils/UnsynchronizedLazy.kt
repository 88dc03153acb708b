/*
 * Caches the result of a one-time initializer, for Lazy users and delegated properties.
 */
package com.pelvirel.maplayr.model.utils

/**
 * A [Lazy] that runs its initializer on the first read and keeps the value, without locking.
 */
class UnsynchronizedLazy<T>(initializer: () -> T) : Lazy<T> {
    private var initializer: (() -> T)? = initializer
    /**
     * UNSET marks that there is no value yet, so a null result is cached like any other.
     */
    private var _value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            if (_value === UNSET) {
                _value = initializer!!()
                // Dropped after the run so what it captured can be collected; if the initializer
                // throws, the value stays unset and the next read runs it again.
                initializer = null
            }
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNSET

    operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value

    private object UNSET
}
