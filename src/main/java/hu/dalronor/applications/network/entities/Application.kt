/*
 * Serializable holder for one application record: ids, status, date, advertiser and advertisement
 * details, and flags for anonymity and for whether the advertisement is active.
 */
package hu.dalronor.applications.network.entities

import java.io.Serializable

class Application : Serializable {
    internal var id: Int = 0
    internal var status: Int = 0
    internal var date: String? = null
    internal var advertiserName: String? = null
    internal var advertisementId: String? = null
    internal var advertisementPos: String? = null
    internal var advertisementSettlement: String? = null
    internal var anonym: Boolean = false
    internal var advertisementIsActive: Boolean = false
    internal var orientacio: String? = null
    internal var tasks: String? = null
    internal var requirements: String? = null
    internal var kozigStandard: String? = null

    companion object {

        /**
         * Fixed serialization version id; Java deserialization rejects streams whose id differs.
         */
        private const val serialVersionUID = 8428835262995706894L
    }
}
