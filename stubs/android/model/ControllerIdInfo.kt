// Stand-in for the Usercentrics consent SDK's controller-ID line of the second layer (not served).
package model

class ControllerIdInfo(val title: String, val controllerId: String)
