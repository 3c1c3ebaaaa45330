package app.account

/**
 * The API's OAuth answer: the access token, its lifetime in seconds, its type and scope.
 */
class OAuthToken {
    var accessToken: String? = null
    var expiresIn: Long = 0
    var tokenType: String? = null
    var scope: String? = null
}
