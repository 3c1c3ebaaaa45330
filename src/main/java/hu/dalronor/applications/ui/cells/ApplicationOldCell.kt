/*
 * Renders the older Application entity as a list row. initialize inflates the layout and sets
 * fonts, skipping the fonts in the layout editor. fill writes position, company, a prefixed status
 * nickname and a relative date, then empties the tag area and makes it visible. fill may be called
 * repeatedly on the same view.
 */
package hu.dalronor.applications.ui.cells

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.nex3z.flowlayout.FlowLayout
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.applications.network.entities.Application
import app.download.Logger
import app.account.ParameterCache
import app.util.DateUtil
import java.text.SimpleDateFormat
import java.util.Locale

class ApplicationOldCell : FrameLayout {
    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, attr: Int) : super(
        context,
        attrs,
        attr
    ) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        inflate(context, R.layout.applications_list_item_old, this)
        // In the layout editor only the inflated layout is shown and FontRegistry is not touched.
        if (isInEditMode) {
            return
        }
        findViewById<TextView>(hu.dalronor.app.R.id.position).typeface = FontRegistry.boldTypeface
        findViewById<TextView>(R.id.company).typeface = FontRegistry.mediumTypeface
        findViewById<TextView>(R.id.status).typeface = FontRegistry.mediumTypeface
        findViewById<TextView>(R.id.days1).typeface = FontRegistry.mediumTypeface
    }

    fun fill(application: Application) {
        findViewById<TextView>(hu.dalronor.app.R.id.position).text = application.advertisementPos
        findViewById<TextView>(R.id.company).text =
            application.advertiserName
        val status = findViewById<TextView>(R.id.status)
        // The status code is resolved through ParameterCache. An unknown code yields null and
        // falls back to the application_status_0 string, and both cases keep the same prefix.
        val s =
            ParameterCache.getApplicationState(application.status)
        if (s == null) {
            status.text =
                status.context.getString(R.string.application_status_prefix) + " " + status.context
                    .getString(R.string.application_status_0)
        } else {
            status.text =
                status.context.getString(R.string.application_status_prefix) + " " + s.nickname
        }
        // A date that fails to parse is logged and the rest of the row still fills. days1 is
        // cleared.
        try {
            findViewById<TextView>(R.id.days1).text =
                DateUtil.formatRelative(mDateFormat.parse(application.date))
        } catch (e: Exception) {
            findViewById<TextView>(R.id.days1).text = ""
            Logger.errorWithException("Application", e)
        }
        val tags = findViewById<FlowLayout>(R.id.tags)
        // Existing tag views are removed so a reused row shows none; nothing is added back.
        tags.removeAllViews()
        tags.visibility = VISIBLE
    }

    companion object {
        /**
         * One formatter is shared by every cell through the companion. SimpleDateFormat keeps
         * parse state, so fill must run on a single thread such as the UI thread. Locale.US fixes
         * how the pattern's digits are parsed.
         */
        val mDateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    }
}
