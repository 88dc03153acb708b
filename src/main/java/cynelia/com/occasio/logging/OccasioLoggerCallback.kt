/*
 * Logger forwards its breadcrumbs, errors and exceptions to this; logErrorWithTag is never reached
 * through Logger.
 */
package cynelia.com.occasio.logging

/**
 * Where the app's breadcrumbs, errors and exceptions go; the application supplies one through
 * BaseOccasioApplication.getOccasioLogger().
 */
interface OccasioLoggerCallback {

    /**
     * Logger passes null parameters when a breadcrumb has none.
     */
    fun leaveBreadcrumb(message: String, parameters: Map<String, Any?>? = null)

    fun logError(message: String)

    fun logErrorWithTag(tag: String, parameters: Map<String, Any?>)

    fun logException(throwable: Throwable)
}
