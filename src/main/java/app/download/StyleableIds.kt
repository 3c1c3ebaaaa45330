package app.download

import hu.dalronor.app.R

/** Styleable attribute arrays read by the app's custom views. */
object StyleableIds {
    /** SegmentedControl: 0 disabled colour, 1 selected colour, 2 selected tab, 3 stroke radius,
     * 4 stroke width, 5 tab labels (string array), 6 text size, 7 font file under assets/fonts. */
    val segmentedControlAttrs: IntArray get() = R.styleable.SegmentedControl
}
