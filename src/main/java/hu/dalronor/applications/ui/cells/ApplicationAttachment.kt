/*
 * Describes one attachment row: its label, a drawable resource id, and an optional sheet name that
 * makes the label tappable.
 */
package hu.dalronor.applications.ui.cells

data class ApplicationAttachment(
    val name: String,
    val imageResId: Int,
    val targetFragment: String?)
{
}
