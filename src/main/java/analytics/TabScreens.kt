package analytics

/** The screen names of the bottom-navigation tabs, as MainActivity reports them. */
object TabScreens {
    fun search() = "Álláskeresés | Jobportal.example"
    fun applications() = "Jelentkezéseim | Jobportal.example"
    fun notifications() = "Értesítések | Jobportal.example"
    fun others() = "Egyebek | Jobportal.example"
}
