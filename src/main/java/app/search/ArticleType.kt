package app.search

/**
 * How an advertisement is applied to: the advertisement's apply type (Article.rating, from
 * "apply_type"). KARRIER_LINK and INVENTORY apply on the employer's site.
 */
enum class ArticleType(private val code: Int) {
    NORMAL(1),
    KARRIER_LINK(2),
    INVENTORY(3);

    fun code(): Int = code
}
