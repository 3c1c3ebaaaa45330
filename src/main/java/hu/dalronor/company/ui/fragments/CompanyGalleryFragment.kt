/*
 * Shows a company's gallery as a swipeable pager of large images above a horizontal strip of
 * thumbnails. newInstance packs the element list and company name into the arguments, and
 * onViewCreated reads them back. It then adds one thumbnail per element to bottomRoot in list
 * order and gives the pager an adapter over the same list, so thumbnail n and page n always refer
 * to the same element. Tapping a thumbnail moves the pager to that index. The page callback,
 * attached from onStart to onStop, scrolls the strip to the selected thumbnail and outlines it,
 * and video elements show a play button in both places.
 */
package hu.dalronor.company.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.photo.BaseBindingPopupFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.jsibbold.zoomage.ZoomageView
import app.settings.UserSession
import app.ui.binding.CompanyGalleryBinding
import app.company.CompanyPage
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import java.io.Serializable
import analytics.ApiEndpoints
import app.util.AppUtils
import app.util.ViewStyler

class CompanyGalleryFragment : BaseBindingPopupFragment<CompanyGalleryBinding>() {

    companion object {
        /**
         * The list must be Serializable at runtime, or the cast throws. The two keys must match
         * the ones onViewCreated reads.
         */
        fun newInstance(list: List<CompanyPage.Gallery.GalleryElement>, companyName: String): CompanyGalleryFragment {
            return CompanyGalleryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("CompanyGalleryFragment::EXTRA_DATA", list as Serializable)
                    putString("CompanyGalleryFragment::EXTRA_DATA_COMPANY", companyName)
                }
            }
        }
    }

    /**
     * Relies on bottomRoot having a child at every page position, which holds because both are
     * built from the same list in the same order.
     */
    private val pageChangeListener = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Scrolls horizontally so the selected thumbnail's left edge lines up with the strip's
            // start, as far as the scroll range allows.
            binding.scrollView.smoothScrollTo(binding.bottomRoot.getChildAt(position).x.toInt(), 0)

            // Highlight the thumbnail of the selected page
            for (n in 0 until binding.bottomRoot.childCount) {
                val v = binding.bottomRoot.getChildAt(n).findViewById<ImageView>(R.id.imageView)
                // The 1dp padding lets the outline background show around the image, and
                // non-selected thumbnails drop both again. This lets a thumbnail be reused without
                // keeping an old highlight.
                val padding = AppUtils.dpToPxInt(v.context, 1)
                if (n == position) {
                    v.setPadding(padding, padding, padding, padding)
                    v.setBackgroundResource(R.drawable.background_button_green_empty)
                } else {
                    v.setPadding(0, 0, 0, 0)
                    v.background = null
                }
            }
        }
    }

    override fun createBinding() = CompanyGalleryBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()

        // Attached here and detached in onStop, so page changes only drive the thumbnail strip
        // while the fragment is started.
        binding.pager?.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onStop() {
        binding.pager?.unregisterOnPageChangeCallback(pageChangeListener)

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding

        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.leftIcon.visibility = View.GONE
        binding.toolbar.multititleBlock.visibility = View.VISIBLE
        binding.toolbar.actionBarTitleMulti.typeface = FontRegistry.boldTypeface
        binding.toolbar.actionBarTitleMulti.text = getString(R.string.company_about_gallery)
        binding.toolbar.actionBarSubtitleMulti.text = requireArguments().getString("CompanyGalleryFragment::EXTRA_DATA_COMPANY")

        // The list is only read here; the same instance feeds both the thumbnail strip and the
        // adapter.
        val imageList = requireArguments().getSerializable("CompanyGalleryFragment::EXTRA_DATA") as MutableList<CompanyPage.Gallery.GalleryElement>

        // Every element needs non-null thumb and src, or the !! throws. Only a type exactly equal
        // to "video" counts as a video, and a null type counts as an image.
        imageList.forEachIndexed { index, image ->
            addGalleryItem(index, image.thumb!!, image.src!!, image.type?.equals("video") ?: false)
        }

        binding.pager.adapter = GalleryAdapter(imageList)
    }

    /**
     * Inflates one thumbnail and appends it to bottomRoot, so its child index equals index as long
     * as calls come in list order.
     */
    private fun addGalleryItem(index: Int, thumbSrc: String, imageSrc: String, isVideo: Boolean) {
        val context = binding.bottomRoot

        val inflater = LayoutInflater.from(context.context)
        val itemView = inflater.inflate(R.layout.widget_company_gallery_item_bottom, context, false)

        // Each thumbnail gets a fixed 76 by 43 dp box with an 8dp end margin, converted to pixels
        // for the current screen.
        val width = AppUtils.dpToPxInt(binding.bottomRoot.context, 76)
        val height = AppUtils.dpToPxInt(binding.bottomRoot.context, 43)
        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.setMarginEnd(AppUtils.dpToPxInt(binding.bottomRoot.context, 8))
        itemView.layoutParams = layoutParams

        binding.bottomRoot.addView(itemView)

        val img = itemView.findViewById<ImageView>(R.id.imageView)

        itemView.findViewById<ImageView>(R.id.playButton).visibility = if (isVideo) View.VISIBLE else View.GONE

        loadCroppedImage(img, thumbSrc)

        // The index is captured per thumbnail. A smooth pager move fires onPageSelected, which
        // then highlights this thumbnail.
        itemView.setOnClickListener { v: View -> selectPage(binding, index, v) }
    }

    /**
     * A null URL leaves the view unchanged. RoundedCorners gets 2dp converted to pixels here, while
     * loadImage passes the raw value 2.
     */
    private fun loadCroppedImage(imageView: ImageView, imageUrl: String?) {
        if (imageUrl != null) {
            // CenterCrop fills the whole thumbnail box before the corners are rounded, so the
            // rounding applies to the final cropped shape.
            val options = RequestOptions().transform(CenterCrop(), RoundedCorners(AppUtils.dpToPxInt(imageView.context, 2))) as RequestOptions

            // Image requests carry extra headers in this environment
            if (UserSession.getInstance().environment == ApiEndpoints.environmentFtrValue) {
                // Glide is tied to the main activity rather than this fragment, and the !! throws
                // if no main activity is set.
                Application.instance.mainActivity!!.let {
                    Glide.with(it).load(GlideUrl(imageUrl, ViewStyler.requestHeaders())).apply(options).into(imageView)
                }
            } else {
                Application.instance.mainActivity!!.let {
                    Glide.with(it).load(imageUrl).apply(options).into(imageView)
                }
            }
        }
    }

    /**
     * Takes the same environment switch as loadCroppedImage, but FitCenter scales the whole
     * picture to fit inside the page instead of cropping it. A null URL leaves the view unchanged.
     */
    private fun loadImage(imageView: ImageView, imageUrl: String?) {
        if (imageUrl != null) {
            val options = RequestOptions().transform(FitCenter(), RoundedCorners(2)) as RequestOptions

            // Image requests carry extra headers in this environment
            if (UserSession.getInstance().environment == ApiEndpoints.environmentFtrValue) {
                Application.instance.mainActivity!!.let {
                    Glide.with(it).load(GlideUrl(imageUrl, ViewStyler.requestHeaders())).apply(options).into(imageView)
                }
            } else {
                Application.instance.mainActivity!!.let {
                    Glide.with(it).load(imageUrl).apply(options).into(imageView)
                }
            }
        }
    }

    private fun selectPage(binding: CompanyGalleryBinding, index: Int, view: View) {
        binding.pager.setCurrentItem(index, true)
    }

    /**
     * One page per element with a single view type. Every holder comes from onCreateViewHolder as
     * an ImageViewHolder, so the casts below hold.
     */
    inner class GalleryAdapter(private val list: List<CompanyPage.Gallery.GalleryElement>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = list[position]

            // Both branches set the play button's visibility explicitly, so a recycled holder
            // never keeps the state of the page it showed before. A video page shows its thumb,
            // while an image page shows its src.
            if (image.type?.equals("video") ?: false) {
                (holder as ImageViewHolder).let {
                    loadImage(it.zoomageView, image.thumb)
                    it.playButton.visibility = View.VISIBLE
                    it.playButton.setOnClickListener { v -> openVideoUrl(image, v) }
                }
            } else {
                (holder as ImageViewHolder).let {
                    it.playButton.visibility = View.GONE
                    loadImage(it.zoomageView, image.src)
                }
            }
            // The play button's word (over its placeholder) shows with it.
            holder.itemView.findViewById<View>(R.id.playButtonWord).visibility = (holder as ImageViewHolder).playButton.visibility
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.widget_company_gallery_item, parent, false)

            return ImageViewHolder(view)
        }

        private fun openVideoUrl(image: CompanyPage.Gallery.GalleryElement, view: View) {
            AdActions.openInBrowser(image.src ?: "")
        }

        /**
         * Looks up the zoomable image and play button once per inflated page, and binding reuses
         * them.
         */
        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var zoomageView: ZoomageView = itemView.findViewById(R.id.zoomageView)

            var playButton: ImageView = itemView.findViewById(R.id.playButton)
        }
    }
}
