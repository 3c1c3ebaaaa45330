// Stand-in for the Usercentrics consent SDK (not served): a colour and its three lighter shades.
package com.usercentrics.sdk.ui.color

data class UsercentricsShadedColor(val color100: String, val color80: String, val color16: String, val color2: String)
