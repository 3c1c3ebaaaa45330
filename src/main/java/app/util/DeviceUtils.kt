/*
 * Gathers device, app-version, file and UI helpers on one object, which takes its context from the
 * Application singleton. Package info and the Android ID are looked up on demand, and the ID is
 * cached after its first successful read. Uri reading splits by scheme: file Uris are read
 * straight from disk, and others go through the content resolver and readStreamBytes. The
 * remaining functions show a location-settings dialog when no provider is on, and shake a view
 * with a short vibration.
 */
package app.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AlertDialog
import app.download.Logger
import hu.dalronor.app.Application
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.sign

object DeviceUtils {
    /**
     * Cached Android ID. It stays null after a failed lookup, so the next call tries again.
     */
    private var androidId: String? = null

    fun getAndroidId(): String? {
        if (androidId == null) {
            try {
                androidId = Application.instance.contentResolver.let {
                    Settings.Secure.getString(
                        it,
                        Settings.Secure.ANDROID_ID
                    )
                }
            } catch (e: Exception) {
            }
        }
        return androidId
    }

    private fun getPackageInfo(): PackageInfo {
        return Application.instance.let {
            it.packageManager.getPackageInfo(it.packageName, 0)
        }
    }

    fun getVersionName(): String {
        return try {
            // A missing versionName or any lookup failure gives AppUtils.emptyString.
            getPackageInfo().versionName ?: AppUtils.emptyString
        } catch (e: Exception) {
            AppUtils.emptyString
        }
    }

    fun getVersionCode(): Int {
        return try {
            // Any lookup failure gives 0.
            getPackageInfo().versionCode
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Compares dot-separated versions part by part and returns -1, 0 or 1. The loop skips equal
     * leading parts, then compares the first differing parts as integers, so '1.2.10' vs '1.2.9'
     * stops at i = 2 and gives 1. If one version runs out of parts first, the longer one is
     * greater, so '1.2' vs '1.2.0' gives -1. A differing part that is not a number throws
     * NumberFormatException.
     */
    fun compareVersions(version1: String, version2: String): Int {
        val version1Array = version1.split(Regex("\\.")).toTypedArray()
        val version2Array = version2.split(Regex("\\.")).toTypedArray()
        var i = 0
        while (i < version1Array.size && i < version2Array.size && version1Array[i] == version2Array[i]) {
            i++
        }
        val result = if (i < version1Array.size && i < version2Array.size) version1Array[i].toInt()
            .compareTo(version2Array[i].toInt()) else version1Array.size - version2Array.size
        return result.sign
    }

    fun getFileName(uri: Uri, context: MainActivity): String? {
        var result: String? = null
        // Content Uris are asked for their display name. cursor.use closes the cursor and also
        // accepts a null result from query.
        if (uri.scheme == "content") {
            val cursor =
                context.contentResolver.query(uri, null, null, null, null)
            cursor.use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }
        // Without a display name, falls back to the text after the last '/' of the path, or to the
        // whole path if it has no '/'.
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    private fun openLocationSettings(context: Context, dialog: DialogInterface, which: Int) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivity(intent)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun showLocationDisabledDialog(context: Context) {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var gpsIsEnable = false
        var networkIsEnable = false

        try {
            gpsIsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
        }

        try {
            networkIsEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
        }

        // A provider check that throws counts as disabled, so the dialog appears only when neither
        // check returned true.
        if (!gpsIsEnable && !networkIsEnable) {
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setMessage(context.resources.getString(R.string.gps_network_not_enabled))
                .setPositiveButton(
                    context.resources.getString(R.string.dialog_ok)
                ) { dialog: DialogInterface, id: Int ->
                    openLocationSettings(
                        context,
                        dialog,
                        id
                    )
                }
                .setNegativeButton(context.getString(R.string.dialog_cancel)) { dialog: DialogInterface, i: Int ->
                    dismissDialog(
                        dialog,
                        i
                    )
                }
            alertDialogBuilder.show()
        }
    }

    fun readUriBytes(location: Uri): ByteArray? {
        // File Uris are read outside the try blocks, so a read error there is thrown to the caller
        // rather than returned as null.
        return if (location.scheme != null && location.scheme!!.equals(
                "file",
                ignoreCase = true
            )
        ) {
            val sourceFile = File(location.path)
            sourceFile.readBytes()
        } else try {
            val context = Application.instance.mainActivity!!
            val contentResolver = context.contentResolver
            var `is`: InputStream? = null
            try {
                `is` = contentResolver.openInputStream(location)
                // An IOException from opening or reading returns null without logging. Other
                // exceptions reach the outer catch, which logs them and returns null. The stream
                // is closed in finally either way.
                val data = readStreamBytes(`is`!!)
                data
            } catch (e: IOException) {
                null
            } finally {
                if (`is` != null) {
                    try {
                        `is`.close()
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.errorWithTag("Attach file", "Attach system file", ex)
            null
        }
    }

    @Throws(IOException::class)
    fun readStreamBytes(inputStream: InputStream): ByteArray {
        // this dynamically extends to take the bytes you read
        val byteBuffer = ByteArrayOutputStream()

        // this is storage overwritten on each iteration with bytes
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)

        // we need to know how may bytes were read to write them to the byteBuffer
        var len = 0
        // read returns the number of bytes filled, and -1 only at the end of the stream.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray()
    }

    fun shakeView(target: View) {
        // The 4f cycle count makes the 5-pixel horizontal offset swing back and forth four times
        // over the 1000 ms duration.
        val cycleInterpolator = CycleInterpolator(4f)
        val top: Animation =
                TranslateAnimation(0f, 5f, 0f, 0f)

        top.duration = 1000
        top.interpolator = cycleInterpolator
        target.startAnimation(top)
        // The animation has already started, so a missing vibrator only skips the vibration.
        val vibrator = target.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return

        // API 26 and above take a VibrationEffect, and older versions use the plain duration
        // overload. Both vibrate for 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(500)
        }
    }
}
