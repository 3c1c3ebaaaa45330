/*
 * Account that adds an optional title and a subtitle defaulting to empty.
 */
package app.account

open class TitledAccount : UserAccount() {

    var title: String? = null
    var subtitle = ""

    companion object {

        const val DEFAULT_SIZE = 0x8
        private const val SERIAL_VERSION_UID = 5973316006995069770L
    }
}
