// Stand-in for the consent SDK's UI theme (not served; short package as the callers import it):
// the colours the stand-in UC* views and icons take; null keeps the platform's default.
package design

class Theme(val textColor: Int? = null, val iconColor: Int? = null)
