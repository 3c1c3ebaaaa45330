package hu.dalronor.app

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.photo.PhotoPickerFragment

/**
 * The default screen MainActivity pushes when a flow is dismissed: a short note about the app.
 */
class InfoFragment : PhotoPickerFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.gravity = Gravity.CENTER
        text.setBackgroundColor(android.graphics.Color.WHITE)
        text.setText(R.string.info_default_text)
        return text
    }
}
