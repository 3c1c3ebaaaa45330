// Stand-in for the Usercentrics consent SDK (not served): a banner's UI binding: its key and options.
package uimodel

class UiBinding(val key: String, val options: Any? = null)
