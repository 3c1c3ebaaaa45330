/*
 * Shows a one-button alert built from three fields that the caller fills before showing it. It
 * writes those fields to the saved state and reads them back before building the dialog, so a
 * recreated dialog keeps them.
 */
package hu.dalronor.premium.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Tells how many application highlights are left this month for the application shown. */
class PromoteDialogFragment : DialogFragment() {
    var title: String = ""
    var subtitle: String = ""
    var promotionsLeft: Int = 0

    /**
     * Restoring before the builder runs lets a recreated dialog show the saved text. Each read
     * falls back to the field's current value when its key is missing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let {
            title = it.getString("title", title)
            subtitle = it.getString("subtitle", subtitle)
            promotionsLeft = it.getInt("promotionsLeft", promotionsLeft)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("Jelentkezés kiemelése")
            .setMessage("$title\n$subtitle\n\nEbben a hónapban még $promotionsLeft kiemelése maradt.")
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("subtitle", subtitle)
        outState.putInt("promotionsLeft", promotionsLeft)
    }
}
