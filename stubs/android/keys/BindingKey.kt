// Stand-in for the Usercentrics consent SDK (not served): the key a banner's UI binding is registered under.
package keys

data class BindingKey(val key: String)
