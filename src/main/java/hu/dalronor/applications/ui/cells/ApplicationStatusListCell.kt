/*
 * Shows one application status as a list row. The constructors inflate the item layout and give
 * the row match-parent width for a RecyclerView, and setupWith fills the labels, icons and
 * date-area click behaviour from a NewApplicationStatus. setupWith sets every view state in both
 * branches, so a recycled row carries nothing over from its previous status. The rounded
 * background is built only after layout, once the background view has a size.
 */
package hu.dalronor.applications.ui.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ApplicationStatusItemBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.applications.network.entities.NewApplicationStatus
import app.ui.RoundedBackgroundDrawable
import app.util.ViewStyler
import app.util.setTextColorSafe

class ApplicationStatusListCell : FrameLayout {
    private lateinit var binding: ApplicationStatusItemBinding

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
    ) :
            super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // Passing true attaches the inflated layout as a child of this frame.
        binding = ApplicationStatusItemBinding.inflate(LayoutInflater.from(context), this, true)

        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    fun setupWith(status: NewApplicationStatus) {
        binding.statusLabel.typeface = FontRegistry.mediumTypeface
        binding.dateLabel.typeface = FontRegistry.mediumTypeface

        binding.statusLabel.text = status.getDisplayString()
        binding.dateLabel.text = status.date

        binding.statusLabel.setTextColorSafe(status.getTextColor())


        // Only the review, matched and not_matched types show the status image; every other type
        // hides it.
        binding.statusImageView.visibility =
            if (status.type == "review" || status.type == "matched" || status.type == "not_matched") VISIBLE else GONE

        if (status.type == "redirect" || status.type == "inventory_redirect") {
            binding.dateLayout.setOnClickListener {
                ViewStyler.instance.showTooltip(binding.dateLabel, "Utolsó érdeklődés dátuma", false)
            }
            binding.dateInfoIcon.visibility = VISIBLE
        } else {
            // setOnClickListener makes a view clickable even when the listener is null, so
            // clickable is cleared afterwards. Without both steps, a reused row would keep the
            // tooltip listener from an earlier redirect status.
            binding.dateLayout.setOnClickListener(null)
            binding.dateLayout.isClickable = false
            binding.dateInfoIcon.visibility = GONE
        }

        binding.statusBackgroundView.setPadding(0, 0, 0, 2)
        // Posting waits until the view has been laid out, because width and height read earlier
        // could still be zero. The drawable receives half the height, so a view 40 px tall passes
        // 20f, and it receives 2f as its last argument.
        binding.statusBackgroundView.post {
            val width = binding.statusBackgroundView.width
            val height = binding.statusBackgroundView.height

            binding.statusBackgroundView.background =
                RoundedBackgroundDrawable(
                    width,
                    height,
                    status.getColor(),
                    height / 2f,
                    status.getBorderColor(),
                    2f
                )
        }
    }
}
