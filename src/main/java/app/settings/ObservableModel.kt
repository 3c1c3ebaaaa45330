/*
 * Combines java.util.Observable with Serializable as the shared base of the file-backed models.
 */
package app.settings

import java.io.Serializable
import java.util.Observable

abstract class ObservableModel : Observable(), Serializable {

    companion object
}
