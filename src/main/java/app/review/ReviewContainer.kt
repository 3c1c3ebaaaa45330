/*
 * Serializable holder for two lists of review records: Review, with a formatted employment period,
 * and ReviewDetails, with structured feedback fields.
 */
package app.review

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class ReviewContainer : Serializable {

    val reviews: MutableList<Review> = ArrayList()
    val comments: MutableList<ReviewDetails> = ArrayList()

    class Review : Serializable {

        var rating = 0
        var likes = 0
        var employer = ""
        // Defaults to the time the review object is created.
        var startDate = Date()
        // Null leaves the period open; getPeriod then shows the start only.
        var endDate : Date? = null
        var text = ""
        var salary : Int? = null
        var position : String? = null
        var experienceYears : Int? = null

        // Formats year and month, so March 2020 becomes "2020. 03.".
        private val dateFormat = SimpleDateFormat("yyyy. MM.")

        fun getPeriod () : String {
            val builder = StringBuilder()
            builder.append(dateFormat.format(startDate))

            // With an end date the result reads like "2019. 05. - 2021. 02.".
            endDate?.let {
                builder.append(" - ")
                builder.append(dateFormat.format(it))
            }
            return builder.toString()
        }
    }

    class ReviewDetails : Serializable {

        var tenure = 0
        var jobTitle = ""
        var department = ""
        var location = ""
        var employmentType = ""

        var rating = 0.0
        var pros = ""
        var cons = ""
        var recommended = false
        var advice = ""
        var summary = ""
        var score = 0
        var anonymous = false
    }
}
