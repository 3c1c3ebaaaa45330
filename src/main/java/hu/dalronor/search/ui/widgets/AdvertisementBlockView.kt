/*
 * Shows a titled list of Article rows inside a LinearLayout. Each row's background depends on its
 * position, its summary package and whether it is restricted. Each add creates an
 * AdvertisementView, binds it, attaches the listener and then recomputes every row's background,
 * so adding a row can change the look of the row before it. Rows are recognised by the Article
 * stored under the R.id.tag_data tag; children without one keep their background.
 * clearAdvertisements, isEmpty and collapseAll all work on the same content container.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import app.search.Article

class AdvertisementBlockView : FrameLayout {

    /**
     * Only the XML constructors exist; both need an AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // The layout is inflated into this view, so title and content are found with findViewById
        // on this.
        View.inflate(context, R.layout.widget_advertisement_block, this)
        // In the layout editor the title font is left unset.
        if (isInEditMode) return

        findViewById<TextView>(hu.dalronor.app.R.id.title).typeface = FontRegistry.mediumTypeface
    }

    /**
     * A background is chosen for each row from three facts. Position is one of first-and-last,
     * first, last or middle. The package is optimum, pro_plus or anything else. The third is the
     * restricted flag. Example with three restricted optimum rows: row 0 gets
     * first_highlighted_no_bottom because row 1 is restricted. Row 1 gets
     * middle_highlighted_top_only because row 2 is restricted. Row 2 gets last_highlighted.
     */
    private fun updateItemBackgrounds() {
        val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        // first marks the first child carrying an Article. last depends only on the raw child
        // index.
        var first = true
        for (i in 0 until content.childCount) {
            val v = content.getChildAt(i)
            val tag = v.getTag(R.id.tag_data)
            // A child without an Article tag is skipped and leaves first unchanged.
            if (tag !is Article) continue

            val advertisement = (tag as Article)
            val restricted = advertisement.isRestricted
            // The next row's restricted flag decides the highlighted variant in the first and
            // middle branches.
            val nextAdvertisement = if (i + 1 < content.childCount) {
                content.getChildAt(i + 1).getTag(R.id.tag_data) as Article
            } else null
            // A row counts as last only when it is the final child of content.
            val last = (i == (content.childCount - 1))

            when {
                // A single row uses the first_last drawable of its package.
                first && last -> {
                    // "optimum" and "optimum_complex" share drawables, as do "pro_plus" and
                    // "pro_plus_complex". A null or any other summary uses the white set.
                    if (advertisement.summary != null && (advertisement.summary == "optimum" || advertisement.summary == "optimum_complex")) {
                        if (restricted) {
                            v.setBackgroundResource(R.drawable.bg_adv_optimum_first_last_highlighted)
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_optimum_first_last)
                        }
                    } else if (advertisement.summary != null && (advertisement.summary == "pro_plus" || advertisement.summary == "pro_plus_complex")) {
                        if (restricted) {
                            v.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_last_highlighted)
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_last)
                        }
                    } else {
                        if (restricted) {
                            v.setBackgroundResource(R.drawable.bg_adv_white_first_last_highlighted)
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_white_first_last)
                        }
                    }
                }
                // Here the row is not last, so a next child exists and nextAdvertisement is not
                // null when asserted.
                first -> {
                    if (advertisement.summary != null && (advertisement.summary == "optimum" || advertisement.summary == "optimum_complex")) {
                        if (restricted) {
                            // A restricted first row takes the no_bottom variant when the row
                            // below is restricted too.
                            if (nextAdvertisement!!.isRestricted) {
                                v.setBackgroundResource(R.drawable.bg_adv_optimum_first_highlighted_no_bottom)
                            } else {
                                v.setBackgroundResource(R.drawable.bg_adv_optimum_first_highlighted)
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_optimum_first)
                        }
                    } else if (advertisement.summary != null && (advertisement.summary == "pro_plus" || advertisement.summary == "pro_plus_complex")) {
                        if (restricted) {
                            if (nextAdvertisement!!.isRestricted) {
                                v.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_highlighted_no_bottom)
                            } else {
                                v.setBackgroundResource(R.drawable.bg_adv_pro_plus_first_highlighted)
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_pro_plus_first)
                        }
                    } else {
                        if (restricted) {
                            if (nextAdvertisement!!.isRestricted) {
                                v.setBackgroundResource(R.drawable.bg_adv_white_first_highlighted_no_bottom)
                            } else {
                                v.setBackgroundResource(R.drawable.bg_adv_white_first_highlighted)
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_white_first)
                        }
                    }
                }
                // A last row has no next row, so only its own restricted flag matters.
                last -> {
                    if (advertisement.summary != null && (advertisement.summary == "optimum" || advertisement.summary == "optimum_complex")) {
                        if (restricted) {
                            v.setBackgroundResource(R.drawable.bg_adv_optimum_last_highlighted)
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_optimum_last)
                        }
                    } else if (advertisement.summary != null && (advertisement.summary == "pro_plus" || advertisement.summary == "pro_plus_complex")) {
                        if (restricted) {
                            v.setBackgroundResource(R.drawable.bg_adv_pro_plus_last_highlighted)
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_pro_plus_last)
                        }
                    } else {
                        if (restricted) {
                            v.setBackgroundResource(R.drawable.bg_adv_white_last_highlighted)
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_white_last)
                        }
                    }
                }
                else -> {
                    // A restricted middle row takes the top_only variant when the next row is also
                    // restricted.
                    if (advertisement.summary != null && (advertisement.summary == "optimum" || advertisement.summary == "optimum_complex")) {
                        if (restricted) {
                            if (nextAdvertisement != null && nextAdvertisement.isRestricted) {
                                v.setBackgroundResource(R.drawable.bg_adv_optimum_middle_highlighted_top_only)
                            } else {
                                v.setBackgroundResource(R.drawable.bg_adv_optimum_middle_highlighted)
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_optimum_middle)
                        }
                    } else if (advertisement.summary != null && (advertisement.summary == "pro_plus" || advertisement.summary == "pro_plus_complex")) {
                        if (restricted) {
                            if (nextAdvertisement != null && nextAdvertisement.isRestricted) {
                                v.setBackgroundResource(R.drawable.bg_adv_pro_plus_middle_highlighted_top_only)
                            } else {
                                v.setBackgroundResource(R.drawable.bg_adv_pro_plus_middle_highlighted)
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_pro_plus_middle)
                        }
                    } else {
                        if (restricted) {
                            if (nextAdvertisement != null && nextAdvertisement.isRestricted) {
                                v.setBackgroundResource(R.drawable.bg_adv_white_middle_highlighted_top_only)
                            } else {
                                v.setBackgroundResource(R.drawable.bg_adv_white_middle_highlighted)
                            }
                        } else {
                            v.setBackgroundResource(R.drawable.bg_adv_white_middle)
                        }
                    }
                }
            }

            // After the first Article row, later rows fall into the last or middle branches.
            if (first) first = false
        }
    }

    fun addAdvertisement(
        advertisement: Article,
        listener: View.OnClickListener,
        advertisements: List<Article>,
        position: Int
    ) {
        // Rows added this way are never highlighted.
        addAdvertisementView(advertisement, listener, false, advertisements, position)
    }

    fun addAdvertisementView(
        advertisement: Article,
        listener: View.OnClickListener,
        highlighted: Boolean,
        advertisements: List<Article>,
        position: Int
    ) {
        val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        // The new row goes to the end of content, after all existing rows.
        val item = AdvertisementView(context)
        content.addView(item)
        item.bindAdvertisement(advertisement, highlighted, advertisements, position)
        item.setOnClickListener(listener)
        // Runs after the row is added and bound, and restyles every row, including earlier ones
        // whose neighbour changed.
        updateItemBackgrounds()
    }

    fun clearAdvertisements() {
        val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        // Only the rows are removed; the title stays.
        content.removeAllViews()
    }

    /**
     * True only when content has no children at all, whether or not they carry an Article.
     */
    val isEmpty: Boolean
        get() {
            val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
            return content.childCount == 0
        }

    /**
     * Calls updateStarIcon on every AdvertisementView child; other children are skipped.
     */
    fun collapseAll() {
        val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        for (i in 0 until content.childCount) {
            val v = content.getChildAt(i)
            if (v is AdvertisementView) {
                (v as AdvertisementView).updateStarIcon()
            }
        }
    }

    /**
     * The argument is used directly as the title text.
     */
    fun setTitle(titleRes: String) {
        findViewById<TextView>(hu.dalronor.app.R.id.title).text = titleRes
    }
}
