package hu.dalronor.app.network.impl

import nb.c_2

/**
 * Holds the reply's content object; conditionsInfo is nullable, so check before use.
 */
data class ConditionsInfoAnswer(
    @c_2("content")
    val conditionsInfo: ConditionsInfo?
)
