/*
 * Pairs a field's current value with its validation result.
 */
package app.validation

data class FieldState<out T>(
    val value: T,
    val validation: ValidationResult
)
