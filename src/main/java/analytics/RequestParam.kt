package analytics

/** One query-string parameter of a RequestBuilder. */
class RequestParam(val name: String, val value: Any)
