package app.download

import hu.dalronor.app.R

/**
 * The attribute sets that custom views read from their layout attributes.
 */
object StyleableIds {
    @JvmField
    val segmentedControlAttrs: IntArray = R.styleable.SegmentedControl

    @JvmField
    val attrIdSet069: IntArray = R.styleable.GifMovieView
}
