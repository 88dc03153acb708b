package app.math

/** Linear blend from [a] (t = 0) to [b] (t = 1). */
fun mix(a: Float, b: Float, t: Float): Float = a + (b - a) * t
