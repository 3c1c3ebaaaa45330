/*
 * Shows a six-page pager of CV PDFs built from profile data passed in the fragment arguments, and
 * lets the user zoom, share or save the page on screen. newInstance packs the data into a Bundle,
 * and onViewCreated reads it back with the same keys into CvPagerAdapter before attaching the
 * adapter. The adapter requests each page's PDF from CvApi the first time that page is
 * instantiated, and keeps successful results in documentCache by page id. The zoom, share and save
 * actions all work on the current page: zoom finds that page's PDFView by tag, and share and save
 * read its cached document, so they do nothing until that page has loaded. A swipe-hand hint loops
 * until the pager's scroll state first changes.
 */
package app.profile

import analytics.Analytics
import analytics.CvGenerationEvents
import analytics.ResultCallback
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import hu.dalronor.profile.network.entities.AchievementEntity as AchievementProjectEntity
import app.candidate.EducationEntity
import app.candidate.WorkplaceEntity as EmploymentEntity
import app.candidate.LanguageEntity as LanguageKnowledgeEntity
import app.candidate.ProfileEntity
import app.cv.sync.CvApi
import app.cv.sync.CvApi.CvFileData
import app.ui.binding.CvGeneratorBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.FileOpener
import app.util.ViewStyler
import com.github.barteksc.pdfviewer.PDFView
import hu.dalronor.app.Application
import hu.dalronor.app.AnalyticsTracker as EventLogger
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.HttpURLConnection

class CvGeneratorFragment : BaseBindingPopupFragment<CvGeneratorBinding>() {

    /**
     * Set on the first scroll-state change and never cleared; HintFadeInListener reads it to stop
     * restarting the hint.
     */
    private var pageScrolled = false
    private val pagerAdapter = CvPagerAdapter()
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) { updatePageCounter(position) }
        override fun onPageScrollStateChanged(state: Int) { pageScrolled = true }
    }

    companion object {

        /**
         * Null lists are left out of the Bundle, so reading their key later gives null; skills and
         * intro are always put.
         */
        fun newInstance(
            profile: ProfileEntity?,
            workplaces: List<EmploymentEntity>?,
            education: List<EducationEntity>?,
            languages: List<LanguageKnowledgeEntity>?,
            skills: List<String>,
            achievements: List<AchievementProjectEntity>?,
            hobbies: List<String>?,
            intro: String?
        ): CvGeneratorFragment {
            val fragment = CvGeneratorFragment()
            val args = Bundle()
            args.putSerializable("CVGeneratorFragment://Extra/Data/Profile", profile)
            // Each key here must match the string read back in onViewCreated, or that field
            // arrives as null.
            if (workplaces != null) args.putSerializable("CVGeneratorFragment://Extra/Data/Workplace", workplaces as Serializable)
            if (education != null) args.putSerializable("CVGeneratorFragment://Extra/Data/Education", education as Serializable)
            if (languages != null) args.putSerializable("CVGeneratorFragment://Extra/Data/Lang", languages as Serializable)
            args.putSerializable("CVGeneratorFragment://Extra/Data/Skill", skills as Serializable)
            if (achievements != null) args.putSerializable("CVGeneratorFragment://Extra/Data/Achie", achievements as Serializable)
            if (hobbies != null) args.putSerializable("CVGeneratorFragment://Extra/Data/Hobb", hobbies as Serializable)
            args.putSerializable("CVGeneratorFragment://Extra/Data/Intro", intro as Serializable)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(): CvGeneratorBinding {
        return CvGeneratorBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ui = binding

        ui.toolbar.toolbar.showBackButton()
        // The share button is found through the root view rather than the binding, and goes
        // straight to saveCvToCache without the dialog.
        ui.root.findViewById<View>(R.id.shareButton).setOnClickListener { saveCvToCache() }
        ui.toolbar.actionBarTitle.text = translate("cv_generator_title")

        ui.infoTitle.typeface = FontRegistry.instance.regularTypeface
        ui.infoTitle.text = translate("cv_generator_info")

        ui.selectedPageInfo.typeface = FontRegistry.instance.regularTypeface
        ui.downloadButton.typeface = FontRegistry.instance.boldTypeface
        ui.downloadButton.text = translate("cv_generator_download_button")

        ui.zoomOut.typeface = FontRegistry.instance.regularTypeface
        ui.zoomIn.typeface = FontRegistry.instance.regularTypeface

        // The info title stays unclickable for 2000 ms after a tap, so quick repeated taps push
        // only one CvInfoFragment.
        ui.infoTitle.setOnClickListener {
            EventLogger().logProfilOnelInfoTap()
            ui.infoTitle.isClickable = false
            val mainActivity = getMainActivity()
            mainActivity?.pushFragment(CvInfoFragment())
            Handler().postDelayed({ ui.infoTitle.isClickable = true }, 2000)
        }

        ui.zoomIn.setOnClickListener {
            try {
                // The tag "pdf_<position>" is set in instantiateItem, so this finds the current
                // page's view or null if it is not instantiated. Each tap adds 0.1 while zoom is
                // below maxZoom, e.g. 1.0 becomes 1.1.
                val pdfView: PDFView? = ui.viewPager.findViewWithTag("pdf_" + ui.viewPager.currentItem)
                if ((pdfView?.zoom ?: 0f) < (pdfView?.maxZoom ?: 0f)) {
                    pdfView?.zoomCenteredTo((pdfView.zoom + 0.1f), PointF())
                }
            } catch (ex: Exception) { ex.printStackTrace() }
        }

        ui.zoomOut.setOnClickListener {
            try {
                val pdfView: PDFView? = ui.viewPager.findViewWithTag("pdf_" + ui.viewPager.currentItem)
                // Mirrors zoom-in: each tap lowers zoom by 0.1 while it is above minZoom, and
                // errors are swallowed.
                if ((pdfView?.zoom ?: 0f) > (pdfView?.minZoom ?: 0f)) {
                    pdfView?.zoomCenteredTo((pdfView.zoom - 0.1f), PointF())
                }
            } catch (ex: Exception) {}
        }

        ui.downloadButton.setOnClickListener {
            EventLogger().logProfilOnelMentesTap()
            showUploadDialog()
        }

        ui.viewPager.addOnPageChangeListener(pageChangeListener)
        // The pager keeps two pages on each side of the current one alive, so at position 0 pages
        // 0 to 2 are instantiated and requested at once.
        ui.viewPager.setOffscreenPageLimit(2)

        // achievements and hobbies use a safe cast, so a value of another type becomes null; the
        // other fields use plain casts.
        pagerAdapter.profile = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Profile") as ProfileEntity?
        pagerAdapter.workplaces = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Workplace") as List<EmploymentEntity>?
        pagerAdapter.education = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Education") as List<EducationEntity>?
        pagerAdapter.languages = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Lang") as List<LanguageKnowledgeEntity>?
        pagerAdapter.skills = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Skill") as List<String>
        pagerAdapter.achievements = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Achie") as? List<AchievementProjectEntity>
        pagerAdapter.hobbies = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Hobb") as? List<String>
        pagerAdapter.intro = requireArguments().getSerializable("CVGeneratorFragment://Extra/Data/Intro") as String

        // The adapter is attached only after all its data fields are set, because instantiateItem
        // sends them in its first requests.
        ui.viewPager.adapter = pagerAdapter

        // Shows "1/6" before any page-change event arrives.
        updatePageCounter(0)
        animateHint()

        logScreenView()
    }

    private fun logScreenView() {
        Analytics.getInstance().trackScreen("Profilból generált önéletrajz | jobportal.example")
    }

    /**
     * Restarts the hint loop: a 500 ms fade-in, then HintSlideListener runs a 2000 ms slide and
     * fade-out, then HintFadeInListener hides the hand and calls this again.
     */
    private fun animateHint() {
        val b = binding
        // The previous slide leaves translationX at -100dp, so it is reset before each new loop.
        b.swipeHand.clearAnimation()
        b.swipeHand.translationX = 0f

        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 500 }
        val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 2000 }

        fadeOut.setAnimationListener(HintFadeInListener(b, this))

        fadeIn.setAnimationListener(HintSlideListener(b, fadeOut))

        b.swipeHand.setVisibility(View.VISIBLE)
        b.swipeHand.startAnimation(fadeIn)
    }

    /**
     * Returns silently if the current page's PDF has not arrived yet.
     */
    private fun showUploadDialog() {
        val ui = binding
        val file = pagerAdapter.getDocument(ui.viewPager.currentItem) ?: return
        // The file name keeps the part before the first underscore plus the one-based page number,
        // e.g. "cv_abc.pdf" at position 1 gives "cv_2.pdf"; with no underscore, "cv.pdf" gives
        // "cv.pdf_2.pdf".
        val fileName = file.fileName.substringBefore("_") + "_" + (ui.viewPager.currentItem + 1) + ".pdf"

        val activity = getMainActivity() ?: return

        val builder = AlertDialog.Builder(activity)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.widget_cv_upload_dialog, null, false)
        builder.setView(dialogView)

        val progressIndicator = dialogView.findViewById<ProgressBar>(R.id.cv_progress_indicator)
        progressIndicator.visibility = View.GONE

        val dialog = builder.create()
        // Not cancelable, so it closes only through the close icon, "not now", save or download.
        dialog.setCancelable(false)

        val closeX = dialogView.findViewById<ImageView>(R.id.close)
        closeX.setOnClickListener { dialog.dismiss() }

        val titleText = dialogView.findViewById<TextView>(hu.dalronor.app.R.id.title)
        titleText.typeface = FontRegistry.instance.regularTypeface
        titleText.text = LocalizationManager.getInstance().translate("profile_cv_modal_professionhu_has_cr")

        val notNowBtn = dialogView.findViewById<TextView>(R.id.not_now_button)
        ViewStyler.styleSecondaryButton(notNowBtn)
        notNowBtn.text = LocalizationManager.getInstance().translate("profile_cv_link_not_now")
        notNowBtn.typeface = FontRegistry.instance.boldTypeface
        notNowBtn.setClickable(true)
        notNowBtn.setOnClickListener { dialog.dismiss() }

        val saveBtn = dialogView.findViewById<TextView>(R.id.save_button)
        ViewStyler.stylePrimaryButton(saveBtn)
        saveBtn.typeface = FontRegistry.instance.boldTypeface
        saveBtn.setClickable(true)
        saveBtn.text = LocalizationManager.getInstance().translate("profile_cv_cta_save")
        // Save hides itself and disables close and "not now", then decodes the cached Base64 PDF
        // and hands the bytes to CVEditFragment as a prefilled file.
        saveBtn.setOnClickListener {
            Analytics.getInstance().track(CvGenerationEvents.generatedCvSaved)
            progressIndicator.visibility = View.VISIBLE
            saveBtn.visibility = View.GONE
            notNowBtn.setClickable(false)
            closeX.setClickable(false)
            val pdfBytes = Base64.decode(file.contents, Base64.DEFAULT)
            if (pdfBytes != null) {
                dialog.dismiss()
                val editFragment = CVEditFragment()
                // Keeps only the part after the last "/" of the built name.
                editFragment.fileName = fileName.substringAfterLast("/")
                editFragment.fileBytes = pdfBytes
                editFragment.prefilled = true
                // The activity's back action runs first, then the editor is pushed.
                activity.onBackPressed()
                activity.pushFragment(editFragment)
            } else {
                dialog.dismiss()
            }
        }

        val downloadBtn = dialogView.findViewById<TextView>(R.id.download_button)
        downloadBtn.typeface = FontRegistry.instance.boldTypeface
        downloadBtn.setClickable(true)
        downloadBtn.text = LocalizationManager.getInstance().translate("profile_cv_cta_download")
        // Download takes the same path as the toolbar share button: write the PDF to app storage
        // and open it.
        downloadBtn.setOnClickListener {
            dialog.dismiss()
            saveCvToCache()
            Analytics.getInstance().track(CvGenerationEvents.generatedCvSaved)
        }

        val dialogWindow = dialog.window
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * If delete fails, the file is marked for deletion on exit instead; exceptions are printed and
     * not rethrown.
     */
    private fun deleteFile(path: String) {
        try {
            val file = File(path)
            if (file.exists()) {
                val deleted = file.delete()
                if (!deleted) file.deleteOnExit()
            }
        } catch (ex: Exception) { ex.printStackTrace() }
    }

    private fun updatePageCounter(currentPage: Int) {
        // Position is zero-based, so position 2 of the six pages shows "3/6".
        binding.selectedPageInfo.text = (currentPage + 1).toString() + "/" + pagerAdapter.getCount()
    }

    /**
     * Writes the current page's PDF to filesDir/docview/ and opens it with FileOpener. The name
     * keeps only the part before the first underscore, e.g. "cv_abc.pdf" becomes "cv.pdf", so
     * pages with the same prefix overwrite one another.
     */
    private fun saveCvToCache() {
        val ui = binding
        EventLogger().logProfileShareTap("android")
        val file = pagerAdapter.getDocument(ui.viewPager.currentItem) ?: return
        val fileName = file.fileName.substringBefore("_") + ".pdf"
        val dirPath = requireContext().filesDir.absolutePath + "/docview/"
        val dir = File(dirPath)
        val outPath = dirPath + fileName
        // The folder is created on first use; otherwise any earlier file at the same path is
        // deleted before writing.
        if (!dir.exists()) dir.mkdirs() else deleteFile(outPath)
        // Write errors are printed and swallowed, and the open call below still runs.
        try {
            val os = FileOutputStream(outPath)
            os.write(Base64.decode(file.contents, Base64.DEFAULT))
            os.flush()
            os.close()
        } catch (ex: Exception) { ex.printStackTrace() }
        val activity = getMainActivity()
        activity?.runOnUiThread {
            FileOpener.open(activity!!, outPath)
        }
    }

    // ---- Inner adapters and listeners ----

    // Hides the hint and starts it again until the pager has been scrolled or the screen is gone
    private class HintFadeInListener(
        private val ui: CvGeneratorBinding,
        private val fragment: CvGeneratorFragment
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        /**
         * The view check stops the loop once the fragment's view is gone.
         */
        override fun onAnimationEnd(animation: Animation) {
            ui.swipeHand.visibility = View.GONE
            if (!fragment.pageScrolled && fragment.view != null) fragment.animateHint()
        }
        override fun onAnimationRepeat(animation: Animation) {}
    }

    // Slides the hint sideways while it fades out
    private class HintSlideListener(
        private val ui: CvGeneratorBinding,
        private val fadeOut: AlphaAnimation
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            // Both the -100dp slide and the fade-out last 2000 ms, so the hand moves left while it
            // fades.
            val targetX = AppUtils.dpToPx(ui.swipeHand.context, -100f)
            ObjectAnimator.ofFloat(ui.swipeHand, "translationX", targetX).apply {
                duration = 2000
                start()
            }
            ui.swipeHand.startAnimation(fadeOut)
        }
        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Supplies one PDFView per position and fetches each page's PDF on demand. The data fields
     * must be set before the adapter is attached to a pager.
     */
    class CvPagerAdapter : PagerAdapter() {

        var profile: ProfileEntity? = null
        var workplaces: List<EmploymentEntity>? = null
        var education: List<EducationEntity>? = null
        var languages: List<LanguageKnowledgeEntity>? = null
        var skills: List<String> = ArrayList()
        var achievements: List<AchievementProjectEntity>? = null
        var hobbies: List<String>? = null
        var intro: String? = null

        // Id sent to the CV service for each page
        private val pageIds = intArrayOf(7, 4, 8, 3, 11, 9)
        /**
         * Passed unchanged with every upload request.
         */
        private val pageLimit = 5
        /**
         * Must equal the size of pageIds, since getDocument and instantiateItem index pageIds by
         * position.
         */
        private val pageCount = 6

        // Loaded documents by page id
        private val documentCache = LinkedHashMap<Int, CvFileData>()

        /**
         * The position is mapped through pageIds, e.g. position 2 reads page id 8; the result is
         * null until that page has loaded.
         */
        fun getDocument(position: Int): CvFileData? = documentCache[pageIds[position]]

        override fun getCount(): Int = pageCount

        /**
         * instantiateItem returns the PDFView itself as the page key, so the key and the view are
         * the same object.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = obj is View && view == obj

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only the view is removed; its document stays in documentCache.
            container.removeView(obj as View)
        }

        /**
         * Creates and tags the PDFView and adds it at once, then either renders the cached PDF or
         * requests it. The view is returned before any response, so it stays empty until the
         * callback fills it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pdfView = PDFView(container.context, null)
            pdfView.tag = "pdf_$position"
            container.addView(pdfView)
            val pageIdx = pageIds[position]
            val cached = documentCache[pageIdx]
            if (cached != null) {
                val pdfBytes = Base64.decode(cached.contents, Base64.DEFAULT)
                pdfView.fromBytes(pdfBytes)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    .onLoad { page -> onLoadProgress(page) }
                    .load()
            } else {
                // Sends all profile data with this page's id and pageLimit. The callback holds
                // this PDFView and draws into it when the reply comes.
                CvApi.uploadFullProfile(
                    profile, hobbies, education, workplaces, skills,
                    pageIdx, pageLimit, languages, achievements, intro,
                    Application.getInstance().mainActivity as MainActivity,
                    object : ResultCallback {
                        override fun onResult(status: Int, extra: Any?) {
                            // Only an HTTP 200 with data is cached and shown; any other reply
                            // leaves the page blank, and the next instantiation asks again.
                            if (extra != null && status == HttpURLConnection.HTTP_OK) {
                                val fileData = extra as CvFileData
                                val pdfBytes = Base64.decode(fileData.contents, Base64.DEFAULT)
                                documentCache[pageIdx] = fileData
                                pdfView.fromBytes(pdfBytes)
                                    .enableSwipe(true)
                                    .swipeHorizontal(false)
                                    .enableDoubletap(true)
                                    .defaultPage(0)
                                    .enableAnnotationRendering(false)
                                    .onLoad { page -> onLoadProgress(page) }
                                    .load()
                            }
                        }
                    }
                )
            }
            return pdfView
        }

        private fun onLoadProgress(progress: Int) {
        }
    }
}
