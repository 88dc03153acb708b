/*
 * Rounds doubles to whole numbers in a direction parsed from a string. Anything other than exactly
 * up or down, including null, means NEAREST.
 */
package cynelia.com.occasio.utils

import java.math.BigDecimal
import java.math.RoundingMode

enum class RoundingDirection
{
    UP,
    DOWN,
    NEAREST;

    companion object
    {
        fun parse(value: String?): RoundingDirection =
            when (value)
            {
                "up" -> UP
                "down" -> DOWN
                else -> NEAREST
            }
    }

    // HALF_UP rounds ties away from zero, so 2.5 gives 3 and -2.5 gives -3. CEILING and FLOOR turn
    // -2.5 into -2 and -3.
    fun round(value: Double): Double =
        when (this)
        {
            UP -> BigDecimal
                .valueOf(value)
                .setScale(0, RoundingMode.CEILING).toDouble()

            DOWN -> BigDecimal
                .valueOf(value)
                .setScale(0, RoundingMode.FLOOR).toDouble()

            NEAREST -> BigDecimal
                .valueOf(value)
                .setScale(0, RoundingMode.HALF_UP).toDouble()
        }
}
