/*
 * Shows a titled block of advertisement rows inside a FrameLayout, with the rows held in the
 * inflated LinearLayout with id content. addAdvertisement and addAdvertisementView create an
 * AdvertisementView, attach it, bind it and wire its click listener, then call updateBackgrounds,
 * which repaints every row. Each row's background depends on its neighbours, so one insert can
 * change rows that were added earlier. clearAdvertisements, isEmptyBlock and updateStarIcons read
 * or change the same content layout, and setTitle and initViews work on the title TextView.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.R
import hu.dalronor.employee.network.entity.Advertisement
import fonts.AppFonts

/**
 * There is no single-argument constructor, so the view can only be built with an AttributeSet, as
 * when it is inflated from a layout.
 */
class AdvertisementBlockView : FrameLayout {

    /**
     * Called by both constructors. inflate attaches the layout to this view, so the title and
     * content ids can be found with findViewById on this view afterwards.
     */
    private fun initViews(context: Context) {
        inflate(context, R.layout.widget_advertisement_block, this)

        // In the layout editor the method returns here, so AppFonts.typeface() is never called
        // there.
        if (isInEditMode) return
        findViewById<TextView>(R.id.title).setTypeface(AppFonts.typeface())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    // Picks each child's background from its kind, its position in the block and whether it and the next one are highlighted
    private fun updateBackgrounds() {
        // Backgrounds are recomputed for all rows, not just the new one, because adding a row
        // changes its neighbours. For example, a single row gets the first_last drawable, but once
        // a second row is added the first row becomes "first" and the new row becomes "last".
        val contentLayout = findViewById<LinearLayout>(R.id.content)
        // Cleared only after the first child with an Advertisement tag, so untagged children
        // before it do not count as first. isLast, by contrast, is decided by child index alone.
        var isFirst = true

        for (i in 0 until contentLayout.childCount) {
            val child = contentLayout.getChildAt(i)
            val advertisementTag = child.getTag(R.id.tag_data)

            // Children without an Advertisement under R.id.tag_data keep their current background
            // and are skipped.
            if (advertisementTag != null && advertisementTag is Advertisement) {
                val advertisement = advertisementTag
                val isHighlighted = advertisement.isHighlighted

                // Get the next advertisement
                val nextAdvertisement = if (i + 1 < contentLayout.childCount) {
                    // The cast does not accept null. Because of this, every child after the
                    // current one must carry an Advertisement tag for this lookup to succeed.
                    contentLayout.getChildAt(i + 1).getTag(R.id.tag_data) as Advertisement
                } else {
                    null
                }

                // For the last child nextAdvertisement is null, and the last-row drawables do not
                // depend on it.
                val isLast = i == contentLayout.childCount - 1

                // Position is chosen first (single, first, last or middle), then kind, then
                // highlight. A null kind, or any kind other than the optimum and pro_plus pairs,
                // falls into the white drawables. Example with three rows: optimum highlighted,
                // pro_plus highlighted, unknown kind not highlighted. The rows get
                // optimum_first_highlighted_no_bottom, pro_plus_middle_highlighted and white_last.
                when {
                    isFirst && isLast -> {
                        val kind = advertisement.kind()

                        when {
                            kind != null && (kind == "optimum" || kind == "optimum_complex") -> {
                                if (isHighlighted) {
                                    child.setBackgroundResource(R.drawable.bg_adv_optimum_first_last_highlighted)
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_optimum_first_last)
                                }
                            }
                            kind != null && (kind == "pro_plus" || kind == "pro_plus_complex") -> {
                                if (isHighlighted) {
                                    child.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_last_highlighted)
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_last)
                                }
                            }
                            else -> {
                                if (isHighlighted) {
                                    child.setBackgroundResource(R.drawable.bg_adv_white_first_last_highlighted)
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_white_first_last)
                                }
                            }
                        }
                    }
                    isFirst -> {
                        val kind = advertisement.kind()

                        when {
                            kind != null && (kind == "optimum" || kind == "optimum_complex") -> {
                                if (isHighlighted) {
                                    // In this branch the row is first but not last, so a next
                                    // child exists and the !! only fails if its tag lookup failed
                                    // above.
                                    if (nextAdvertisement!!.isHighlighted) {
                                        child.setBackgroundResource(R.drawable.bg_adv_optimum_first_highlighted_no_bottom)
                                    } else {
                                        child.setBackgroundResource(R.drawable.bg_adv_optimum_first_highlighted)
                                    }
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_optimum_first)
                                }
                            }
                            kind != null && (kind == "pro_plus" || kind == "pro_plus_complex") -> {
                                if (isHighlighted) {
                                    if (nextAdvertisement!!.isHighlighted) {
                                        child.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_highlighted_no_bottom)
                                    } else {
                                        child.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_highlighted)
                                    }
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_pro_plus_first)
                                }
                            }
                            else -> {
                                if (isHighlighted) {
                                    if (nextAdvertisement!!.isHighlighted) {
                                        child.setBackgroundResource(R.drawable.bg_adv_white_first_highlighted_no_bottom)
                                    } else {
                                        child.setBackgroundResource(R.drawable.bg_adv_white_first_highlighted)
                                    }
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_white_first)
                                }
                            }
                        }
                    }
                    isLast -> {
                        val kind = advertisement.kind()

                        when {
                            kind != null && (kind == "optimum" || kind == "optimum_complex") -> {
                                if (isHighlighted) {
                                    child.setBackgroundResource(R.drawable.bg_adv_optimum_last_highlighted)
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_optimum_last)
                                }
                            }
                            kind != null && (kind == "pro_plus" || kind == "pro_plus_complex") -> {
                                if (isHighlighted) {
                                    child.setBackgroundResource(R.drawable.bg_adv_pro_plus_last_highlighted)
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_pro_plus_last)
                                }
                            }
                            else -> {
                                if (isHighlighted) {
                                    child.setBackgroundResource(R.drawable.bg_adv_white_last_highlighted)
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_white_last)
                                }
                            }
                        }
                    }
                    else -> {
                        val kind = advertisement.kind()

                        when {
                            kind != null && (kind == "optimum" || kind == "optimum_complex") -> {
                                if (isHighlighted) {
                                    // A highlighted middle row followed by a highlighted row takes
                                    // the top_only variant, and otherwise takes the full
                                    // highlighted variant. Only the flag of the next row is
                                    // consulted, never the previous one.
                                    if (nextAdvertisement != null && nextAdvertisement.isHighlighted) {
                                        child.setBackgroundResource(R.drawable.bg_adv_optimum_middle_highlighted_top_only)
                                    } else {
                                        child.setBackgroundResource(R.drawable.bg_adv_optimum_middle_highlighted)
                                    }
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_optimum_middle)
                                }
                            }
                            kind != null && (kind == "pro_plus" || kind == "pro_plus_complex") -> {
                                if (isHighlighted) {
                                    if (nextAdvertisement != null && nextAdvertisement.isHighlighted) {
                                        child.setBackgroundResource(R.drawable.bg_adv_pro_plus_middle_highlighted_top_only)
                                    } else {
                                        child.setBackgroundResource(R.drawable.bg_adv_pro_plus_middle_highlighted)
                                    }
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_pro_plus_middle)
                                }
                            }
                            else -> {
                                if (isHighlighted) {
                                    if (nextAdvertisement != null && nextAdvertisement.isHighlighted) {
                                        child.setBackgroundResource(R.drawable.bg_adv_white_middle_highlighted_top_only)
                                    } else {
                                        child.setBackgroundResource(R.drawable.bg_adv_white_middle_highlighted)
                                    }
                                } else {
                                    child.setBackgroundResource(R.drawable.bg_adv_white_middle)
                                }
                            }
                        }
                    }
                }

                // Runs only for tagged children, which keeps isFirst true until the first real
                // advertisement has been styled.
                if (isFirst) {
                    isFirst = false
                }
            }
        }
    }

    /**
     * Always adds the row with isHighlighted set to false. The background logic, however, reads
     * advertisement.isHighlighted from the tagged data, not this argument.
     */
    fun addAdvertisement(
        data: Advertisement,
        onClickListener: View.OnClickListener,
        adList: List<Advertisement?>,
        index: Int
    ) {
        // Pass index parameter to addAdvertisementView
        addAdvertisementView(data, onClickListener, false, adList, index)
    }

    /**
     * Appends a row at the end of the content layout and then repaints every row. adList and index
     * are passed straight to bind and are not otherwise used here.
     */
    fun addAdvertisementView(
        data: Advertisement,
        onClickListener: View.OnClickListener,
        isHighlighted: Boolean,
        adList: List<Advertisement?>,
        index: Int
    ) {
        val contentLayout = findViewById<LinearLayout>(R.id.content)
        val advertisementView = AdvertisementView(getContext())
        // The view is attached before bind runs, so bind operates on a child that is already in
        // the layout.
        contentLayout.addView(advertisementView)
        advertisementView.bind(data, isHighlighted, adList, index)
        // The listener is set on the whole row view. The updateBackgrounds call that follows must
        // come after bind for the new row's tag to be read.
        advertisementView.setOnClickListener(onClickListener)

        // Update backgrounds after adding new advertisement
        updateBackgrounds()
    }

    /**
     * Removes every row but keeps the title. No background pass is needed because no rows remain,
     * and isEmptyBlock is true afterwards.
     */
    fun clearAdvertisements() {
        val contentLayout = findViewById<LinearLayout>(R.id.content)
        contentLayout.removeAllViews()
    }

    /**
     * Computed on each read from the current child count of the content layout, so it reflects
     * adds and clears immediately.
     */
    val isEmptyBlock: Boolean
        get() {
            val contentLayout = findViewById<LinearLayout>(R.id.content)
            return contentLayout.childCount == 0
        }

    /**
     * Asks each AdvertisementView row to refresh its star icon. Children of any other type are
     * skipped.
     */
    fun updateStarIcons() {
        val contentLayout = findViewById<LinearLayout>(R.id.content)

        // Iterate through all child views in the content layout
        for (i in 0 until contentLayout.childCount) {
            val child = contentLayout.getChildAt(i)
            if (child is AdvertisementView) {
                child.updateStarIcon()
            }
        }
    }

    /**
     * Despite the parameter name, the title text is set directly from the given string and no
     * resource lookup is done.
     */
    fun setTitle(titleRes: String) {
        findViewById<TextView>(R.id.title).text = titleRes
    }

}
