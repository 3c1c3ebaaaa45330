/*
 * Lets the about tab call showFirstTab on the company detail fragment.
 */
package app.company.ui

internal class ShowFirstTabReference(private val fragment: CompanyDetailFragment) : () -> Unit {
    override fun invoke() {
        callShowFirstTab()
    }

    private fun callShowFirstTab() {
        fragment.showFirstTab()
    }
}
