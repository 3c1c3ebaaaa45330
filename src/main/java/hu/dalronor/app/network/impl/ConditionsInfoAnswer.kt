/*
 * Gson wrapper reading the response's content object, which is null when absent.
 */
package hu.dalronor.app.network.impl

import com.google.gson.annotations.SerializedName

data class ConditionsInfoAnswer(
    @SerializedName("content")
    val conditionsInfo: ConditionsInfo?
)
