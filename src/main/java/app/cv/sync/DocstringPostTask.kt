/*
 * run reads the whole response into one string, parses it as a JSON object and branches on its
 * success field. Only IOException and JSONException are caught. Any other exception, such as a
 * data value that is not an object, propagates to the thread running the task.
 */
package app.cv.sync

import analytics.ResultCallback
import app.download.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.BufferedWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts filename and docstring as JSON and hands the parsed data to the callback. Network or
 * parse exceptions are reported to the callback as 0 and null.
 */
public class DocstringPostTask(private val url: String, private val filename: String, val docstring: String, private val callback: ResultCallback) : Runnable {

    override fun run() {
        lateinit var url: URL
        var urlConnection: HttpURLConnection

        try {
        // this.url is required because the local url declared above shadows the constructor
        // property.
        url = URL(this.url)

        urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.connectTimeout = 10000
        urlConnection.requestMethod = "POST"
        urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
        urlConnection.doInput = true
        urlConnection.doOutput = true

        var outputStream: OutputStream = urlConnection.outputStream
        var bufferedWriter: BufferedWriter = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
        val requestJson = JSONObject()
        requestJson.put("filename", filename)
        requestJson.put("docstring", docstring)
        bufferedWriter.write(requestJson.toString())
        bufferedWriter.flush()
        bufferedWriter.close()

        val responseCode = urlConnection.responseCode

        var bufferedInputStream: InputStream

        if (responseCode == HttpURLConnection.HTTP_OK)
            bufferedInputStream = urlConnection.getInputStream()
        else
            bufferedInputStream = urlConnection.getErrorStream() ?: ByteArrayInputStream(ByteArray(0))

        val bufferedReader = BufferedReader(InputStreamReader(bufferedInputStream))

        bufferedReader.use {
            val result = StringBuffer()
            // readLine drops line breaks, so the lines are joined with nothing between them before
            // parsing.
            var line = bufferedReader.readLine()

            while (line != null) {
                result.append(line)
                line = bufferedReader.readLine()                // result 변수에 API 호출 결과를 저장
            }

            bufferedReader.close()

            val jsonObject = JSONObject(result.toString())

            Logger.debug(jsonObject.toString())

            // Only a JSON boolean true passes; a string "true" or the number 1 takes the failure
            // branch. A missing success key throws JSONException.
            if (jsonObject.get("success") == true) {
                // The real status code is passed here, even a non-200 one whose error body reports
                // success.
                callback.onResult(responseCode, CvApi.requests.parseCvData(jsonObject.get("data") as JSONObject))
            } else {
                Logger.debug("Server response fail: " + jsonObject.get("success"))
                // The failure branch reports 0 rather than the actual status code.
                callback.onResult(0, null)
            }
        }
        } catch (e: IOException) {
            Logger.debug("Request failed: " + e)
            callback.onResult(0, null)
        } catch (e: JSONException) {
            Logger.debug("Response parse failed: " + e)
            callback.onResult(0, null)
        }
    }
}
