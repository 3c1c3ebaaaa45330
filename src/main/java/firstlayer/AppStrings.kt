package firstlayer

/**
 * A text of the first layer (its header description). The six slots after [text] are the layer
 * view's optional overrides; every caller leaves them null and nothing reads them.
 */
@Suppress("UNUSED_PARAMETER")
class AppStrings(val text: String, o1: Any?, o2: Any?, o3: Any?, o4: Any?, o5: Any?, o6: Any?)
