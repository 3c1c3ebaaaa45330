package firstlayer

/**
 * The first layer's title. The four slots after [text] are the layer view's optional overrides;
 * every caller leaves them null and nothing reads them.
 */
@Suppress("UNUSED_PARAMETER")
class TitleModel(val text: String, o1: Any?, o2: Any?, o3: Any?, o4: Any?)
