/*
 * Renders the about tab of a company page: the introduction text, a gallery preview with up to
 * four thumbnails, the employee rating block, workplace extras, social media buttons and an action
 * for company-edited info. The constructors call initViews, which inflates the binding and sets
 * fonts and localized labels once. bind then fills every section from a CompanyPage, and it can be
 * called again because each section first hides, clears or removes what an earlier call left.
 * Gallery taps push a gallery fragment onto the main activity, and images load through Glide with
 * center crop and rounded corners.
 */
package hu.dalronor.company.ui.fragments

import android.content.Context
import android.os.Handler
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.settings.UserSession
import analytics.ApiEndpoints
import app.ui.binding.CompanyTabBinding2
import app.company.ui.CompanyReportDialog
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.model.GlideUrl
import app.company.CompanyPage
import app.util.AppUtils
import app.util.ViewStyler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.Application
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import hu.dalronor.company.ui.widgets.IconButtonCompanyView

class CompanyAboutTab : FrameLayout {

    private lateinit var binding: CompanyTabBinding2
    /**
     * Lateinit callback run by the rating block's "view details" action row; it must be assigned
     * before that row is tapped, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var showTab1: () -> Unit

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    fun bind(companyId: String, companyName: String, entity: CompanyPage) {
        binding.ratingTitle.text= entity.evaluations.groupTitle
        binding.aboutTitle.text= entity.introduction.title
        binding.aboutText.text= Html.fromHtml(entity.introduction.description)
        // Hide every gallery slot and play badge first, so that a bind with fewer thumbnails than
        // the previous one leaves no stale images visible; the thumbnail loop below shows only the
        // slots it fills.
        binding.galleryImg1.visibility = View.GONE
        binding.galleryImg2.visibility = View.GONE
        binding.galleryImg3.visibility = View.GONE
        binding.galleryImg4.visibility = View.GONE
        binding.playButtonOne.visibility = View.GONE
        binding.playButtonTwo.visibility = View.GONE
        binding.playButtonThree.visibility = View.GONE
        binding.playButtonFour.visibility = View.GONE
        binding.galleryImgPlus.visibility = View.GONE

        // One listener is shared by the main image, the four thumbnails and the "+N" label, and
        // each of them opens the same gallery with the full element list. The tapped view is
        // disabled and re-enabled 2000 ms later through a Handler on the current thread's looper,
        // which keeps a fast double tap from pushing two gallery fragments.
        val onStartMoreFrag = View.OnClickListener { view ->
            view.isClickable = false
            val mainActivity = Application.instance.mainActivity
            if(mainActivity != null)
                mainActivity.pushFragment(CompanyGalleryFragment.newInstance(entity.gallery.elements, companyName))

            Handler().postDelayed({
                view.isClickable = true
            }, 2000)
        }
        binding.galleryImg1.setOnClickListener(onStartMoreFrag)
        binding.galleryImg2.setOnClickListener(onStartMoreFrag)
        binding.galleryImg3.setOnClickListener(onStartMoreFrag)
        binding.galleryImg4.setOnClickListener(onStartMoreFrag)
        binding.mainImage.setOnClickListener(onStartMoreFrag)

        // A "video" preview shows the play button, which opens youtubeUrl in the browser (an empty
        // string when it is null). Both branches load the preview source into mainImage, and a
        // null source leaves the previous image in place.
        if (entity.gallery.preview.type == "video") {
            binding.playButton.visibility = View.VISIBLE
            binding.playButton.setOnClickListener {
                AdActions.openInBrowser(entity.gallery.preview.youtubeUrl?:"")
            }

            entity.gallery.preview.source?.let { loadImage(binding.mainImage, it) }
        } else {
            binding.playButton.visibility = View.GONE
            entity.gallery.preview.source?.let {loadImage(binding.mainImage, it) }
        }
        // The play button's word (over its placeholder) shows with it.
        binding.root.findViewById<View>(R.id.playButtonWord).visibility = binding.playButton.visibility

        // Thumbnails map by index onto the four fixed slots, and index 4 or higher gets null and
        // is skipped. For example, with 6 thumbnails the first four are shown and the other two
        // appear nowhere in this loop.
        entity.gallery.thumbnails.forEachIndexed { index,  thumb ->
            val thumbImg = when(index) {
                0 -> binding.galleryImg1
                1 -> binding.galleryImg2
                2 -> binding.galleryImg3
                3 -> binding.galleryImg4
                else -> null
            }

            val playButton = when(index) {
                0 -> binding.playButtonOne
                1 -> binding.playButtonTwo
                2 -> binding.playButtonThree
                3 -> binding.playButtonFour
                else -> null
            }

            if (thumbImg != null) {
                thumbImg.visibility = View.VISIBLE
                loadImage(thumbImg, thumb.source)
            }

            // Non-video thumbnails use INVISIBLE rather than GONE, so the badge keeps its place in
            // the layout.
            if (playButton != null) {
                if (thumb.type == "video") {
                    playButton.visibility = View.VISIBLE
                } else {
                    playButton.visibility = View.INVISIBLE
                }
            }
        }

        // The label shows the hidden count, so 5 hidden elements shows "+5". Tapping it opens the
        // same gallery.
        if (entity.gallery.notShowedElements > 0) {
            binding.galleryImgPlus.visibility = View.VISIBLE
            binding.galleryImgPlus.text = "+" + entity.gallery.notShowedElements
            binding.galleryImgPlus.setOnClickListener(onStartMoreFrag)
        }

        // With no thumbnails, the whole strip is hidden again, including the "+N" label even when
        // notShowedElements is positive.
        if(entity.gallery.thumbnails.isEmpty()) {
            binding.playButtonOne.visibility = View.GONE
            binding.playButtonTwo.visibility = View.GONE
            binding.playButtonThree.visibility = View.GONE
            binding.playButtonFour.visibility = View.GONE

            binding.galleryImg1.visibility = View.GONE
            binding.galleryImg2.visibility = View.GONE
            binding.galleryImg3.visibility = View.GONE
            binding.galleryImg4.visibility = View.GONE

            binding.galleryImgPlus.visibility = View.GONE

        }

        binding.ratingTitleInfo.setOnClickListener {
            ViewStyler.showTooltip( binding.ratingTitleInfo, entity.evaluations.tooltip?:"")
        }

        // The rating block appears only with at least 3 evaluations or with some workplace extras;
        // for example, a counter of 2 and no extras hides it entirely.
        val showEvaluations = entity.evaluations.evaluationCounter >= 3 || entity.evaluations.workplaceExtras.isNotEmpty()
        // Stays true while the rating block has no content. A successful header, a category list
        // or an advantages list clears it, and the final visibility step reads it.
        var rateInfoErrorInit = true

        // Rating
        binding.companyBlock1.clearItems()
        if (showEvaluations) {
            try {
                // String.replace swaps every "x" character in the translated text for the counter,
                // not just a placeholder.
                val vote = LocalizationManager.getInstance().translate("company_page_x_rating(s)").replace("x", entity.evaluations.evaluationCounter.toString())
                // A comma decimal score such as "4,2" becomes 4.2. A null or unparsable score
                // throws, the catch skips the header, and the flag stays true.
                binding.companyBlock1.addRatingHeader(vote, entity.evaluations.score?.replace(",", ".")!!.toDouble(), entity.evaluations.recommendedPercentage)
                rateInfoErrorInit = false
            } catch (e: Exception) {
            }

            if (rateInfoErrorInit) {
                binding.rateInfoText.visibility = View.GONE
            } else {
                binding.rateInfoText.visibility = View.VISIBLE
            }

            if (entity.evaluations.ratingByCategories.isNotEmpty()) {
                binding.companyBlock1.addTitleText(LocalizationManager.getInstance().translate("company_page_opinionspage_rating_by_categories"))
                try {
                    // An exception on any item ends the loop; items already added stay in the
                    // block, and the flag below is still cleared.
                    for (item in entity.evaluations.ratingByCategories) {
                        binding.companyBlock1.addRatingItem(item.name!!, item.point!!.replace(",", ".").toDouble())
                        binding.companyBlock1.addSeparator()
                    }
                } catch (e: Exception) {
                }
                rateInfoErrorInit = false
            }

            // Advantages
            if (entity.evaluations.companyAdvantages.isNotEmpty()) {

                binding.companyBlock1.addTitleText(LocalizationManager.getInstance().translate("company_page_opinionspage_advantages"))

                for (item in entity.evaluations.companyAdvantages) {
                    binding.companyBlock1.addPercentItem(item.image!!, item.name!!, item.point!!.toInt())
                    binding.companyBlock1.addSeparator()
                }
                rateInfoErrorInit = false
            }

            // Whenever evaluations are shown, this row is added even if no other content was
            // added, and its tap calls showTab1 only while a main activity exists.
            binding.companyBlock1.addActionRow(LocalizationManager.sharedInstance
                .translate("company_page_view_details_link"),
                View.OnClickListener { view: View? ->
                if (Application.instance.mainActivity != null) {
                    showTab1()
                }
            })
        } else {
            rateInfoErrorInit = true
        }

        // Extra information
        binding.companyBlockExtra.clearItems()
        if (entity.evaluations.workplaceExtras.isNotEmpty()) {
            binding.companyBlockExtra.visibility = View.VISIBLE
            binding.extraTitle.visibility = View.VISIBLE
            // Separators go only between items, so 3 extras give item, separator, item, separator,
            // item.
            val maxIndex = entity.evaluations.workplaceExtras.size
            entity.evaluations.workplaceExtras.forEachIndexed { index, item ->
                binding.companyBlockExtra.addExtraItem(item.image!!, item.name!!)
                if (index < maxIndex - 1) {
                    binding.companyBlockExtra.addSeparator()
                }
            }
        } else {
            binding.companyBlockExtra.visibility = View.GONE
            binding.extraTitle.visibility = View.GONE
        }

        // Control the visible / hidden state of the rating block

        if (showEvaluations) {
            // This step decides the final state of the rating block, the title and the info text,
            // and it overrides the rateInfoText visibility set earlier.
            if (rateInfoErrorInit) {
                binding.companyBlock1.visibility = View.GONE
                binding.employeeRatingsTitle.visibility = View.GONE
                binding.rateInfoText.visibility = View.GONE
            } else {
                binding.companyBlock1.visibility = View.VISIBLE
                binding.employeeRatingsTitle.visibility = View.VISIBLE
                binding.rateInfoText.visibility = View.VISIBLE
            }
        } else {
            binding.companyBlock1.visibility = View.GONE
            binding.employeeRatingsTitle.visibility = View.GONE
            binding.rateInfoText.visibility = View.GONE
        }

        // SocialMedia
        if (entity.socialMedia.isNotEmpty()) {
            binding.socialMediaTitle.typeface = FontRegistry.boldTypeface
            binding.socialMediaTitle.visibility = View.VISIBLE
            binding.socialMediaTitle.text = entity.socialMediaTitle
            // Old buttons are removed before adding new ones, so a second bind does not duplicate
            // the social links.
            binding.socialMediaBlock.removeAllViews()
            binding.socialMediaCard.visibility = View.VISIBLE

            for (item in entity.socialMedia) {
                val social = IconButtonCompanyView(context)
                social.setTitle(item.name.uppercase())
                social.setIcon(item.image)
                social.setOnClickListener {
                    AdActions.openInBrowser(item.href)
                }
                binding.socialMediaBlock.addView(social)

                // Read after addView, because the parent creates the layout params while adding
                // the child; the cast needs socialMediaBlock to be a LinearLayout. Each button
                // gets a 12 dp top margin.
                val layoutParams = social.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, AppUtils.dpToPxInt(context, 12), 0, 0)
                social.layoutParams = layoutParams
            }
        } else {
            binding.socialMediaBlock.removeAllViews()
            binding.socialMediaTitle.visibility = View.GONE
            binding.socialMediaCard.visibility = View.GONE
        }

        // With the beta flag on, the tap opens a report dialog, which needs a non-null
        // companyPageId and main activity (both use !!). With the flag off, it shows a tooltip
        // built from a format string that takes companyName twice.
        binding.companyEditedInfo.setOnClickListener {
            if (FeatureFlags.isBetaEnabled) {
                val dialog = CompanyReportDialog()
                dialog.setCompanyName(companyName)
                dialog.setCompanyId(companyId)
                dialog.setReason(entity.companyPageId!!)
                dialog.show(Application.instance.mainActivity!!.supportFragmentManager, dialog.tag)
            } else {
                ViewStyler.showTooltip(binding.companyEditedInfo,
                    String.format(context.getString(R.string.company_about_company_edited_info), companyName, companyName))
            }
        }
        // rateInfo is made visible at the end of every bind, whatever the rating block's state.
        binding.rateInfo.requestLayout()
        binding.rateInfo.visibility = View.VISIBLE
        binding.rateInfoText.requestLayout()
    }

    /**
     * The binding is inflated and attached to this view. In layout preview (edit mode), it returns
     * before touching the font and localization singletons.
     */
    private fun initViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        binding = CompanyTabBinding2.inflate(layoutInflater, this, true)

        if(isInEditMode) return

        binding.aboutTitle.typeface = FontRegistry.boldTypeface

        binding.aboutText.typeface = FontRegistry.mediumTypeface
        binding.galleryTitle.typeface = FontRegistry.boldTypeface
        binding.galleryImgPlus.typeface = FontRegistry.boldTypeface
        binding.ratingTitle.typeface = FontRegistry.boldTypeface
        binding.extraTitle.typeface = FontRegistry.boldTypeface
        binding.companyEditedText.typeface = FontRegistry.mediumTypeface
        binding.rateInfo.typeface = FontRegistry.mediumTypeface

        binding.companyEditedText.text = LocalizationManager.getInstance().translate("company_page_edited_by_the_compan")
        binding.galleryTitle.text = LocalizationManager.getInstance().translate("company_page_gallery")
        binding.socialMediaTitle.text = LocalizationManager.getInstance().translate("company_page_follow_us")
        binding.extraTitle.text = LocalizationManager.getInstance().translate("company_page_workplace_extras")
        binding.aboutTitle.text = LocalizationManager.getInstance().translate("company_page_introduction")
        binding.rateInfo.text = LocalizationManager.getInstance().translate("company_page_opinionspage_on_this_page_(about_")
    }

    /**
     * A null or empty URL does nothing and keeps the view's current image. Images are
     * center-cropped and then given 8-pixel rounded corners, and Glide is bound to the main
     * activity, which must be non-null here.
     */
    private fun loadImage(view: ImageView, url: String?) {
        url.let {
            if (it.isNullOrEmpty())
                return
            val options = RequestOptions().transform(CenterCrop(), RoundedCorners(8))
            // For the one matching environment, the URL is wrapped in a GlideUrl with the request
            // headers from ViewStyler.
            if (UserSession.getInstance().getEnvironment() == ApiEndpoints.environmentFtrValue) {
                // On this environment the image request carries extra headers.
                Glide.with(Application.instance.mainActivity!!)
                    .load(GlideUrl(it, ViewStyler.requestHeaders()))
                    .apply(options)
                    .into(view)
            } else {
                Glide.with(Application.instance.mainActivity!!)
                    .load(it)
                    .apply(options)
                    .into(view)
            }
        }
    }
}
