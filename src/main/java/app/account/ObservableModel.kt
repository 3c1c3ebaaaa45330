/*
 * Base for observable models; observer registration is synchronized on the model instance.
 */
package app.account

import java.util.Observable
import java.util.Observer

abstract class ObservableModel : Observable() {

    @Synchronized
    override fun addObserver(observer: Observer) {
        super.addObserver(observer)
    }

    companion object {

    }
}
