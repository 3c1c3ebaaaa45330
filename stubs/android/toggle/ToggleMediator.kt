// Stand-in for the consent SDK's toggle mediator (not served; short package as the callers import it):
// one toggle per card of a layer, the category cards kept in line with their services, and the
// services' choices read back when the layer saves.
package toggle

import com.usercentrics.sdk.models.settings.a_2

/** A card's toggle: on or off; a locked toggle (essential, or nothing to choose) keeps its value. */
class ToggleState(initial: Boolean, val isLocked: Boolean) {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    var isOn: Boolean = initial
        private set

    /** The user's switch: a locked toggle or an unchanged value does nothing; else the listeners hear it. */
    fun set(on: Boolean) {
        if (isLocked || isOn == on) return
        isOn = on
        listeners.toList().forEach { it(on) }
    }

    /** Sets the value without telling the listeners (the mediator's own updates). */
    internal fun update(on: Boolean) {
        isOn = on
    }

    fun addListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    internal fun clearListeners() = listeners.clear()
}

interface ToggleMediator {
    /** The toggle of [item], made once per card id and handed out again afterwards. */
    fun stateFor(item: a_2): ToggleState

    /** Brings each category's toggle in line with its services' toggles (on when all are on). */
    fun refresh()

    /** Each known service's choice: template id -> consent. */
    fun collectDecisions(): Map<String, Boolean>

    /** Drops every toggle and its listeners. */
    fun release()
}

class DefaultToggleMediator : ToggleMediator {
    /** Service toggles by service (template) id. */
    private val services = linkedMapOf<String, ToggleState>()

    /** Category toggles by card id, with the ids of their services. */
    private val categories = linkedMapOf<String, Pair<ToggleState, List<String>>>()

    /** Cards with nothing to choose, by card id. */
    private val others = hashMapOf<String, ToggleState>()

    override fun stateFor(item: a_2): ToggleState {
        val switch = item.switchSettings
        val details = item.details?.service?.service
        val members = item.services?.services?.map { it.service }
        return when {
            members != null -> categories[item.id]?.first ?: run {
                members.forEach { service ->
                    services.getOrPut(service.id) { ToggleState(service.consent.status || service.isEssential, service.isEssential) }
                }
                val ids = members.map { it.id }
                val state = ToggleState(allOn(ids), ids.all { services.getValue(it).isLocked })
                // Switching a category switches each of its services that is not locked.
                state.addListener { on -> ids.forEach { services.getValue(it).set(on) } }
                categories[item.id] = state to ids
                state
            }
            switch != null || details != null -> services.getOrPut(item.id) {
                if (switch != null) ToggleState(switch.currentValue, switch.disabled)
                else ToggleState(details!!.consent.status || details.isEssential, details.isEssential)
            }
            else -> others.getOrPut(item.id) { ToggleState(false, true) }
        }
    }

    override fun refresh() {
        for ((state, ids) in categories.values) {
            state.update(allOn(ids))
        }
    }

    /** A category is on when it has services and all of them are on. */
    private fun allOn(ids: List<String>) = ids.isNotEmpty() && ids.all { services.getValue(it).isOn }

    override fun collectDecisions(): Map<String, Boolean> = services.mapValues { it.value.isOn }

    override fun release() {
        (services.values + categories.values.map { it.first } + others.values).forEach { it.clearListeners() }
        services.clear()
        categories.clear()
        others.clear()
    }
}
