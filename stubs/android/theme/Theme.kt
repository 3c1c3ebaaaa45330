// Stand-in for the consent SDK's UI theme under the package the layer controllers import (not served):
// the same theme the UC* views and the layer builders (app/consent/ui) take as design.Theme.
package theme

typealias Theme = design.Theme
