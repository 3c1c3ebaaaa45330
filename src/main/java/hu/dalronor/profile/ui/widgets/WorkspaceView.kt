/*
 * Shows one workplace entry as a card. bindWorkplace fills in the title, address, date range and
 * sector list from a WorkplaceEntity and wires the edit and rate buttons to listeners supplied by
 * the caller. The rate button starts hidden; a TormeZaApi rating-state request, handled by the
 * nested RatingButtonUpdater, reveals it and picks its image. Every constructor inflates the
 * layout through initViews, so bindWorkplace can be called on any instance.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.account.ParameterCache
import analytics.ResultCallback
import app.ui.binding.WorkspaceBinding
import app.candidate.WorkplaceEntity
import tormeza.TormeZaApi
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import app.util.AppUtils
import app.util.EmailValidator

class WorkspaceView : FrameLayout {

    private lateinit var binding: WorkspaceBinding

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        binding = WorkspaceBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout editor the font registry is not touched, so only the plain inflated layout
        // is shown.
        if (isInEditMode) return

        findViewById<TextView>(R.id.title)
            .typeface = FontRegistry.instance.boldTypeface
        findViewById<TextView>(R.id.company)
            .typeface = FontRegistry.instance.regularTypeface
        findViewById<TextView>(R.id.date)
            .typeface = FontRegistry.instance.regularTypeface
        findViewById<TextView>(R.id.sectors)
            .typeface = FontRegistry.instance.regularTypeface
    }

    fun bindWorkplace(
        workplaceEntity: WorkplaceEntity,
        editListener: View.OnClickListener,
        rateClickListener: View.OnClickListener,
        index: Int = 0
    ) {
        findViewById<TextView>(R.id.title)
            .text = workplaceEntity.name

        findViewById<TextView>(R.id.company)
            .text = workplaceEntity.address

        // The date line is hidden when there is no created date. Otherwise it shows the created
        // date followed by either " - " and the updated date, or " - " and the text translated for
        // the profile_experience_currently key when the updated date is null.
        findViewById<TextView>(R.id.date).let { tvDate ->
            if (workplaceEntity.createdDate == null) {
                tvDate.visibility = GONE
            } else {
                tvDate.visibility = VISIBLE

                val sb = StringBuilder()
                sb.append(AppUtils.formatYearMonth(workplaceEntity.createdDate))
                if (workplaceEntity.updatedDate != null) {
                    sb.append(" - " + AppUtils.formatYearMonth(workplaceEntity.updatedDate))
                } else if (workplaceEntity.createdDate != null) {
                    val toText = LocalizationManager.getInstance()
                        .translate("profile_experience_currently")
                    sb.append(" - " + toText)
                }
                tvDate.text = sb.toString()
            }
        }

        // The website field is split into a list of sector keys, and each key is looked up in
        // ParameterCache. Unknown keys are dropped, and the nicknames of the rest are joined with
        // ", ". An empty website leaves any earlier text in place.
        findViewById<TextView>(R.id.sectors).let { tvSectors ->
            val website = workplaceEntity.website
            if (!TextUtils.isEmpty(website)) {
                val list = EmailValidator.splitList(website)
                val sb = StringBuilder()
                for (sector in list) {
                    val sectorBase = ParameterCache.getSector(sector)
                    if (sectorBase != null) {
                        if (sb.isNotEmpty()) sb.append(", ")
                        sb.append(sectorBase.nickname)
                    }
                }
                tvSectors.text = sb.toString()
            }
        }

        // The edit listener receives the entity and the list index through view tags, so one
        // shared listener can serve many cards.
        findViewById<View>(R.id.edit).let { ib ->
            ib.setTag(R.id.tag_data, workplaceEntity)
            ib.setTag(R.id.tag_extra_data_index, index)
            ib.setOnClickListener(editListener)
        }

        // Each bind resets the rate button: its tag is set to false, the entity id goes under
        // tag_extra_data, and the button stays hidden until the rating-state callback runs. If the
        // request throws, the button stays hidden.
        binding.rate.let { btn ->
            btn.tag = false
            btn.setTag(R.id.tag_extra_data, workplaceEntity.id)
            btn.visibility = GONE
            btn.setOnClickListener(rateClickListener)
            try {
                TormeZaApi.fetchRatingState(workplaceEntity.id.toLong())
                    .setCallback(RatingButtonUpdater(binding))
                    .execute()
                    .get()
            } catch (e: Exception) {
            }
        }
    }

    private class RatingButtonUpdater(
        private val binding: WorkspaceBinding
    ) : ResultCallback {
        /**
         * Reads the result as a Boolean. It shows the button and its rateLabel, stores the flag in
         * the button tag, and picks the already-rated image when the flag is true and the rate
         * image otherwise.
         */
        override fun onResult(id: Int, result: Any?) {
            val disabled = result as Boolean
            binding.rate.visibility = View.VISIBLE
            binding.root.findViewById<View>(R.id.rateLabel).visibility = View.VISIBLE
            binding.rate.tag = disabled
            if (disabled) {
                binding.rate.setImageResource(R.drawable.ratings_alreadyratedbutton)
            } else {
                binding.rate.setImageResource(R.drawable.ratings_ratebutton)
            }
        }
    }

}
