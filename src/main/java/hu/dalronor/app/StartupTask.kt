package hu.dalronor.app

import hu.dalronor.app.util.AdActions

/**
 * One-shot work run when the main screen is set up: tells the server that a session has started.
 */
class StartupTask {
    fun run() {
        AdActions.sendSessionPing()
    }
}
