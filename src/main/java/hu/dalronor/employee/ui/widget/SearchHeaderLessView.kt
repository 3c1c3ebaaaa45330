/*
 * Shows a keyword field that cannot be typed in, with search and clear icons, a background card
 * whose margins can be animated, and a GIF that plays once when a SplashHideEvent arrives. Both
 * icons only repeat a click on the keyword field, so the listener given to setKeywordClickListener
 * handles taps on the field and on either icon. hideBackground and showBackground animate the
 * card's side margins in opposite directions. The view is registered with the default EventBus
 * only while attached to a window, so the GIF is set up only if the event is posted in that time.
 */
package hu.dalronor.employee.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import g8.DateFormatter
import hu.dalronor.app.R
import hu.dalronor.app.ui.widget.GifMovieView
import m8.SplashHideEvent
import u7.AppFonts

class SearchHeaderLessView : FrameLayout {

    /**
     * Maps view ids to views for findCachedView; only views that were found are stored, so a
     * missing id is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_search_header_less, this)

        // In the layout editor the layout is still inflated, but fonts and listeners are skipped.
        if (isInEditMode)
            return

        val keywordEditText = findViewById<EditText>(R.id.keyword)
        // With no key listener the field cannot be edited from the keyboard; its text changes only
        // through setKeywordText.
        keywordEditText.keyListener = null
        keywordEditText.typeface = AppFonts.regular()
        (findCachedView(R.id.searchIcon) as ImageView?)!!.setOnClickListener { onSearchClick(keywordEditText) }
        (findCachedView(R.id.clearIcon) as ImageView?)!!.setOnClickListener { onClearClick(keywordEditText) }
    }

    private fun onClearClick(keywordEditText: EditText) {
        keywordEditText.performClick()
    }

    private fun onSearchClick(keywordEditText: EditText) {
        keywordEditText.performClick()
    }

    /**
     * Returns the cached view for the id, otherwise looks it up in this view's hierarchy and
     * caches it if found; returns null when the id is absent.
     */
    private fun findCachedView(searchIcon: Int): View? {
        var view = viewCache[searchIcon]
        if (view != null)
            return view

        view = findViewById(searchIcon)
        if (view != null) {
            viewCache[searchIcon] = view
        }

        return view
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun hideBackground() {
        val backgroundCardView = findViewById<View>(R.id.search_background) as CardView
        // The margin runs from 0 to 8 over 300 ms. Each step is passed through DateFormatter.toPx
        // before use, and the card's parent must be a LinearLayout for the layout params cast to
        // hold.
        val margin = ValueAnimator.ofInt(0, 8)
        margin.duration = 300
        margin.addUpdateListener { animation ->
            val marginPx = animation.animatedValue as Int
            val marginPx2 = DateFormatter.toPx(context, marginPx)
            val layoutParams = backgroundCardView.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(marginPx2, 0, marginPx2, 0)
            // Setting the params again makes the new margins apply on the next layout pass.
            backgroundCardView.layoutParams = layoutParams
        }
        margin.start()
    }

    val keyword: String
        get() {
            // Throws if the keyword view is missing, because the lookup result is cast without a
            // null check.
            val keywordEditText = findCachedView(R.id.keyword) as EditText
            return keywordEditText.text.toString()
        }

    fun showBackground() {
        val backgroundCardView = findViewById<View>(R.id.search_background) as CardView
        // Reverse of hideBackground: the margin goes from 8 back to 0 over 300 ms, ending with no
        // side margins.
        val margin = ValueAnimator.ofInt(8, 0)
        margin.duration = 300
        margin.addUpdateListener { animation ->
            val marginPx = animation.animatedValue as Int
            val marginPx2 = DateFormatter.toPx(context, marginPx)
            val layoutParams = backgroundCardView.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(marginPx2, 0, marginPx2, 0)
            backgroundCardView.layoutParams = layoutParams
        }
        margin.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering before super mirrors the registration after super in
        // onDetachedFromWindow's counterpart, so events are received only while attached.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onSplashHideEvent(event: SplashHideEvent) {
        // The gif view's parent must be a RelativeLayout for the layout params cast below.
        val movieView = findViewById<GifMovieView>(R.id.gif)
        movieView.enablePlayOnce()
        movieView.setMovieResource(R.raw.prof_animation)

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val layoutParams = movieView.layoutParams as RelativeLayout.LayoutParams
        // Example: on a 1080 px wide display the height is (1080 × 0.5555556) = 600 and both
        // vertical margins are -(600 × 0.2) = -120, so the GIF overlaps the space above and below
        // it by 120 px.
        layoutParams.width = display.width
        // the height is 5/9 of the screen width
        layoutParams.height = (layoutParams.width * 0.5555556f).toInt()

        // negative vertical margins of a fifth of the height
        val top = (-layoutParams.height * 0.2f).toInt()
        layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, top)
        movieView.layoutParams = layoutParams
    }

    /**
     * Taps on the field and on both icons reach this listener, because the icons call performClick
     * on the field.
     */
    fun setKeywordClickListener(clickListener: OnClickListener) {
        val keyword = findCachedView(R.id.keyword) as EditText
        keyword.setOnClickListener(clickListener)
    }

    fun setKeywordText(text: String) {
        val keywordEditText = findCachedView(R.id.keyword) as EditText
        keywordEditText.setText(text)
    }
}
