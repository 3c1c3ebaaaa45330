/*
 * Shows one education entry. bind copies the degree, institution, a date range, field of study and
 * grade from an EducationEntity into fixed TextViews and wires the edit button. Names for the
 * field of study and the grade come from ParameterCache lookups. bind can run again on the same
 * view, and fields whose lookup fails keep their previous text.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.candidate.EducationEntity
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import app.account.ParameterCache
import app.util.AppUtils

class EducationView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_education, this)
        if (isInEditMode) {
            return
        }

        findViewById<TextView>(R.id.title).typeface = FontRegistry.instance.boldTypeface
        findViewById<TextView>(R.id.school).typeface = FontRegistry.instance.regularTypeface
        findViewById<TextView>(R.id.date).typeface = FontRegistry.instance.regularTypeface
        findViewById<TextView>(R.id.inst_type).typeface = FontRegistry.instance.regularTypeface
        findViewById<TextView>(R.id.grade).typeface = FontRegistry.instance.regularTypeface
    }

    fun bind(educationEntity: EducationEntity, editListener: OnClickListener, index: Int = 0) {
        findViewById<TextView>(R.id.title).text = educationEntity.degree
        val school = findViewById<TextView>(R.id.school)
        // A missing institution hides the row and clears its text, so a rebound view shows nothing
        // stale.
        if (educationEntity.institution == null) {
            school.text = ""
            school.visibility = View.GONE
        } else {
            school.visibility = View.VISIBLE
            school.text = educationEntity.institution
        }
        val date = findViewById<TextView>(R.id.date)
        val dateStr = StringBuilder()
        // Date rules: with neither date, only the "currently" text is shown. With a start only,
        // the start date is shown, followed by " - currently" only when verified is true. With an
        // end only, the text is " - " plus the end. For example, a start date with end null and
        // verified null gives the start date alone.
        if (educationEntity.startDate == null && educationEntity.endDate == null) {
            date.visibility = View.VISIBLE
            dateStr.append(LocalizationManager.getInstance().translate("profile_education_currently"))
        } else {
            date.visibility = View.VISIBLE
            if (educationEntity.startDate != null) {
                dateStr.append(AppUtils.formatYearMonth(educationEntity.startDate))
            }
            if (educationEntity.endDate != null) {
                dateStr.append(" - ").append(AppUtils.formatYearMonth(educationEntity.endDate))
            } else {
                if (educationEntity.verified == true) {
                    dateStr.append(" - ").append(
                        LocalizationManager.getInstance().translate("profile_education_currently")
                    )
                }
            }
        }
        date.text = dateStr.toString()

        val instType = findViewById<TextView>(R.id.inst_type)
        // fieldOfStudy is a string id; a non-numeric value or an unknown id skips the update and
        // leaves the text unchanged.
        val fieldOfStudyId = educationEntity.fieldOfStudy.toIntOrNull()
        if (fieldOfStudyId != null) {
            val field = ParameterCache.getQualification(fieldOfStudyId)
            if (field != null) {
                instType.text = field.nickname
            }
        }

        val grade = findViewById<TextView>(R.id.grade)
        // graduationYear is the key for the grade lookup. Zero or below hides the row; a grade
        // that is not found keeps the row visible with its old text.
        if (educationEntity.graduationYear > 0) {
            grade.visibility = View.VISIBLE
            val gradeDetail = ParameterCache.getGrade(educationEntity.graduationYear)
            if (gradeDetail != null) {
                grade.text = gradeDetail.nickname
            }
        } else {
            grade.visibility = View.GONE
        }
        val editBtn = findViewById<View>(R.id.edit)
        // The listener reads the entity and its position from these tags to know which entry to
        // edit; index defaults to 0.
        editBtn.setTag(R.id.tag_data, educationEntity)
        editBtn.setTag(R.id.tag_extra_data_index, index)
        editBtn.setOnClickListener(editListener)
    }
}
