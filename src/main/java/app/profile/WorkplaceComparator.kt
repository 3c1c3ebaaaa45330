/*
 * Sorts workplace entities by their creation dates in reverse order.
 */
package app.profile

import app.candidate.WorkplaceEntity
import java.util.Comparator

// Orders workplaces by creation date, newest first.
internal class WorkplaceComparator : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val e1 = o1 as WorkplaceEntity
        val e2 = o2 as WorkplaceEntity
        // The arguments are swapped so that later dates sort first; compareValues places a null
        // date below any other, so entries with no date end up last.
        return compareValues(e2.createdDate, e1.createdDate)
    }
}
