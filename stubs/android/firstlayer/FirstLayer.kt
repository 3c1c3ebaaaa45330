// Stand-in for the consent SDK's first-layer model (not served; short package as the callers
// import it; FirstLayerPresenter implements it): the members its callers read.
package firstlayer

import consent.ui3.LogoState

interface FirstLayer {
    val logo: LogoState?
}
