// Stand-in for the Usercentrics consent SDK (not served): what a layer is shown from: its view data, its
// consent manager and the handlers the UI calls back (names as UiSession reads them).
package com.usercentrics.sdk.ui

import consent.controller.ControllerParams
import consent.ui3.ViewHandlers
import consent.viewdata.LanguageSettings

class PredefinedUIHolder(val settings: LanguageSettings, val services: ControllerParams, val linksController: ViewHandlers)
