/*
 * Shows a search header whose keyword field cannot be typed into. Taps on the field or on either
 * icon all reach the one listener passed to setKeywordClickListener, and the text changes only
 * through setKeywordText. expand and collapse animate the search card's side margins. While the
 * view is attached to a window, it listens on the default EventBus for the splash-hidden event,
 * which loads a GIF resource and sizes it to the display width.
 */
package hu.dalronor.search.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import app.ui.binding.SearchHeaderLessBinding
import app.settings.SplashHiddenEvent as SplashHideEvent
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.AppUtils

class SearchHeaderLessView : FrameLayout {
    private lateinit var binding: SearchHeaderLessBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        // Inflating with attachToRoot true makes the layout this frame's child, and it runs before
        // the edit-mode check so the layout preview still shows it.
        binding = SearchHeaderLessBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout preview the method returns before FontRegistry and LocalizationManager are
        // touched.
        if (isInEditMode) {
            return
        }

        val keyword = findViewById<EditText>(R.id.keyword)
        // With no key listener the keyboard cannot change the text, so the field acts like a
        // button whose text only setKeywordText supplies.
        keyword.keyListener = null
        keyword.typeface = FontRegistry.instance.mediumTypeface

        // Both icons forward to the field's own click, so whichever listener
        // setKeywordClickListener installed handles all three targets.
        binding.keywordIcon.setOnClickListener{
            keyword.performClick()
        }

        binding.zoomIcon.setOnClickListener{
            keyword.performClick()
        }

        updateHint()
    }

    fun expand() {
        val card = findViewById<CardView>(R.id.search_background)
        // Animates the card's left and right margins from 8 dp down to 0 over 300 ms, widening it
        // to the full row; collapse runs the same range upward.
        val anim = ValueAnimator.ofInt(8, 0)
        anim.duration = 300
        anim.addUpdateListener { valueAnimator->
            UpdateCardMargins(card, valueAnimator)
        }
        anim.start()
    }

    fun collapse() {
        val card = findViewById<CardView>(R.id.search_background)
        val anim = ValueAnimator.ofInt(0, 8)
        anim.duration = 300
        anim.addUpdateListener { valueAnimator->
            UpdateCardMarginsOnCollapse(card, valueAnimator)
        }
        anim.start()
    }

    private fun UpdateCardMarginsOnCollapse(card: CardView, valueAnimator: ValueAnimator){
        val m = valueAnimator.animatedValue as Int
        val margin = AppUtils.dpToPxInt(context, m)
        // The cast requires the card's parent to be a LinearLayout; reassigning layoutParams makes
        // the new margins apply on the next layout pass.
        val layoutParams = card.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(margin, 0, margin, 0)
        card.layoutParams = layoutParams
    }

    private fun UpdateCardMargins(card: CardView, valueAnimator: ValueAnimator){
        val m = valueAnimator.animatedValue as Int
        val margin = AppUtils.dpToPxInt(context, m)
        val layoutParams = card.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(margin, 0, margin, 0)
        card.layoutParams = layoutParams
    }

    fun getKeyword(): String {
        return binding.keyword.text.toString()
    }

    fun updateHint() {
        // Runs once during setup; being public, it can be called again so the hint is re-read from
        // LocalizationManager.
        binding.keyword.hint = LocalizationManager.getInstance().translateWithArguments("search_default_input")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each registration here is matched by EventBus.getDefault().unregister(this) in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering before super stops the bus from delivering events to a detached view.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onSplashHideEvent(event: SplashHideEvent) {
        // With no thread mode given, EventBus calls this on the posting thread; the layout must
        // hold a GifMovieView with id gif.
        val gif = findViewById<GifMovieView>(R.id.gif)
        gif.stopAtEnd()
        gif.setMovieResource(R.raw.prof_animation)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val gifLp = gif.layoutParams as RelativeLayout.LayoutParams
        // Full screen width, and the animation is pulled in by a fifth of its height on top and bottom
        gifLp.width = display.width
        // Height is width times 0.5555556 and the margin is minus a fifth of that: a 1080 px wide
        // display gives a 600 px tall view with -120 px top and bottom margins.
        gifLp.height = (gifLp.width * 0.5555556f).toInt()
        val margin = (gifLp.height * -1 * 0.2f).toInt()
        gifLp.setMargins(gifLp.leftMargin, margin, gifLp.rightMargin, margin)
        gif.layoutParams = gifLp
    }

    fun setKeywordClickListener(clickListener: OnClickListener) {
        binding.keyword.setOnClickListener(clickListener)
    }

    fun setKeywordText(text:String) {
        binding.keyword.setText(text)
    }
}
