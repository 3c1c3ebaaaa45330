package consent.ui3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

/** Shows the consent banner's root view in a dialog. */
object AuthEventKeys {

    /**
     * Shows [rootView] in a dialog and returns it. [cancelable]: back and a touch outside close it, and
     * then [onCancel] runs (closing by code does not run it); [fullScreen]: the window fills the screen;
     * [dimBehind]: the screen behind is dimmed.
     */
    fun createDialog(
        context: Context,
        rootView: View,
        cancelable: Boolean,
        fullScreen: Boolean,
        dimBehind: Boolean,
        onCancel: () -> Unit
    ): AlertDialog {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        val dialog = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(cancelable)
            .setOnCancelListener { onCancel() }
            .create()
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.show()
        dialog.window?.let { window ->
            if (fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return dialog
    }
}
