// Stand-in for the Usercentrics consent SDK (not served): the SDK's clock, as TimeProvider.
package com.usercentrics.sdk.core.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateTime(private val millis: Long = System.currentTimeMillis()) {
    fun timestamp(): Long = millis

    fun currentTimeMillis(): Long = millis

    fun formatDateTime(): String = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault()).format(Date(millis))
}
