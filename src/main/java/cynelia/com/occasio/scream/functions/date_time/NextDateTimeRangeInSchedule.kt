/*
 * Finds the next range of a schedule, counting from a given date time, and returns it as a
 * DateTimeRange, or null. The arguments are read by index: an optional schedule (0), the reference
 * date time (1), and a flag (2) saying whether a range already in progress counts. The schedule's
 * iterator is queried from the date time. When the flag is false, ranges are skipped until one
 * starts at or after that date time.
 */
package cynelia.com.occasio.scream.functions.date_time

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Bool
import cynelia.com.occasio.io.types.data.individual.DateTimeRange
import cynelia.com.occasio.io.types.data.individual.DateTimeType
import cynelia.com.occasio.io.types.data.individual.ScheduleType
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

import io.attractions.scheduler.types.ScheduleRangeQuery

class NextDateTimeRangeInSchedule: Function {

    companion object {
        const val TYPE = "nextDateTimeRangeInSchedule"
    }

    @Throws(UnexpectedArgumentIndex::class)
    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Type.Any<*>? {

        // A missing schedule gives a null result rather than an error, while arguments 1 and 2
        // must be present.
        val schedule = arguments.getOptional<ScheduleType>(0) ?: return null
        val dateTime = arguments.get<DateTimeType>(1)
        val includeWithinInProgressEvents = arguments.get<Bool>(2)

        val iterator = schedule.schedule.rangesFrom(ScheduleRangeQuery(dateTime, true))

        val nextRange = if (includeWithinInProgressEvents.value) {
            iterator.next()
        } else {
            // Skip ranges that have already ended or are still in progress at the given date time
            var range = iterator.next()
            // With dateTime 10:00, a range from 09:00 to 11:00 is skipped because it starts before
            // 10:00, but a range from 10:00 to 12:00 is kept. The null check ends the loop once
            // the iterator yields null.
            while (range != null && ((range.end as DateTimeType).isLessThanOrEqualTo(dateTime) ||
                        !dateTime.isLessThanOrEqualTo(range.start as DateTimeType))) {
                range = iterator.next()
            }
            range
        }

        return nextRange?.let { DateTimeRange(it) }
    }

}
