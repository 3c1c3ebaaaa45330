// Stand-in for the consent SDK's first-layer model (not served; short package as the callers
// import it; FirstLayerPresenter implements it): the members its callers read.
package firstlayer

import app.consent.layer.CategoryGroupItem
import app.consent.model.ComponentStyle
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import com.usercentrics.sdk.ui.components.c_2
import com.usercentrics.sdk.ui.components.d_2
import consent.ui3.LogoState

interface FirstLayer {
    val ariaLabels: ConsentDetailsModel
    val tabIndex: Int?
    val headerTitle: String?
    val headerDescription: AppStrings
    val logo: LogoState?
    val ccpaLabel: String
    val title: TitleModel
    val buttons: List<c_2>
    val privacyPolicyLabel: String?
    val privacyPolicy: ConsentToggleModel?
    val categories: List<CategoryGroupItem>
    val links: List<ComponentStyle>
    val isCcpaAvailable: Boolean
    val isHeaderOptionEnabled: Boolean

    fun setCcpaToggle(value: Boolean)
    fun markFallbackUsed()
    fun onLinkClick(action: ConsentAction)
    fun onButtonClick(type: d_2)
    fun onLink(link: ComponentStyle)
}
