package layer

import app.consent.model.ComponentStyle
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import app.consent.model.LayerStyle
import app.settings2.Alignment
import consent.ui3.LogoImage

/**
 * What the header of a second layer shows (title, text, links, logo, language picker) and the
 * actions it hands back.
 */
internal interface LayerPresenter {
    val style: LayerStyle?
    val language: Alignment
    val linkGroup: ConsentDetailsModel
    val policyLink: LogoImage?
    val isLoading: Boolean
    val links: List<ComponentStyle>
    val title: String
    val contentDescription: String
    fun onClose()
    fun selectLanguage(selectedLanguage: String)
    fun onLinkClicked(link: ComponentStyle)
    fun onLinkAction(type: ConsentAction)
}
