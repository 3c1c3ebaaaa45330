/*
 * Mutable holder for draft review text and an accompanying count.
 */
package app.review

class ReviewDraft {

    var text = ""
    var count = 0
}
