package app.consent.model

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

/** The settings as the layers are built from them: the user's controller id, the services and their categories. */
data class ConsentData(val controllerId: String, val services: List<Service>, val categories: List<UsercentricsCategory>)
