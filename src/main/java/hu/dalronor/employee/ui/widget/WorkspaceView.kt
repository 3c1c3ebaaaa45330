/*
 * Shows one workplace as a list row. bind fills in the title and company, a date range, and the
 * workplace's sectors as a comma-joined list of labels, and attaches the caller's edit and rate
 * listeners. The rate button starts hidden, and an asynchronous isRated request decides whether it
 * appears with the rate image or the already-rated image. The button carries the workplace id so
 * that an answer meant for an earlier binding is dropped, and its plain tag holds the rated flag,
 * which stays false until the answer arrives.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import api.RatingApi
import common.AppFonts
import core.ResultCallback
import app.candidate.WorkplaceEntity
import hu.dalronor.app.R
import parameters.ParameterRepository
import utils.DateFormatter
import utils.ValueFormatter

class WorkspaceView : FrameLayout {
    private var viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * Inflates the row layout into this frame and sets fonts on the four text views, skipping the
     * fonts in the layout editor.
     */
    private fun initViews(context: Context) {
        inflate(context, R.layout.widget_workspace, this)
        if (isInEditMode) {
            return
        }

        findViewById<TextView>(R.id.title).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.company).typeface = AppFonts.light()
        findViewById<TextView>(R.id.date).typeface = AppFonts.light()
        findViewById<TextView>(R.id.sectors).typeface = AppFonts.light()
    }

    /**
     * Same lookup as the rated card: cache first, then findViewById, storing only views that were
     * found.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }

        return view
    }

    fun bind(workplaceEntity: WorkplaceEntity, editListener: OnClickListener, rateClickListener: OnClickListener) {

        findViewById<TextView>(R.id.title).text = workplaceEntity.title()
        findViewById<TextView>(R.id.company).text = workplaceEntity.company()
        val date = findViewById<TextView>(R.id.date)
        // A missing start date removes the date line. Otherwise the line is "start - end", or,
        // when there is no end date, the start followed by " - " and the workplace_currently_here
        // string.
        if (workplaceEntity.start() == null) {
            date.visibility = View.GONE
        }
        else {
            date.visibility = View.VISIBLE
            val string = StringBuilder()
            string.append(DateFormatter.format(workplaceEntity.start()))
            if (workplaceEntity.endDate() != null) {
                string.append(" - " + DateFormatter.format(workplaceEntity.endDate()))
            }else if (workplaceEntity.start() != null) {
                string.append(" - " + context.getString(R.string.workplace_currently_here))
            }
            date.text = string.toString()
        }

        val sectors = findViewById<TextView>(R.id.sectors)
        // Each split id is resolved through ParameterRepository, and ids without a lookup are
        // skipped. The separator goes only before the second and later labels, so ids A, unknown,
        // C give "A, C".
        if (!TextUtils.isEmpty(workplaceEntity.sectors())) {
            val array = ValueFormatter.split(workplaceEntity.sectors())
            val string = StringBuilder()
            for (i in array) {
                val lookup = ParameterRepository.findLookup(i)
                if (lookup != null) {
                    if (string.isNotEmpty()) {
                        string.append(", ")
                    }
                    string.append(lookup.label())
                }
            }
            sectors.text = string.toString()
        } else {
            sectors.text = ""
        }

        val editView = findViewById<View>(R.id.edit)
        // The edit view carries the workplace under tag_data, so one shared edit listener can tell
        // which row was tapped.
        editView.setTag(R.id.tag_data, workplaceEntity)
        editView.setOnClickListener(editListener)

        // Hidden until the rated state has been loaded
        (findCachedView(R.id.rateButton)!! as ImageView).tag = false
        (findCachedView(R.id.rateButton)!! as ImageView).setTag(R.id.tag_extra_data, workplaceEntity.id())
        (findCachedView(R.id.rateButton)!! as ImageView).visibility = View.GONE
        (findCachedView(R.id.rateButton)!! as ImageView).setOnClickListener(rateClickListener)

        // An exception while building or starting the request is swallowed, and the rate button
        // then stays hidden.
        try {
            RatingApi.isRated(workplaceEntity.id().toLong()).then(object : ResultCallback

            {
                override fun onResult(status: Int, data: Any?) {
                    // Rows can be rebound before the answer arrives, so the answer is dropped when
                    // the button's tag_extra_data no longer holds this workplace's id.
                    if ((findCachedView(R.id.rateButton)!! as ImageView).getTag(R.id.tag_extra_data) != workplaceEntity.id()) {
                        return
                    }
                    // The answer must be a Boolean. It becomes the button's tag and selects its
                    // image: true shows the already-rated button and false shows the rate button.
                    val contains = data as Boolean
                    (findCachedView(R.id.rateButton)!! as ImageView).visibility = View.VISIBLE
                    (findCachedView(R.id.rateButton)!! as ImageView).tag = contains
                    if (contains) {
                        (findCachedView(R.id.rateButton)!! as ImageView).setImageResource(R.drawable.ratings_alreadyratedbutton)
                    } else {
                        (findCachedView(R.id.rateButton)!! as ImageView).setImageResource(R.drawable.ratings_ratebutton)
                    }
                }

            }).build().start()
        }catch (ignored: Exception){}
    }
}
