package request

import analytics.RemoteCall

/**
 * The plain remote call that requests built outside an API class are made for.
 */
class RequestContext : RemoteCall()
