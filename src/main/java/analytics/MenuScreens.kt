package analytics

/** The screen names of the four menu entries, as MainActivity reports them. */
object MenuScreens {
    fun first() = "Menü 1 | Jobportal.example"
    fun second() = "Menü 2 | Jobportal.example"
    fun third() = "Menü 3 | Jobportal.example"
    fun fourth() = "Menü 4 | Jobportal.example"
}
