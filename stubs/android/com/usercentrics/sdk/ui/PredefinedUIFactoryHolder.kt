// Stand-in for the Usercentrics consent SDK (not served): what the SDK hands a banner to show: the holder of
// the layer and the UI binding, if any.
package com.usercentrics.sdk.ui

import uimodel.UiBinding

class PredefinedUIFactoryHolder(val uiHolder: PredefinedUIHolder, val binding: UiBinding? = null)
