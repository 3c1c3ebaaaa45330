package app.consent.model

import com.usercentrics.sdk.models.settings.c_2

/** A category card's content: the details of each of its services. */
class ServiceList(val items: List<c_2>)

/** A service card's content: the service's own details. */
class ServiceContentWrapper(val service: c_2)
