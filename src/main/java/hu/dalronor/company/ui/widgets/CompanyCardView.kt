/*
 * Renders one company as a card with its name, teaser, tag chips, a summary line of tappable
 * counters, a logo and a row of statement icons. bindCompany fills the card from a
 * CompanyList.Company and can run again on the same view, because it clears the tag and icon
 * containers first. Taps on summary counters go from the LinkSpans built by buildLinkedText into
 * callAction. callAction opens CompanyDetailFragment for the seoName stored in the summary's tag
 * and blocks further taps for two seconds. Taps on icons and on the overflow badge show tooltips
 * through ViewStyler.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.company.CompanyList
import app.company.ui.CompanyDetailFragment
import app.ui.binding.CompanyCardBinding
import app.util.AppUtils
import app.util.FontSpan
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import hu.dalronor.app.util.LinkSpan

class CompanyCardView : FrameLayout {
    private lateinit var binding: CompanyCardBinding

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        initBinding(context)
    }

    /**
     * Appends a 40dp circular "+remain" badge after the icons. Tapping it shows the titles in
     * list, and that list is empty when bindCompany could not split off the hidden statements.
     */
    private fun addMoreBadge(
        remain: Int,
        list: List<CompanyList.Company.BooleanStatement>
    ) {
        val tv = TextView(context).apply {
            typeface = FontRegistry.instance.mediumTypeface
            text = "+$remain"
            gravity = Gravity.CENTER
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.resources.getColor(R.color.titleTextColor))
        }
        binding.iconBlock.addView(tv)
        // The cast relies on iconBlock handing LinearLayout.LayoutParams to a child added without
        // params, which is why the size is set after addView.
        val badgeLayoutParams = tv.layoutParams as LinearLayout.LayoutParams
        val sizePx = AppUtils.dpToPxInt(context, 40)
        badgeLayoutParams.width = sizePx
        badgeLayoutParams.height = sizePx
        tv.layoutParams = badgeLayoutParams
        tv.setBackgroundResource(R.drawable.ic_circle_bg_for_icon)
        tv.setOnClickListener { v -> showListTooltip(list, tv, v); }
    }

    /**
     * Adds one 40dp circular icon with 8dp padding and an 8dp end margin, and keeps the statement
     * in the view's tag. The statement's image must be non-null, because the !! below throws
     * otherwise.
     */
    private fun addIcon(st: CompanyList.Company.BooleanStatement) {
        val imageView = ImageView(context)
        binding.iconBlock.addView(imageView)
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 0, AppUtils.dpToPxInt(context, 8), 0)
        val sizePx = AppUtils.dpToPxInt(context, 40)
        layoutParams.width = sizePx
        layoutParams.height = sizePx
        imageView.layoutParams = layoutParams
        val paddingPx = AppUtils.dpToPxInt(context, 8)
        imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        imageView.setBackgroundResource(R.drawable.ic_circle_bg_for_icon)
        imageView.tag = st
        st.image!!.apply {
            AdActions.loadImage(this, imageView)
        }
        imageView.setOnClickListener { v -> showStatementTooltip(imageView, st, v); }
    }

    /**
     * This is the shared callback for every summary link, and action is the string given to
     * buildLinkedText. Only "evaluation" and "feedback" are logged to analytics; "job" navigates
     * without logging.
     */
    private fun callAction(action: String) {
        // The clickable flag works as a debounce: a second tap within the two-second window set
        // below returns here without pushing another fragment.
        if (!binding.companySummary.isClickable) {
            return
        }
        if (action == "evaluation") {
            AnalyticsTracker().logCegekErtekelesekTap()
        } else if (action == "feedback") {
            AnalyticsTracker().logCegekVelemenyekTap()
        }

        binding.companySummary.isClickable = false
        val activity = Application.instance.mainActivity as MainActivity
        ViewStyler.dismissTooltip(activity)
        // Expects bindCompany to have stored the company's seoName in this tag.
        val companySeoName = binding.companySummary.tag as String
        activity.pushFragment(CompanyDetailFragment.newInstance(companySeoName, action))

        // After 2000 ms reenableClick makes the summary clickable again.
        binding.companySummary.postDelayed({reenableClick(binding)}, 2000);
    }

    private fun initBinding(context: Context?) {
        binding = CompanyCardBinding.inflate(LayoutInflater.from(context), this, true)

        // Layout previews skip the FontRegistry lookups.
        if (isInEditMode) {
            return
        }

        binding.companyName.typeface = FontRegistry.instance.boldTypeface
        binding.companyDescription.typeface = FontRegistry.instance.mediumTypeface
        binding.companySummary.typeface = FontRegistry.instance.mediumTypeface
    }

    /**
     * Repopulates the whole card. Tag chips and icons are removed first, so a reused view shows
     * only this company's items.
     */
    fun bindCompany(company: CompanyList.Company) {
        binding.tagsLayout.removeAllViews()

        binding.companyName.text = company.name

        // Every chip added below shares this one params instance, so each gets an 8dp end margin
        // and a 4dp top margin.
        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        layoutParams.marginEnd = AppUtils.dpToPxInt(context, 8)
        layoutParams.topMargin = AppUtils.dpToPxInt(context, 4)

        // A missing score or the literal "0,0" counts as unrated. That case gets a gray, bold
        // "without ratings" chip instead of the starred score chip.
        if (company.score != null && company.score != "0,0") {
            val scoreCompanyCardTag = CompanyCardTagView(context)
            scoreCompanyCardTag.showText(company.score!!)
            scoreCompanyCardTag.layoutParams = layoutParams

            binding.tagsLayout.addView(scoreCompanyCardTag)
        } else {
            val scoreCompanyCardTag = CompanyCardTagView(
                context
            )
            scoreCompanyCardTag.showTextOnly(
                LocalizationManager.sharedInstance.translate(
                    "company_page_label_without_ratings"
                )
            )
            scoreCompanyCardTag.layoutParams = layoutParams

            val companyCardBackground = resources
                .getDrawable(R.drawable.background_button_gray, null)
            scoreCompanyCardTag.companyCardViewLayout.background = companyCardBackground
            scoreCompanyCardTag.title.typeface = FontRegistry.instance.boldTypeface
            binding.tagsLayout.addView(scoreCompanyCardTag)
        }

        if (company.recommended) {
            val recommendedCompanyCardView =
                CompanyCardTagView(
                    context
                )
            recommendedCompanyCardView.showIconAndText(
                R.drawable.ic_company_recommended,
                LocalizationManager.sharedInstance.translateWithArguments(
                    "companies_recommended_main_usp"
                )
            )

            recommendedCompanyCardView.layoutParams = layoutParams

            binding.tagsLayout.addView(recommendedCompanyCardView)
        }

        if (company.companyPageActivated) {
            val companyPageActivatedCompanyCardView =
                CompanyCardTagView(
                    context
                )
            companyPageActivatedCompanyCardView.showIconAndText(
                R.drawable.ic_company_profile,
                LocalizationManager.sharedInstance.translateWithArguments(
                    "companies_claimed_profile_main_usp"
                )
            )
            companyPageActivatedCompanyCardView.layoutParams = layoutParams

            binding.tagsLayout.addView(companyPageActivatedCompanyCardView)
        }

        binding.companyDescription.setText(company.teaserName ?: "")

        // The summary is built by chaining buildLinkedText over evaluations, feedback and jobs in
        // that order; each call adds a bullet separator once earlier text exists.
        var spannableString: Spannable = SpannableString.valueOf(SpannableStringBuilder())
        spannableString = buildLinkedText(
            spannableString,
            company.evaluationCounter ?: "",
            "evaluation",
            ::callAction
        )
        spannableString = buildLinkedText(
            spannableString,
            company.feedbackCounter ?: "",
            "feedback",
            ::callAction
        )
        spannableString = buildLinkedText(
            spannableString,
            company.jobs ?: "",
            "job",
            ::callAction
        )
        // LinkMovementMethod is what sends taps on the summary text to the LinkSpans.
        binding.companySummary.movementMethod = LinkMovementMethod.getInstance()
        binding.companySummary.setText(spannableString)
        binding.companySummary.tag = company.seoName
        company.logo?.apply {
            AdActions.loadImage(this, binding.logo)
        }

        // === ICON BLOCK ===
        binding.iconBlock.removeAllViews()
        // Only the first MAX_ICONS (4) statements get an icon.
        company.booleanStatements.forEachIndexed { idx, st ->
            if (idx < MAX_ICONS) {
                addIcon(st)
            }
        }
        // Example: 6 statements with notShowedBooleanStatements 2 give icons for indices 0–3 and a
        // "+2" badge whose tooltip lists indices 4 and 5. If the size does not equal the hidden
        // count plus 4, the badge still shows the count but its list stays empty.
        if (company.notShowedBooleanStatements > 0) {
            val secondHalf = mutableListOf<CompanyList.Company.BooleanStatement>()
            if (company.booleanStatements.size == company.notShowedBooleanStatements + MAX_ICONS) {
                // Add the remaining statements after the first MAX_ICONS
                secondHalf.addAll(
                    company.booleanStatements.subList(
                        MAX_ICONS,
                        company.booleanStatements.size
                    )
                )
            }
            addMoreBadge(
                company.notShowedBooleanStatements,
                secondHalf
            )
        }

        // === CONSTRAINTS ===
        val cs = ConstraintSet()
        // Cloning the current constraints and then reconnecting pins recommendedCompany under
        // companyName with their start edges aligned; this is reapplied on every bind.
        cs.clone(binding.cardRoot)
        cs.connect(R.id.recommendedCompany, ConstraintSet.START,
            R.id.companyName, ConstraintSet.START, 0)
        cs.connect(R.id.recommendedCompany, ConstraintSet.TOP,
            R.id.companyName, ConstraintSet.BOTTOM, 0)
        cs.applyTo(binding.cardRoot)
    }

    /**
     * Card clicks are attached to cardRoot, the inflated root, instead of to this FrameLayout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.cardRoot.setOnClickListener(l)
    }

    companion object {
        private fun showListTooltip(
            list: List<CompanyList.Company.BooleanStatement>,
            remainingIcon: TextView,
            v: View?
        ) {
            // Titles are joined with newlines, with no leading or trailing separator.
            val sb = StringBuilder()
            for (item in list) {
                if (sb.isNotEmpty()) {
                    sb.append('\n')
                }
                sb.append(item.title)
            }
            ViewStyler.showTooltip(remainingIcon, sb.toString())
        }

        private fun showStatementTooltip(
            mView: ImageView,
            st: CompanyList.Company.BooleanStatement,
            v: View?
        ) {
            ViewStyler.showTooltip(mView, st.title ?: "")
        }

        /**
         * A static helper, so the delayed runnable restores clickability on the binding it was
         * handed.
         */
        private fun reenableClick(binding: CompanyCardBinding) {
            binding.companySummary.isClickable = true
        }

        private const val MAX_ICONS = 4

        /**
         * Appends linkText to baseText and returns a new Spannable; " • " comes first when
         * baseText is non-empty. Text that isZeroOrEmpty accepts is appended plain. Any other text
         * gets a blue LinkSpan and a regular-font FontSpan covering only the appended part.
         * Example: base "A" and link "5 x" give "A • 5 x" with both spans from 4 to 7.
         */
        private fun buildLinkedText(
            baseText: Spannable,
            linkText: String,
            action: String,
            callback: (String) -> Unit
        ): Spannable {
            val builder = SpannableStringBuilder(baseText)
            if (builder.isNotEmpty()) {
                builder.append(" \u2022 ")
            }
            // start is taken after the separator, so the spans never cover the bullet.
            val start = builder.length
            if (isZeroOrEmpty(linkText)) {
                builder.append(linkText)
                return SpannableString.valueOf(builder)
            }
            builder.append(linkText)
            val spannable = SpannableString.valueOf(builder)
            // The span passes its text to invokeCallback, which ignores it and hands only the
            // action string to the callback.
            val linkSpan = LinkSpan(action) { invokeCallback(callback, action, it) }
            linkSpan.setLinkColor(
                ContextCompat.getColor(Application.instance.baseContext, R.color.buttonBlue)
            )
            spannable.setSpan(
                linkSpan,
                start,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val regularTypeface = FontRegistry.Regular
            val fontSpan = FontSpan(regularTypeface)
            spannable.setSpan(
                fontSpan,
                start,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannable
        }

        private fun invokeCallback(
            callback: (String) -> Unit,
            action: String,
            text: String
        ) {
            callback(action)
        }

        /**
         * Null, or a counter that begins with the digit 0, is appended without a link.
         */
        private fun isZeroOrEmpty(text: String?): Boolean {
            return text == null || text.startsWith("0")
        }
    }
}
