/*
 * Builds a company page header from a CompanyRatingsPage. It fills in the texts, logo, cover image
 * and badges, and toggles between a follow and a followed button. bindCompany stores the entity in
 * the follow button's tag, and updateButtonState reads it back from there, so button state changes
 * only after the first bind. newsletterData decides which of the two buttons shows.
 * setHasCompanyNewsletter, bindCompany and the logout event handler all update it and then refresh
 * the buttons. The host supplies the click handling through the listener setters and the
 * back-button callback.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import analytics.ApiEndpoints
import app.ui.binding.CompanyHeadBinding
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import app.company.CompanyRatingsPage
import app.download.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.settings.LogoutEvent
import app.settings.UserSession
import app.util.AppUtils
import app.util.ViewStyler
import java.util.Locale

class CompanyHeaderView : FrameLayout {
    private lateinit var binding: CompanyHeadBinding
    /**
     * Called when the back button is clicked; while null, back clicks do nothing.
     */
    var companyHeaderViewInterface: CompanyHeaderCallback? = null
    /**
     * A non-null value means the followed state; the same object is copied into the followed
     * button's plain tag.
     */
    private var newsletterData: JSONObject? = null

    interface CompanyHeaderCallback {
        fun onAction()
    }

    /**
     * Only constructors taking an AttributeSet exist, so the view must be created through layout
     * inflation or with explicit attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = CompanyHeadBinding.inflate(inflater, this, true)
        // In the layout editor preview, setup stops after inflation, so the font and localization
        // singletons are never touched.
        if (isInEditMode) return

        val fontRegistry = FontRegistry.instance
        binding.nameText.typeface = fontRegistry.boldTypeface
        binding.categoryText.typeface = fontRegistry.mediumTypeface
        binding.ratingValue.typeface = fontRegistry.boldTypeface
        binding.locationText.typeface = fontRegistry.mediumTypeface
        binding.employeesText.typeface = fontRegistry.mediumTypeface
        binding.sinceText.typeface = fontRegistry.mediumTypeface
        binding.rateButton.apply {
            typeface = fontRegistry.boldTypeface
            text = LocalizationManager.getInstance().translate("company_page_review_button")
        }
        binding.followButton.apply {
            typeface = fontRegistry.boldTypeface
            text = LocalizationManager.getInstance().translate("company_page_follow_button")
        }
        binding.followedButtonText.apply {
            text = LocalizationManager.getInstance().translate("company_page_followed")
            typeface = fontRegistry.boldTypeface
        }
        ViewStyler.stylePrimaryButton(binding.rateButton)
        ViewStyler.styleSecondaryButton(binding.followButton)
        binding.infoText.apply {
            typeface = fontRegistry.mediumTypeface
            text = LocalizationManager.getInstance().translate("company_page_follow_company_help_text")
        }
        // Start in the follow state; the real state is applied once bindCompany calls
        // updateButtonState.
        binding.followedButton.visibility = INVISIBLE
        binding.followButton.visibility = VISIBLE
        binding.backButton.setOnClickListener(View.OnClickListener { v: View -> this.onHeaderClick(v) })
    }

    private fun onHeaderClick(v: View) {
        val callback = companyHeaderViewInterface
        callback?.onAction()
    }

    private fun showScaledBitmap(imageView: ImageView, img: Bitmap) {
        // Scale the image to the screen width, keeping its aspect ratio
        val imgRatio = img.width.toFloat() / img.height
        // Example: a 1200x600 bitmap has ratio 2.0, so on a 1080px-wide screen the view height
        // becomes 540; the Int conversion truncates.
        val imgHeight = (AppUtils.screenWidth / imgRatio).toInt()
        // Requires the ImageView's parent to be a ConstraintLayout, otherwise this cast throws.
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.height = imgHeight
        imageView.layoutParams = params
        imageView.setImageBitmap(img)
    }

    private fun loadCompanyImage(url: String, imageView: ImageView) {
        try {
            // In this environment the GlideUrl carries the extra request headers from ViewStyler;
            // every other environment loads the plain URL.
            if (UserSession.getAuthManager().environment == ApiEndpoints.environmentFtrValue) {
                val activity = Application.getInstance().mainActivity
                // Glide is tied to the main activity's lifecycle rather than this view; if there
                // is no activity, the !! throws and the catch below logs it.
                Glide.with(activity!!)
                    .asBitmap()
                    .load(GlideUrl(url, ViewStyler.requestHeaders()))
                    .into(
                        object : SimpleTarget<Bitmap>() {
                            // Only success is handled; if the load fails, the image view keeps its
                            // previous content and height.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                showScaledBitmap(imageView, resource)
                            }
                        })
            } else {
                val activity = Application.getInstance().mainActivity
                Glide.with(activity!!)
                    .asBitmap()
                    .load(GlideUrl(url))
                    .into(
                        object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                showScaledBitmap(imageView, resource)
                            }
                        })
            }
        } catch (e: Exception) {
            // This catches only errors thrown while the request is being set up; the download
            // itself runs asynchronously and does not reach here.
            Logger.errorWithException("LOADIMAGE", e)
        }
    }

    private fun updateButtonState() {
        // The entity is read back from the tag set by bindCompany; before that nothing is updated.
        val entity = binding.followButton.tag as? CompanyRatingsPage ?: return
        // Both buttons are re-enabled on every refresh, whichever state follows.
        binding.followButton.isClickable = true
        binding.followedButton.isClickable = true
        val advertiserId = entity.advertiserId
        // A null or zero advertiser id means there is nothing to follow, so both buttons are
        // removed from layout and the help text is blanked.
        if (advertiserId == null || advertiserId == 0) {
            binding.followButton.visibility = GONE
            binding.followedButton.visibility = GONE
            binding.infoText.visibility = INVISIBLE
            binding.infoText.text = ""
            return
        }
        // The follow button shows only while no newsletter data is held; otherwise the followed
        // button replaces it.
        if (newsletterData == null) {
            binding.followButton.visibility = VISIBLE
            binding.followedButton.visibility = GONE
        } else {
            binding.followButton.visibility = GONE
            binding.followedButton.visibility = VISIBLE
        }
        binding.infoText.text = LocalizationManager.getInstance().translate("company_page_follow_company_help_text")
        binding.infoText.visibility = VISIBLE
    }

    fun bindCompany(entity: CompanyRatingsPage) {
        // The entity is stored as a tag so that updateButtonState and the click listeners can read
        // it back. The followed button gets the company name under R.id.tag_data, which keeps it
        // apart from its plain tag holding newsletterData.
        binding.followButton.tag = entity
        binding.followedButton.setTag(R.id.tag_data, entity.name)
        binding.rateButton.tag = entity

        var reviewButtonText: String
        if (entity.evaluationReviewData.canReview) {
            binding.rateButton.visibility = VISIBLE
            // Locale.ROOT keeps the upper-casing independent of the device language.
            reviewButtonText = entity.evaluationReviewData.btnText.uppercase(Locale.ROOT)
            binding.rateButton.text = reviewButtonText
        } else {
            binding.rateButton.visibility = GONE
        }

        val logoUrl = entity.logo
        // With no logo URL, the logo view keeps whatever it showed before.
        if (logoUrl != null) {
            AdActions.loadImage(logoUrl, binding.logoImage)
        }

        val backgroundUrl = entity.cover

        // Only a non-blank cover pushes the logo card down to an 82dp top margin and zeroes its
        // other margins; without a cover, the layout's own margins remain.
        if (backgroundUrl != null && !backgroundUrl.isBlank()) {
            val params = binding.logoCard.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, AppUtils.dpToPxInt(context, 82), 0, 0)
            binding.logoCard.layoutParams = params
            loadCompanyImage(backgroundUrl, binding.companyBackground)
        }

        binding.nameText.text = entity.name
        // Example: industry "IT" and main activity "Software" give "IT • Software"; if only one is
        // present there is no separator, and if neither is present the text is empty.
        val info = StringBuilder()
        val industry = entity.industry
        if (industry != null && industry.length > 0) {
            info.append(industry)
        }
        val mainActivity = entity.mainActivity
        if (mainActivity != null && mainActivity.length > 0) {
            if (info.length > 0) {
                info.append(" • ")
            }
            info.append(mainActivity)
        }
        binding.categoryText.text = info.toString()
        binding.ratingValue.text = entity.score
        binding.locationText.text = entity.postalCode.toString() + " " + entity.city + ", " + entity.address
        binding.employeesText.text = entity.companySize

        // Both placeholder spellings are replaced, so the founding year is filled in whichever
        // form the translated template uses; yearOfFoundation must be non-null.
        binding.sinceText.text = LocalizationManager.sharedInstance.translate("company_page_year_since_text")
            .replace("(year)", entity.yearOfFoundation!!.toString())
            .replace("(év)", entity.yearOfFoundation!!.toString())
        // A null isRecommended is treated as not recommended.
        if (entity.isRecommended == true) {
            binding.recommendedCompany.visibility = VISIBLE
        } else {
            binding.recommendedCompany.visibility = GONE
        }
        // With no rawJson, the earlier newsletterData is kept. With rawJson,
        // setHasCompanyNewsletter already refreshes the buttons, so the call below covers the case
        // without it.
        entity.rawJson?.let { setHasCompanyNewsletter(it) }
        updateButtonState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with the unregister in onDetachedFromWindow, so only attached
        // headers receive logout events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Delivered on the main thread, so views can be touched directly; clearing the data returns
     * the header to the follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        setHasCompanyNewsletter(null)
        updateButtonState()
    }

    fun setFollowListener(listener: View.OnClickListener) {
        // The follow button's tag holds the bound CompanyRatingsPage for this listener to read.
        binding.followButton.setOnClickListener(listener)
    }

    fun setUnFollowListener(listener: View.OnClickListener) {
        // The followed button's plain tag holds the newsletter JSONObject, and its R.id.tag_data
        // tag holds the company name.
        binding.followedButton.setOnClickListener(listener)
    }

    fun setRateListener(listener: View.OnClickListener) {
        // The rate button's tag holds the bound CompanyRatingsPage.
        binding.rateButton.setOnClickListener(listener)
    }

    fun setHasCompanyNewsletter(newsletterData: JSONObject?) {
        this.newsletterData = newsletterData
        // Before bindCompany has run, the refresh below returns early, though the data is still
        // stored.
        binding.followedButton.tag = this.newsletterData
        updateButtonState()
    }
}
