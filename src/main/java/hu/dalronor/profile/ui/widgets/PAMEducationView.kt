/*
 * Renders one education entry. init inflates the layout and sets the fonts, then bind fills the
 * title, school, date range, qualification and grade from an EducationEntity and hides the lines
 * that have nothing to show. Qualification and grade are looked up in ParameterCache by numeric
 * id, and the edit button is tagged with the entity and position for a shared listener.
 */
package hu.dalronor.profile.ui.widgets

import java.util.Date
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.candidate.EducationEntity
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import app.account.ParameterCache
import app.util.AppUtils

class PAMEducationView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Initialize the view
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.apply_widget_pam_education, this)

        if (isInEditMode) return

        val title: TextView = findViewById<TextView>(hu.dalronor.app.R.id.title)
        title.setTypeface(FontRegistry.instance.boldTypeface)

        var tv: TextView = findViewById<TextView>(R.id.school)
        tv.setTypeface(FontRegistry.instance.regularTypeface)

        tv = findViewById<TextView>(R.id.date)
        tv.setTypeface(FontRegistry.instance.regularTypeface)

        tv = findViewById<TextView>(R.id.inst_type)
        tv.setTypeface(FontRegistry.instance.regularTypeface)

        tv = findViewById<TextView>(R.id.grade)
        tv.setTypeface(FontRegistry.instance.regularTypeface)
    }

    /**
     * Bind data to the view
     */
    fun bind(
        educationEntity: EducationEntity,
        editListener: OnClickListener,
        position: Int
    ) {
        // Title
        val title: TextView = findViewById<TextView>(hu.dalronor.app.R.id.title)
        title.text = educationEntity.degree

        // The title is hidden when the degree leaves it with empty text and shown otherwise, since
        // a reused view may have been hidden by an earlier bind.
        if (title.getText() == "") {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
        }


        // School
        val school: TextView = findViewById<TextView>(R.id.school)
        val institution: String? = educationEntity.institution
        // A null or empty institution hides the school line, and the text is also cleared so no
        // earlier value remains.
        if (institution != null && institution != "") {
            school.visibility = View.VISIBLE
            school.text = institution
        } else {
            school.text = ""
            school.visibility = View.GONE
        }

        // Date
        val date: TextView = findViewById<TextView>(R.id.date)
        val startDate: Date? = educationEntity.startDate
        val endDate: Date? = educationEntity.endDate
        // The line is hidden only when both dates are missing; with one date it shows just that
        // date.
        if (startDate == null && endDate == null) {
            date.visibility = View.GONE
        } else {
            date.visibility = View.VISIBLE

            val dateBuilder = StringBuilder()
            if (startDate != null) {
                dateBuilder.append(AppUtils.formatYearMonth(startDate))
            }

            if (endDate != null) {
                // The separator is added only after a start date was written. Start and end give
                // "start - end", while an end alone gives just "end" with no leading dash.
                if (dateBuilder.length > 0) {
                    dateBuilder.append(" - ")
                }
                dateBuilder.append(AppUtils.formatYearMonth(endDate))
            }

            date.text = dateBuilder.toString()
        }


        // Institution type
        val instType: TextView = findViewById<TextView>(R.id.inst_type)
        // fieldOfStudy is stored as text. A non-numeric value such as "abc" yields null, skips the
        // lookup and leaves the previous text in place.
        val qualificationId = educationEntity.fieldOfStudy.toIntOrNull()
        if (qualificationId != null) {
            val qualification = ParameterCache.getQualification(qualificationId)
            if (qualification != null) {
                instType.text = qualification.nickname
            }
        }

        // Grade
        val grade: TextView = findViewById<TextView>(R.id.grade)
        // graduationYear is used as the grade key. Zero or negative hides the line, while a
        // positive value with no matching grade shows the line with its old text.
        if (educationEntity.graduationYear > 0) {
            grade.visibility = View.VISIBLE

            val gradeEntity = ParameterCache.getGrade(educationEntity.graduationYear)
            if (gradeEntity != null) {
                grade.text = gradeEntity.nickname
            }
        } else {
            grade.visibility = View.GONE
        }


        // Set up edit button
        val editButton: View = findViewById<View>(R.id.edit)
        // These tags let the listener read back which entity and position were clicked.
        editButton.setTag(R.id.tag_data, educationEntity)
        editButton.setTag(R.id.tag_extra_data_index, position)
        editButton.setOnClickListener(editListener)
    }
}
