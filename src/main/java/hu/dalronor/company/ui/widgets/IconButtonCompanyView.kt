/*
 * Shows a button made of an inflated icon and title, with setters for the icon (from a resource id
 * or a URL through AdActions), the title text and the text size. Touches on the title swap its
 * background while pressed and trigger the whole view's click when released inside the title,
 * provided the view is clickable.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions

class IconButtonCompanyView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.widget_icon_button_company, this)
        // In the layout editor the method stops after inflation, before FontRegistry is used.
        if (isInEditMode) return
        val title = findViewById<TextView>(R.id.title)
        title.typeface = FontRegistry.boldTypeface
        // Inside the lambda, this is the button view, so it is passed both as the clickability
        // check and as the view whose click is performed.
        title.setOnTouchListener { v, event -> onTouchButton(title,this,this, v, event) }
    }

    fun setIcon(icon: Int) {
        val imageView = findViewById<ImageView>(R.id.icon)
        imageView.setImageResource(icon)
    }

    /**
     * size is a dimension resource id; its value is applied in pixels.
     */
    fun setTextSize(size: Int){
        val title = findViewById<TextView>(R.id.title)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(size))
    }

    fun setTitle(titleRes: String){
        val t = findViewById<TextView>(R.id.title)
        t.text = titleRes
    }


    fun setIcon(url: String) {
        val imageView = findViewById<ImageView>(R.id.icon)
        AdActions.loadImage(url, imageView)
    }

    private fun onTouchButton(title: TextView, buttonView: IconButtonCompanyView, view: View, motionView: View, e: MotionEvent): Boolean {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            title.setBackgroundResource(R.drawable.background_button_blue_empty_clicked);
            // Consuming ACTION_DOWN is what makes the later UP and CANCEL events arrive at this
            // listener.
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            title.setBackgroundResource(R.drawable.background_button_blue_empty);
            // The release must fall inside the title's measured bounds, so dragging off the title
            // before lifting cancels the click.
            if (e.getY() >= 0 &&
                e.getX() >= 0 &&
                e.getX() < title.getMeasuredWidth() &&
                e.getY() < title.getMeasuredHeight() &&
                buttonView.isClickable()
            ) {
                view.performClick();
            }
        } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            title.setBackgroundResource(R.drawable.background_button_blue_empty);
        }
        // UP and CANCEL events are not consumed.
        return false;
    }

}
