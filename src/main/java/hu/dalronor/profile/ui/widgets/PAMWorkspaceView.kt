/*
 * Renders one workplace entry. init inflates the layout and sets the fonts, and bind writes the
 * name, the address into the company line and a date range, then tags the edit button with the
 * entity and position. The date range runs from createdDate to updatedDate, or to a translated
 * "currently" label when there is no updatedDate.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.candidate.WorkplaceEntity
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import app.util.AppUtils

class PAMWorkspaceView : FrameLayout {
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
        inflate(context, R.layout.apply_widget_pam_workspace, this)

        // Fonts come from FontRegistry, which is skipped in the layout preview.
        if (isInEditMode) return

        val titleTv: TextView = findViewById<TextView>(hu.dalronor.app.R.id.title)
        titleTv.setTypeface(FontRegistry.instance.boldTypeface)
        val tv: TextView = findViewById<TextView>(R.id.company)
        tv.setTypeface(FontRegistry.instance.regularTypeface)
        val dateTv: TextView = findViewById<TextView>(R.id.date)
        dateTv.setTypeface(FontRegistry.instance.regularTypeface)
    }

    /**
     * Bind data to the view
     */
    fun bind(
        workplaceEntity: WorkplaceEntity,
        editListener: OnClickListener,
        rateClickListener: OnClickListener,
        position: Int = 0
    ) {
        // Title and company
        val title: TextView = findViewById<TextView>(hu.dalronor.app.R.id.title)
        title.text = workplaceEntity.name
        val comp: TextView = findViewById<TextView>(R.id.company)
        // The address field is what appears in the company text view.
        comp.text = workplaceEntity.address

        val date: TextView = findViewById<TextView>(R.id.date)

        val createdDate = workplaceEntity.createdDate
        val updatedDate = workplaceEntity.updatedDate
        // Without a createdDate the whole date line is hidden, even if updatedDate is set.
        if (createdDate == null) {
            date.visibility = View.GONE
        } else {
            date.visibility = View.VISIBLE

            val dateBuilder = StringBuilder()
            dateBuilder.append(AppUtils.formatYearMonth(createdDate))
            // For example, created and updated give "created - updated", while created alone gives
            // "created - " followed by the translation of profile_experience_currently.
            if (updatedDate != null) {
                dateBuilder.append(" - " + AppUtils.formatYearMonth(updatedDate))
            } else if (createdDate != null) {
                dateBuilder.append(" - " + LocalizationManager.getInstance().translate("profile_experience_currently"))
            }

            date.text = dateBuilder.toString()
        }

        // Edit button
        val editButton: View = findViewById<View>(R.id.edit)
        // The edit button carries the entity and its list position so the listener can tell which
        // row was clicked.
        editButton.setTag(R.id.tag_data, workplaceEntity)
        editButton.setTag(R.id.tag_extra_data_index, position)
        editButton.setOnClickListener(editListener)
    }
}
