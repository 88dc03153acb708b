/*
 * Joins a collection of Text values into one list string. The collection's static values are
 * unwrapped into strings, and any member that is not Text fails with InputError. On API 26 and
 * later, ICU's ListFormatter formats them for the resources locale; on older versions they are
 * joined with a comma and a space.
 */
package cynelia.com.occasio.scream.functions.formatting

import android.icu.text.ListFormatter
import android.os.Build

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.scream.exceptions.functions.InputError
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.scream.localization.Localization
import cynelia.com.occasio.scream.schema.collections.Collection
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

class FormatList: Function {

    companion object {
        const val TYPE = "formatList"
    }

    @Throws(InputError::class)
    override fun execute(
        arguments: IFunctionArguments,
        scope: VariableScope,
        updatables: IUpdatables,
    ): Type.Any<out Type.Any<*>> {
        // An empty collection passes through as an empty list and gives an empty string on both
        // branches.
        val stringList = arguments.get<Collection<*, *>>(0)
            .staticValues(updatables)
            .values
            .map { (it as? Text)?.value
                ?: throw InputError("FormatList | A member of the collection can not be cast to the Text type")
            }

        // android.icu.text.ListFormatter exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = ListFormatter.getInstance(Localization.getResourcesLocale().toAndroidLocale())

            return Text(formatter.format(stringList))
        }
        else {
            // For example, [a, b, c] becomes "a, b, c", without the conjunction a locale formatter
            // adds, such as "a, b, and c" in English.
            return Text(stringList.joinToString(separator = ", "))
        }
    }

}
