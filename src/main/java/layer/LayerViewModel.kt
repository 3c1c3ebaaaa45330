/*
 * Exposes a consent layer's content to a presenter. Title, style, logo position and links come
 * from LayerContent, while state and user actions go to the parent ConsentView. URL links are
 * filtered out once, on first access. The logo image is resolved lazily from the parent's theme,
 * with the content's image URL as a fallback. Closing, language selection, link clicks and link
 * actions are all forwarded to parent methods.
 */
package layer

import com.usercentrics.sdk.ui.components.d_2
import app.settings2.Alignment
import consent.ui3.LinksSettings
import consent.ui3.LogoImage
import app.consent.model.ComponentStyle
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import app.consent.model.LayerContent
import app.consent.model.LayerStyle
import app.consent.model.LinkType
import app.consent.layer.ConsentView

internal class LayerViewModel(
    private val settings: LayerContent,
    private val linksSettings: LinksSettings,
    private val parentViewModel: ConsentView,
) : LayerPresenter {

    /**
     * Computed once, so later changes to linksSettings or the link list are not reflected.
     */
    private val visibleLinks: List<ComponentStyle> by lazy {
        // Example: with FIRST_LAYER_ONLY or HIDDEN, links of type URL are dropped and all other
        // links are kept; any other setting keeps every link.
        val hideUrlLinks = linksSettings == LinksSettings.FIRST_LAYER_ONLY
                || linksSettings == LinksSettings.HIDDEN
        settings.links
            .filter {
                !(hideUrlLinks && it.linkType == LinkType.URL)
            }
            .toList()
    }

    override val style: LayerStyle?
        get() = settings.style

    override val language: Alignment
        get() = settings.logoPosition

    override val linkGroup: ConsentDetailsModel
        get() = parentViewModel.getSettings().consentDetails

    /**
     * The parent's theme takes priority, and the image URL is used only when the theme is null.
     */
    override val policyLink: LogoImage? by lazy {
        parentViewModel.getTheme()
            ?: parseLink(settings.imageUrl)
    }

    override val isLoading: Boolean
        get() = parentViewModel.isExpanded()

    private fun parseLink(link: String?): LogoImage? {
        // A blank string such as spaces gives no image instead of an empty URL.
        if (link.isNullOrBlank()) {
            return null
        }
        return LogoImage.ImageUrl(link)
    }

    override fun onClose() {
        parentViewModel.reset()
    }

    override fun selectLanguage(selectedLanguage: String) {
        parentViewModel.setTitle(selectedLanguage)
    }

    override val links: List<ComponentStyle>
        get() = visibleLinks

    override val title: String
        get() = settings.title

    override val contentDescription: String
        get() = settings.contentDescription

    override fun onLinkClicked(link: ComponentStyle) {
        parentViewModel.setStyle(link)
    }

    override fun onLinkAction(type: ConsentAction) {
        // Only these three actions map to labels; any other ConsentAction does nothing.
        when (type) {
            ConsentAction.ACCEPT_ALL_LINK -> parentViewModel.onLabelsChanged(d_2.ACCEPT_ALL)
            ConsentAction.DENY_ALL_LINK -> parentViewModel.onLabelsChanged(d_2.DENY_ALL)
            ConsentAction.SHOW_SECOND_LAYER -> parentViewModel.onLabelsChanged(d_2.MORE)
            else -> {}
        }
    }
}
