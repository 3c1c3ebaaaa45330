/*
 * Draws a row of text tabs inside one rounded outline, fills the selected tab, and reports taps on
 * another tab to a listener. Sizes come from attributes read at construction. initPaints must then
 * run before the view is measured or drawn, because measuring, drawing and hit testing all use the
 * paints it creates. Each tab's width is its label width plus left and right padding, and the same
 * per-tab widths drive onMeasure, onDraw and onTouchEvent, so they have to stay in step.
 * Selection, stroke, colours, text size and enabled state are saved in a Bundle with the instance
 * state.
 */
package hu.dalronor.premium.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class SegmentedControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var tabWidth = 0f
    /**
     * Changed only by a tap on another tab, by setSelectedTab, or by restored state.
     */
    var selectedTab = 0
        private set
    private var selectedColor = 0
    private var disableColor = 0
    var mTextSize = 0f

    private var viewWidth = 0
    private var viewHeight = 0

    private var borderPaint: Paint? = null
    private var fillPaint: Paint? = null

    private var selectedTextPaint: TextPaint? = null
    private var unselectedTextPaint: TextPaint? = null

    /**
     * Set by initPaints and read by getDefaultHeight, so measuring before initPaints fails on the
     * non-null assertion.
     */
    private var mFontMetrics: Paint.FontMetrics? = null
    /**
     * Offset from the vertical centre to a baseline that centres the text; it is computed in
     * initPaints.
     */
    private var textBaseline = 0.0f
    private var mTypeface: Typeface? = null
    private var tabs = arrayOf("L", "R")
    private var mTabCount = tabs.size
    private var enabled = true
    private var mStrokeRadius = 0f
    private var mStrokeWidth = 0f
    private var mListener: OnTabSelectedListener? = null

    init {
        readAttributes(context, attrs)
    }

    /**
     * Sums every label measured with the bold selected paint, for the measured width.
     */
    private fun totalTextWidth(): Float {
        var width = 0f
        for (i in 0 until mTabCount)
            width += selectedTextPaint!!.measureText(tabs[i])
        return width
    }

    /**
     * Keeps the corner arcs within the height: with a height of 40, a radius of 30 becomes 20, so
     * the top and bottom arcs can at most meet.
     */
    private fun clampStrokeRadius() {
        if (mStrokeRadius > viewHeight * 0.5f) {
            mStrokeRadius = viewHeight * 0.5f
        }
    }

    /**
     * Fills the left end of the first tab when it is selected. The path runs from the top edge
     * down its right side at startX plus the stroke width, then through a bottom-left and a
     * top-left quarter arc whose diameter is twice the corner radius.
     */
    private fun drawLeftTabBackground(canvas: Canvas, startX: Float, startY: Float, endY: Float) {
        val path = Path()
        var x = startX
        val y1 = startY
        val y2 = endY
        path.moveTo(x + mStrokeRadius, y1)
        path.lineTo(x + mStrokeWidth, y1)
        path.lineTo(x + mStrokeWidth, y2)
        path.lineTo(x + mStrokeRadius, y2)
        var rr = RectF(x, y2 - 2f * mStrokeRadius, x + 2f * mStrokeRadius, y2)
        path.arcTo(rr, 90f, 90f)
        path.lineTo(x, y1 + mStrokeRadius)
        rr = RectF(x, y1, x + 2.0f * mStrokeRadius, y1 + 2.0f * mStrokeRadius)
        path.arcTo(rr, 180f, 90f)
        canvas.drawPath(path, fillPaint!!)
    }

    private fun drawRightTabBackground(canvas: Canvas, startY: Float, endX: Float, endY: Float) {
        val path = Path()
        path.moveTo(endX - mStrokeRadius, startY)
        path.lineTo(endX - mStrokeWidth, startY)
        path.lineTo(endX - mStrokeWidth, endY)
        path.lineTo(endX - mStrokeRadius, endY)

        val rr = RectF(
            endX - 2f * mStrokeRadius,
            endY - 2f * mStrokeRadius,
            endX,
            endY
        )
        path.arcTo(rr, 90f, -90f)
    }

    /**
     * Resolves the size from the MeasureSpec. With a wanted size of 200, AT_MOST 150 gives 150,
     * EXACTLY 300 gives 300 and UNSPECIFIED gives 200.
     */
    private fun resolveMeasuredSize(defaultSize: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return when (specMode) {
            MeasureSpec.UNSPECIFIED -> {
                defaultSize
            }
            MeasureSpec.AT_MOST -> {
                Math.min(defaultSize, specSize)
            }
            MeasureSpec.EXACTLY -> {
                specSize
            }
            else -> {
                defaultSize
            }
        }
    }

    /**
     * In edit mode this returns before reading anything, so the defaults above stay in place. Without
     * a tab array resource, the two default labels are kept.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (isInEditMode) return
        val resources = resources
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl)
        // Any attribute left out falls back to the matching companion default.
        mStrokeRadius = typedArray.getDimension(R.styleable.SegmentedControl_segmentStrokeRadius, DEFAULT_STROKE_RADIUS)
        mStrokeWidth = typedArray.getDimension(R.styleable.SegmentedControl_segmentStrokeWidth, DEFAULT_STROKE_WIDTH)
        if (mTextSize == 0f)
            mTextSize = typedArray.getDimension(R.styleable.SegmentedControl_segmentTextSize, DEFAULT_TEXT_SIZE)
        selectedColor = typedArray.getColor(R.styleable.SegmentedControl_segmentSelectedColor, DEFAULT_SELECTED_COLOR)
        disableColor = typedArray.getColor(R.styleable.SegmentedControl_segmentDisabledColor, DEFAULT_DISABLED_COLOR)
        selectedTab = typedArray.getInteger(R.styleable.SegmentedControl_segmentSelectedTab, DEFAULT_SELECTED_TAB)
        val fontName = typedArray.getString(R.styleable.SegmentedControl_segmentTypeface)
        val tabArrayResId = typedArray.getResourceId(R.styleable.SegmentedControl_segmentTabs, 0)

        if (tabArrayResId != 0) {
            tabs = resources.getStringArray(tabArrayResId)
            mTabCount = tabs.size
        }

        if (!TextUtils.isEmpty(fontName)) {
            val assets = context.assets
            // The typeface is loaded by file name from the fonts folder of the app assets.
            mTypeface = Typeface.createFromAsset(assets, FONT_DIR + fontName)
        }
        typedArray.recycle()
    }

    /**
     * Full font height from top to bottom plus vertical padding; a fixed 40 in the layout editor.
     */
    private fun getDefaultHeight(): Int {
        if (isInEditMode) return 40
        return (mFontMetrics!!.bottom - mFontMetrics!!.top).toInt() + paddingTop + paddingBottom
    }

    /**
     * Sizes every tab as wide as the widest label: labels of 40 and 60 with 8+8 padding and a
     * stroke of 2 give 2*60+2*2+2*16 = 156.
     */
    private fun getDefaultWidth(): Int {
        if (isInEditMode) return 320
        var defaultWidth = 0f
        val tabCount = tabs.size
        for (i in 0 until tabCount)
            defaultWidth = Math.max(defaultWidth, selectedTextPaint!!.measureText(tabs[i]))
        return (defaultWidth * tabCount + mStrokeWidth * tabCount + (paddingRight + paddingLeft) * tabCount).toInt()
    }

    /**
     * Builds the border, fill and two text paints from the stroke width and text size current at
     * the call, so it has to run after those are set. The edit-mode branch leaves all paints null.
     */
    fun initPaints() {
        if (isInEditMode) return
        borderPaint = Paint().apply {
            color = context.resources.getColor(R.color.company_separator)
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = mStrokeWidth
        }

        fillPaint = Paint().apply {
            color = context.resources.getColor(R.color.tab_color)
            style = Paint.Style.FILL_AND_STROKE
        }

        selectedTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = mTextSize
            typeface = FontRegistry.boldTypeface
            color = context.resources.getColor(R.color.titleTextColor)
            isAntiAlias = true
        }

        unselectedTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = mTextSize
            color = context.resources.getColor(R.color.titleTextColor)
            typeface = FontRegistry.mediumTypeface
            isAntiAlias = true
        }

        // Ascent is negative, so ascent -14 and descent 4 give 5, and drawing at height/2 + 5
        // centres the glyphs vertically.
        textBaseline = -(selectedTextPaint!!.ascent() + selectedTextPaint!!.descent()) * 0.5f
        mFontMetrics = selectedTextPaint!!.fontMetrics
    }

    /**
     * Enabled state is kept in the private enabled field, which both this and setEnabled use.
     */
    override fun isEnabled(): Boolean = enabled

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode) return
        // Disabled state recolours every paint before anything is drawn.
        if (!enabled) {
            borderPaint!!.color = disableColor
            fillPaint!!.color = disableColor
            selectedTextPaint!!.color = DISABLED_TEXT_COLOR
            unselectedTextPaint!!.color = disableColor
        }
        // Starts half a stroke in, so an outline stroke centred on these coordinates stays inside
        // the view.
        var startX = mStrokeWidth / 2f
        var startY = mStrokeWidth / 2f
        var left: Float
        var right: Float
        var endY = viewHeight - mStrokeWidth / 2f
        for (i in 0 until mTabCount) {
            val tab = tabs[i]
            // Uses the same per-tab width rule as onMeasure and onTouchEvent. The bold paint
            // measures even unselected labels, so tab widths don't depend on which tab is
            // selected.
            val textWidth = selectedTextPaint!!.measureText(tab) + paddingLeft + paddingRight
            if (i == selectedTab) {
                // Only the first or last tab gets a rounded-corner helper; a middle tab is just
                // the rectangle below.
                if (i == 0) {
                    drawLeftTabBackground(canvas, startX, startY, endY)
                } else if (i == mTabCount - 1) {
                    drawRightTabBackground(canvas, startY, startX + textWidth, endY)
                }
                right = startX + textWidth;
                left = startX;
                canvas.drawRect(RectF(left, startY, right, endY), fillPaint!!)
                // paddingLeft / 2 is integer division, so a padding of 9 shifts the text by 4.
                canvas.drawText(
                    tab,
                    paddingLeft / 2 + startX + mStrokeWidth * 0.5f,
                    viewHeight * 0.5f + textBaseline,
                    selectedTextPaint!!
                )
            } else {
                canvas.drawText(
                    tab,
                    paddingLeft / 2 + startX + mStrokeWidth * 0.5f,
                    viewHeight * 0.5f + textBaseline,
                    unselectedTextPaint!!
                )
            }
            // A separator is drawn after each tab but the last, on the boundary the two tabs
            // share.
            if (i < mTabCount - 1) {
                canvas.drawLine(startX + textWidth, startY, startX + textWidth, endY, borderPaint!!)
            }
            // After the loop, startX is the right edge of the last tab, which closes the outline.
            startX += textWidth
        }
        val r = RectF(mStrokeWidth * 0.5f, startY, startX - mStrokeWidth * 0.5f, endY)
        canvas.drawRoundRect(r, mStrokeRadius, mStrokeRadius, borderPaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        getDefaultWidth()
        val defaultHeight = getDefaultHeight()
        // Two labels of 40 and 60 with 8+8 padding and a stroke of 2 give 100+32+4 = 136, which
        // then goes through the measure spec.
        val width = totalTextWidth() + (paddingRight + paddingLeft) * mTabCount + mStrokeWidth * mTabCount
        setMeasuredDimension(
            resolveMeasuredSize(width.toInt(), widthMeasureSpec),
            resolveMeasuredSize(defaultHeight, heightMeasureSpec)
        )
    }

    /**
     * Unwraps the Bundle written by onSaveInstanceState and hands the nested base state, stored
     * under View, back to super. Any other state goes straight to super. The keys here must match
     * those in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val bundle = state
            mStrokeRadius = bundle.getFloat("StrokeRadius")
            mStrokeWidth = bundle.getFloat("StrokeWidth")
            mTextSize = bundle.getFloat("TextSize")
            selectedColor = bundle.getInt("SelectedColor")
            disableColor = bundle.getInt("DisableColor")
            selectedTab = bundle.getInt("SelectedTab")
            enabled = bundle.getBoolean("Enable")
            val p = bundle.getParcelable<Parcelable>("View")
            super.onRestoreInstanceState(p)
            return
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * Wraps the base state under View together with the styling and selection fields; tab labels
     * and the typeface are not saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        val result = Bundle()
        val p = super.onSaveInstanceState()
        result.putParcelable("View", p)
        result.putFloat("StrokeRadius", mStrokeRadius)
        result.putFloat("StrokeWidth", mStrokeWidth)
        result.putFloat("TextSize", mTextSize)
        result.putInt("SelectedColor", selectedColor)
        result.putInt("DisableColor", disableColor)
        result.putInt("SelectedTab", selectedTab)
        result.putBoolean("Enable", enabled)
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Integer division of the width by the tab count; with zero tabs it throws
        // ArithmeticException.
        tabWidth = (viewWidth / mTabCount).toFloat()
        // The clamp runs here because its limit is half the height, which is known only now.
        clampStrokeRadius()
    }

    /**
     * Every event is consumed, even when disabled, so touches never pass to views behind this one.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) {
            return true
        }

        // Selection changes only on lift, by walking the tabs left to right with the same widths
        // as onDraw.
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            var left: Float
            // With a stroke of 2 and tab widths of 50 and 60, tab 0 spans 2..52 and tab 1 spans
            // 52..112. A lift at exactly 52 picks tab 0 because the first match returns.
            var right = mStrokeWidth
            for (i in 0 until mTabCount) {
                val text = tabs[i]
                val width = selectedTextPaint!!.measureText(text) + paddingLeft + paddingRight
                left = right
                right += width
                if (x >= left && x <= right) {
                    // Tapping the tab that is already selected neither notifies nor redraws.
                    if (selectedTab == i) {
                        return true
                    }
                    selectedTab = i
                    if (mListener != null) {
                        mListener!!.onTabSelected(i, tabs[i])
                    }
                    invalidate()
                    return true
                }
            }
        }
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled == isEnabled) {
            return
        }
        this.enabled = enabled
        invalidate()
    }

    /**
     * Unlike a tap, this notifies the listener even when the tab is already selected. With a
     * listener set, an index outside the tabs throws on tabs[tab]. Returns this for chaining.
     */
    fun setSelectedTab(tab: Int): SegmentedControl {
        selectedTab = tab
        invalidate()
        if (mListener != null) mListener!!.onTabSelected(tab, tabs[tab])
        return this
    }

    fun setOnTabSelectedListener(onSwitchListener: OnTabSelectedListener): SegmentedControl {
        mListener = onSwitchListener
        return this
    }

    /**
     * Replaces the labels and the count used by measuring, drawing and hit testing.
     */
    fun setTabs(tabsRes: List<String>) {
        tabs = tabsRes.toTypedArray()
        mTabCount = tabs.size
    }

    /**
     * Called with the newly selected index and its label.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, text: String)
    }

    companion object {
        private const val DEFAULT_SELECTED_TAB = 0
        private val DEFAULT_SELECTED_COLOR = 0xFFEB7B00.toInt()
        private const val DEFAULT_DISABLED_COLOR = -3355444
        private const val DEFAULT_STROKE_RADIUS = 0.0f
        private const val DEFAULT_STROKE_WIDTH = 2.0f
        private const val DEFAULT_TEXT_SIZE = 14f

        const val MAX_TABS = 8
        private const val DISABLED_TEXT_COLOR = -0x1
        private const val FONT_DIR = "fonts/"
        private const val TAG = "SwitchMultiButton"
    }
}
