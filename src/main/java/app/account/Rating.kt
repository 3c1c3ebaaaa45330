/*
 * Serializable rating record whose equality and hash depend only on score, so two ratings with the
 * same score count as duplicates in hash sets.
 */
package app.account

import java.io.Serializable

class Rating : Serializable {

    var score: Int = 0
    var title: String? = null
    var text: String? = null
    var votes: Int = 0
    var rank: Int = 0
    var flagged: Boolean = false

    override fun equals(other: Any?): Boolean {
        return if (other is Rating) this.score == other.score else super.equals(other)
    }

    override fun hashCode(): Int {
        return this.score
    }

    companion object {

        const val MAX_VALUE = 8
    }
}
