package app.validation

import androidx.annotation.StringRes

/**
 * The result of a validation operation.
 */
sealed class ValidationResult {

    /**
     * Whether the result signifies a valid operation.
     */
    fun isValid(): Boolean = this is Valid

    /**
     * Signifies that validation was successful.
     */
    object Valid : ValidationResult()

    /**
     * Signifies that validation was unsuccessful.
     */
    class Invalid(@StringRes val errorCode: Int, val retryable: Boolean) : ValidationResult() {
        /**
         * Shorthand for a failure that is not retryable. errorCode must be a string resource ID.
         */
        constructor(@StringRes errorCode: Int) : this(errorCode, false)
    }
}
