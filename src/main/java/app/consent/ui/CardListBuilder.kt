package app.consent.ui

import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCSectionTitle
import com.usercentrics.sdk.ui.components.cards.UCCard
import design.Theme
import items.CardItem
import items.CategoryLink
import items.SectionTitleItem
import items.SettingsItem
import hu.dalronor.app.R
import firstlayer.ConsentViewModel

/**
 * Builds the card list region of the consent layout.
 *
 * Features:
 * - Calls [SettingsItem.normalize] on the items before rendering.
 * - Renders [SectionTitleItem] as a [UCSectionTitle] heading.
 * - Renders [CardItem] as an expandable [UCCard] with an `onExpanded` callback.
 * - Skips [CategoryLink] items.
 *
 * Usage:
 * ```kotlin
 * with(CardListBuilder) { itemsLayout.addCardList(spacing, theme, viewModel, onExpandedCardListener) }
 * ```
 */
object CardListBuilder {
    /**
     * Inflates and inserts a card widget into [cardList].
     *
     * @param theme                  Design theme
     * @param margin                 Horizontal margin of the card, and bottom margin of the last card
     * @param buttonTopMargin        Top margin of the card, and bottom margin of every card but the last
     * @param onExpandedCardListener Callback passed on to the card's expand listener
     * @param isLast                 `true` for the last item of the list
     * @param card                   The [CardItem] to inflate
     */
    private fun addExpandableCard(
        cardList: LinearLayoutCompat,
        theme: Theme,
        margin: Int,
        buttonTopMargin: Int,
        onExpandedCardListener: (String, List<*>) -> Unit,
        isLast: Boolean,
        card: CardItem,
    ) {
        val ucCard =
            UCCard(cardList.context).apply {
                n(theme)
                // The card's content is bound before the expand listener is attached.
                e(theme, card, false, null, null)
                setOnExpandedListener(onExpandedCardListener)
            }
        val cardLayoutParams =
            LinearLayoutCompat
                .LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    marginStart = margin
                    marginEnd = margin
                    topMargin = buttonTopMargin
                    // A card's bottom margin and the next card's top margin add up, so two cards
                    // end up 2 × spacing apart. The last card ends with the default margin
                    // instead.
                    bottomMargin = if (isLast) margin else buttonTopMargin
                }
        cardList.addView(ucCard, cardLayoutParams)
    }

    /**
     * Normalizes and adds the [SettingsItem]s (section titles and expandable cards)
     * from [ConsentViewModel.cardItems] to this layout.
     *
     * @param spacing                Vertical spacing around cards and section titles
     * @param theme                  Design theme
     * @param viewModel              Source of the card items
     * @param onExpandedCardListener Callback passed on to each card's expand listener
     */
    @JvmStatic
    fun LinearLayoutCompat.addCardList(
        spacing: Int,
        theme: Theme,
        viewModel: ConsentViewModel,
        onExpandedCardListener: Function2<String, List<*>, Unit>,
    ) {
        val margin = resources.getDimensionPixelOffset(R.dimen.default_margin)
        // The caller's spacing serves as the top margin and the inter-item gap for both cards and
        // section titles.
        val buttonTopMargin = spacing

        // When cardItems is null, nothing is added.
        viewModel.cardItems?.let {
            // isLast is checked against the normalized list. If that list ends with a section
            // title or CategoryLink, no card receives the last-card bottom margin.
            val settingsItems = SettingsItem.normalize(it)
            for ((index, item) in settingsItems.withIndex()) {
                when (item) {
                    is SectionTitleItem ->
                        addSectionTitle(
                            cardList = this,
                            theme = theme,
                            margin = margin,
                            buttonTopMargin = buttonTopMargin,
                            item = item,
                        )

                    is CardItem ->
                        addExpandableCard(
                            cardList = this,
                            theme = theme,
                            margin = margin,
                            buttonTopMargin = buttonTopMargin,
                            onExpandedCardListener = onExpandedCardListener,
                            isLast = index == settingsItems.lastIndex,
                            card = item,
                        )

                    is CategoryLink -> {}
                }
            }
        }
    }

    /**
     * Inflates a section title heading and inserts it into [cardList].
     *
     * @param theme           Design theme
     * @param margin          Horizontal padding
     * @param buttonTopMargin Vertical padding
     * @param item            The [SectionTitleItem] to inflate
     */
    private fun addSectionTitle(
        cardList: LinearLayoutCompat,
        theme: Theme,
        margin: Int,
        buttonTopMargin: Int,
        item: SectionTitleItem,
    ) {
        val sectionTitle =
            UCSectionTitle(cardList.context).apply {
                // Section titles use padding rather than margins, so their spacing falls inside
                // the view.
                setPaddingRelative(margin, buttonTopMargin, margin, buttonTopMargin)
                s(theme)
                r(item)
            }
        cardList.addView(
            sectionTitle,
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
    }
}
